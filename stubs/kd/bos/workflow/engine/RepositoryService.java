// Stand-in for the host platform: the workflow repository service (process definitions).
package kd.bos.workflow.engine;

import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntityManager;

public class RepositoryService {
	public ProcessDefinitionEntity getProcessdefineById(Long id) {
		return new ProcessDefinitionEntityManager().findById(id);
	}
}
