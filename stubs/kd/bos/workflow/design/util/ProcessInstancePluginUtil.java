// Stand-in for the host platform: opens the workflow forms a plug-in asks for on its view.
package kd.bos.workflow.design.util;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;

public class ProcessInstancePluginUtil {
	public static void openModifyForm(long procDefId, long schemeId, String operation, IFormView view) {
		FormShowParameter p = new FormShowParameter();
		p.setFormId("wf_processmodify");
		p.setCustomParam("procDefId", procDefId);
		p.setCustomParam("schemeId", schemeId);
		view.showForm(p);
	}

	public static void showProcessConfiguration(IFormView view, long procInstId) {
		FormShowParameter p = new FormShowParameter();
		p.setFormId("wf_processconfig");
		p.setCustomParam("procInstId", procInstId);
		view.showForm(p);
	}

	public static String getPermissionAppId(IFormView view) {
		return view.getFormShowParameter().getAppId();
	}
}
