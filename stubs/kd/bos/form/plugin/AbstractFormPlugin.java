// Stand-in for the host platform: the base of form plug-ins, bound to its view by the host.
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.form.DataModel;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;

public class AbstractFormPlugin {
	private IFormView view;

	public void setView(IFormView view) {
		this.view = view;
	}

	public IFormView getView() {
		return view;
	}

	public DataModel getModel() {
		return view.getModel();
	}

	public <T extends Control> T getControl(String key) {
		return view.getControl(key);
	}

	public void addClickListeners(String... keys) {
		for (String key : keys) {
			getControl(key).addClickListener(this::click);
		}
	}

	public void initialize() {
	}

	public void registerListener(EventObject e) {
	}

	public void afterCreateNewData(EventObject e) {
	}

	public void click(EventObject e) {
	}
}
