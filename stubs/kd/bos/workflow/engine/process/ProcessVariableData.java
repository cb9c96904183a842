// Stand-in for the host platform: a process variable of an exported process instance.
package kd.bos.workflow.engine.process;

public class ProcessVariableData {
	private String name;
	private Object value;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public Object getValue() { return value; }
	public void setValue(Object v) { value = v; }
}
