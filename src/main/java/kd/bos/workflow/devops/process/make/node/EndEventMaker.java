/*
 * Migrates an end event. It sets the historic process instance's end time to the node's end date,
 * then writes the activity row as DefaultMaker does.
 */
package kd.bos.workflow.devops.process.make.node;

import kd.bos.workflow.devops.process.make.DefaultMaker;
import kd.bos.workflow.devops.process.make.MigrateContext;
import kd.bos.workflow.devops.process.make.NodeOperation;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntityManager;

/**
 * Migrates an end event and ends the process instance at the event's end date.
 */
public class EndEventMaker extends DefaultMaker {
	@Override
	protected Long make(MigrateContext context, NodeOperation operation) {
		HistoricProcessInstanceEntityManager manager = context.getCommandContext().getHistoricProcessInstanceEntityManager();
		HistoricProcessInstanceEntity procInst = manager.findById(operation.getExecution().getProcessInstanceId());
		// A node with a null end date sets a null end time on the instance.
		procInst.setEndTime(operation.getNodeData().getEndDate());
		manager.update(procInst);
		// The instance is updated before the activity is written; migrate still plans any
		// successors the node lists.
		return super.make(context, operation);
	}
}
