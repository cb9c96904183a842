// Stand-in for the host platform: an open form as its plug-in sees it.
package kd.bos.form;

import kd.bos.form.control.Control;

public interface IFormView {
	FormShowParameter getFormShowParameter();

	IFormView getParentView();

	DataModel getModel();

	<T extends Control> T getControl(String key);

	void showTipNotification(String text);

	void showErrorNotification(String text);

	void showSuccessNotification(String text);

	void showForm(FormShowParameter parameter);

	void sendFormAction(IFormView view);

	void close();
}
