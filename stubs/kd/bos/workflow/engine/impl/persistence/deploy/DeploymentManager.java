// Stand-in for the host platform: the cache of deployed process definitions, read from the definition rows.
package kd.bos.workflow.engine.impl.persistence.deploy;

import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntityManager;
import kd.bos.workflow.engine.repository.ProcessDefinition;

public class DeploymentManager {
	public ProcessDefinition findDeployedProcessDefinitionById(Long procDefId) {
		return new ProcessDefinitionEntityManager().findById(procDefId);
	}
}
