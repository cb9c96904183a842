// Stand-in for the host platform: the model of a process instance.
package kd.bos.workflow.bpmn.model;

public class BpmnModel {
	private final Process process;

	public BpmnModel(Process process) {
		this.process = process;
	}

	public boolean isAutoFlow() { return process.isAutoFlow(); }
}
