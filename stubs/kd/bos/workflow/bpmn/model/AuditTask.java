// Stand-in for the host platform: an audit task of a process model.
package kd.bos.workflow.bpmn.model;

public class AuditTask extends FlowElement {
	private final String addSignMsg;

	public AuditTask(String id, String name, String addSignMsg) {
		super(id, "AuditTask", name);
		this.addSignMsg = addSignMsg;
	}

	public String getAddSignMsg() { return addSignMsg; }
}
