// Stand-in for the host platform: the manager of engine jobs.
package kd.bos.workflow.engine.impl.persistence.entity.job;

import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

public class JobEntityManager extends EntityManagerImpl<JobEntity> {
	public JobEntityManager() {
		super("wf_job", JobEntity::new);
	}
}
