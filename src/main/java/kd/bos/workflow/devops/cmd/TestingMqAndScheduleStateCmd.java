package kd.bos.workflow.devops.cmd;

import kd.bos.workflow.devops.entity.MsgJobToMqEntity;
import kd.bos.workflow.devops.entity.MsgJobToMqEntityManager;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.jobexecutor.JobUtil;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobStateEnum;

/** Stores a row in state testing and sends to MQ a job with the row's id, by which its handler finishes the row. */
public class TestingMqAndScheduleStateCmd implements Command<Void> {

	@Override
	public Void execute(CommandContext commandContext) {
		MsgJobToMqEntityManager manager = commandContext.getEntityManager(MsgJobToMqEntityManager.class);
		MsgJobToMqEntity row = manager.create();
		row.setState("testing");
		manager.insert(row);
		JobEntity job = commandContext.getProcessEngineConfiguration().getJobEntityManager().create();
		// The job carries the row's id, so its handler can find the testing row.
		job.setId(row.getId());
		job.setJobType("message");
		job.setJobHandlerType("async-devops-testingmq-job");
		// The job is only sent to MQ, not inserted through the job manager.
		job.setState(JobStateEnum.CREATED.getNumber());
		JobUtil.sendJobToMQ(job);
		return null;
	}
}
