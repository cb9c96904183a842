// Stand-in for the host platform: a process model (number, flow elements by id, variables, initial element).
package kd.bos.workflow.bpmn.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Process {
	private final String number;
	private final Map<String, FlowElement> flowElements = new HashMap<>();
	private final List<Variable> variables = new ArrayList<>();
	private FlowElement initialFlowElement;
	private boolean autoFlow;

	public Process(String number) {
		this.number = number;
	}

	public String getNumber() { return number; }
	public FlowElement getFlowElement(String id) { return flowElements.get(id); }
	public Collection<FlowElement> getFlowElements() { return flowElements.values(); }
	public void addFlowElement(FlowElement element) { flowElements.put(element.getId(), element); }
	public List<Variable> getVariables() { return variables; }
	public FlowElement getInitialFlowElement() { return initialFlowElement; }
	public boolean isAutoFlow() { return autoFlow; }
	public void setAutoFlow(boolean v) { autoFlow = v; }

	public void setInitialFlowElement(FlowElement element) {
		addFlowElement(element);
		initialFlowElement = element;
	}
}
