// Stand-in for the host platform: a Yunzhijia task of a process model.
package kd.bos.workflow.bpmn.model;

public class YunzhijiaTask extends FlowElement {
	private final String businessModel;

	public YunzhijiaTask(String id, String name, String businessModel) {
		super(id, "YunzhijiaTask", name);
		this.businessModel = businessModel;
	}

	public String getBusinessModel() { return businessModel; }
}
