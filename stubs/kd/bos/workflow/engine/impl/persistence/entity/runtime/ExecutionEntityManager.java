// Stand-in for the host platform: the manager of runtime executions.
package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

public class ExecutionEntityManager extends EntityManagerImpl<ExecutionEntity> {
	public ExecutionEntityManager() {
		super("wf_execution", ExecutionEntity::new);
	}
}
