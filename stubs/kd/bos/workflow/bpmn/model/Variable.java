// Stand-in for the host platform: a variable declared by a process model.
package kd.bos.workflow.bpmn.model;

public class Variable {
	private final String name;

	public Variable(String name) {
		this.name = name;
	}

	public String getName() { return name; }
}
