// Stand-in for the host platform: the manager of process-definition rows.
package kd.bos.workflow.engine.impl.persistence.entity.management;

import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

public class ProcessDefinitionEntityManager extends EntityManagerImpl<ProcessDefinitionEntity> {
	public ProcessDefinitionEntityManager() {
		super("wf_processdefinition", ProcessDefinitionEntityImpl::new);
	}
}
