package kd.bos.workflow.devops.process.make.node;

import kd.bos.workflow.devops.process.make.MigrateContext;
import kd.bos.workflow.devops.process.make.NodeOperation;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.process.NodeData;

/**
 * Migrates a Yunzhijia node: one parent task, and per child node its own task and one activity under
 * the parent task. A node without child nodes migrates like a user task.
 */
public class YunzhijiaMultiInstanceMaker extends UserTaskMaker {
	@Override
	protected Long make(MigrateContext context, NodeOperation operation) {
		NodeData node = operation.getNodeData();
		if (WfUtils.isEmptyForCollection(node.getChildNodes())) {
			return super.make(context, operation);
		}
		// The parent task gets its own comment and participants, but no activity row.
		Long parentTaskId = writeTask(context, operation, node);
		Long actId = null;
		for (NodeData child : node.getChildNodes()) {
			actId = writeActivity(context, operation, child, writeTask(context, operation, child), parentTaskId, null);
		}
		// Successors link only to the last child's activity, e.g. with children A, B and C, the
		// next node's source is C's activity.
		return actId;
	}
}
