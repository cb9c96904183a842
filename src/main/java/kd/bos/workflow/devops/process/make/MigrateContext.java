/*
 * Holds the shared state of one migration run: the command context, the target process definition
 * and model, the instance execution, and the exported nodes keyed by id. Makers read this state
 * and append follow-up work to the agenda, a list of NodeOperation kept in planning order.
 * Arrivals record, for each joining node id, which predecessor activity rows have reached it.
 */
package kd.bos.workflow.devops.process.make;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import kd.bos.workflow.bpmn.model.Process;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;
import kd.bos.workflow.engine.process.NodeData;
import kd.bos.workflow.engine.repository.ProcessDefinition;

/**
 * State of one migration: the new instance and its model, the nodes by id, the agenda, and the
 * predecessor rows that have reached each joining node.
 */
public class MigrateContext {
	private CommandContext commandContext;
	private Map<Long, NodeData> allNodes;
	/**
	 * planNodeOperation appends to its tail; DefaultMaker only checks whether it is empty.
	 */
	private final LinkedList<NodeOperation> agenda = new LinkedList<>();
	/**
	 * DefaultMaker.migrate fills it through computeIfAbsent; nothing here removes entries.
	 */
	private final Map<Long, Set<Long>> arrivals = new HashMap<>(4);
	private ExecutionEntity processInstanceExecution;
	private Long schemeId;
	private ProcessDefinition processDefinition;
	private Process process;
	private boolean autoProcess;

	public CommandContext getCommandContext() { return commandContext; }
	public void setCommandContext(CommandContext v) { commandContext = v; }
	public Map<Long, NodeData> getAllNodes() { return allNodes; }
	public void setAllNodes(Map<Long, NodeData> v) { allNodes = v; }
	public Map<Long, Set<Long>> getArrivals() { return arrivals; }
	public ExecutionEntity getProcessInstanceExecution() { return processInstanceExecution; }
	public void setProcessInstanceExecution(ExecutionEntity v) { processInstanceExecution = v; }
	public Long getSchemeId() { return schemeId; }
	public void setSchemeId(Long v) { schemeId = v; }
	public ProcessDefinition getProcessDefinition() { return processDefinition; }
	public void setProcessDefinition(ProcessDefinition v) { processDefinition = v; }
	public Process getProcess() { return process; }
	public void setProcess(Process v) { process = v; }
	public void setAutoProcess(boolean v) { autoProcess = v; }
	public LinkedList<NodeOperation> getAgenda() { return agenda; }

	/**
	 * Plans a node with no predecessor row, so its activity gets a null source element.
	 */
	public void planNodeOperation(ExecutionEntity execution, NodeData node) {
		planNodeOperation(execution, node, null);
	}

	/** Appends the node to the agenda, linked to its predecessor's activity row. */
	public void planNodeOperation(ExecutionEntity execution, NodeData node, Long sourceActId) {
		// sourceActId is the activity row id returned by the planner's make. DefaultMaker reads it
		// to record join arrivals and to set the activity's source element.
		agenda.add(new NodeOperation(execution, node, sourceActId));
	}
}
