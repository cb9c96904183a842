// Stand-in for the host platform: sends jobs to MQ; sent jobs are kept in memory so a caller can read them back.
package kd.bos.workflow.engine.impl.jobexecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;

public class JobUtil {
	public static final List<JobEntity> SENT = new CopyOnWriteArrayList<>();

	public static void sendJobToMQ(JobEntity job) { SENT.add(job); }
}
