package kd.bos.workflow.devops.process.make;

import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;
import kd.bos.workflow.engine.process.NodeData;

/**
 * One planned step: a node on an execution, linked to the activity row of the node that planned it.
 */
public class NodeOperation {
	private final ExecutionEntity execution;
	private final NodeData nodeData;
	/**
	 * Null when the step was planned without a predecessor; a joining node records this id among
	 * its arrivals.
	 */
	private final Long sourceActId;

	public NodeOperation(ExecutionEntity execution, NodeData nodeData, Long sourceActId) {
		this.execution = execution;
		this.nodeData = nodeData;
		this.sourceActId = sourceActId;
	}

	public ExecutionEntity getExecution() { return execution; }
	public NodeData getNodeData() { return nodeData; }
	public Long getSourceActId() { return sourceActId; }
}
