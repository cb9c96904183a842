/*
 * Resets every failed job that belongs to a process instance to created, saves it and sends it to
 * MQ again. Afterwards it marks each unfinished syserror alarm log as complete. Jobs without a
 * process instance id stay failed.
 */
package kd.bos.workflow.devops.cmd;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.devops.entity.AlarmMsgSendLogEntity;
import kd.bos.workflow.devops.entity.AlarmMsgSendLogEntityManager;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.jobexecutor.JobUtil;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobStateEnum;

/** Resends to MQ the failed jobs of process instances (state failed, with a processinstanceid) and completes the unfinished syserror logs. */
public class RecoverSysErrorProcessInstanceCmd implements Command<Void> {

	@Override
	public Void execute(CommandContext commandContext) {
		JobEntityManager jobs = commandContext.getProcessEngineConfiguration().getJobEntityManager();
		for (JobEntity job : jobs.findByQueryFilters(new QFilter("state", "=", JobStateEnum.FAILED.getNumber())
				.and("processinstanceid", "is not null", null).toArray())) {
			// The state is saved before sending, so the stored job is already created when the MQ
			// message goes out.
			job.setState(JobStateEnum.CREATED.getNumber());
			jobs.update(job);
			JobUtil.sendJobToMQ(job);
		}
		AlarmMsgSendLogEntityManager logs = commandContext.getEntityManager(AlarmMsgSendLogEntityManager.class);
		// Logs are completed once all jobs have been sent, however those jobs end later; an
		// exception during sending stops the loop and leaves every log unfinished.
		for (AlarmMsgSendLogEntity log : logs.findUnfinishLogByScence("syserror")) {
			log.setState("complete");
			logs.update(log);
		}
		return null;
	}
}
