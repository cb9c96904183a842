/*
 * Migrates a call-activity node. It first builds the child process instance through
 * ProcessInstMakeCmd, then writes the node's activity row pointing to that child. A node without
 * child process data gets only the activity row, with a null called instance id and no comment.
 */
package kd.bos.workflow.devops.process.make.node;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.devops.process.make.DefaultMaker;
import kd.bos.workflow.devops.process.make.MigrateContext;
import kd.bos.workflow.devops.process.make.NodeOperation;
import kd.bos.workflow.devops.process.make.ProcessInstMakeCmd;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntityManager;
import kd.bos.workflow.engine.process.NodeData;

/**
 * Migrates a call activity: makes its child process instance, then one activity calling that child.
 */
public class CallActivityMultiInstanceMaker extends DefaultMaker {
	@Override
	protected Long make(MigrateContext context, NodeOperation operation) {
		NodeData node = operation.getNodeData();
		Long childId = null;
		if (node.getChildProcess() != null) {
			CommandContext commandContext = context.getCommandContext();
			HistoricProcessInstanceEntityManager manager = commandContext.getHistoricProcessInstanceEntityManager();
			Long procInstId = operation.getExecution().getProcessInstanceId();
			// The root id is read from the current historic instance and passed to the command
			// that builds the child.
			Long rootId = manager.findById(procInstId).getRootProcessInstanceId();
			new ProcessInstMakeCmd(rootId, operation.getExecution().getId(), node.getChildProcess()).execute(commandContext);
			// The child just made is the newest instance under this one.
			childId = manager.findByQueryFilters(new QFilter("superProcessInstanceId", "=", procInstId).toArray(), "id", "id desc").get(0).getId();
			// The audit result is attached to the child instance, with a null task id, since no
			// task is written for this node.
			writeComment(commandContext, procInstId, null, childId, node);
		}
		return writeActivity(context, operation, node, null, null, childId);
	}
}
