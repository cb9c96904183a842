// Stand-in for the host platform: the engine configuration, holding the executor and the engine's shared parts.
package kd.bos.workflow.engine.impl.cfg;

import kd.bos.workflow.engine.impl.interceptor.CommandExecutor;
import kd.bos.workflow.engine.impl.persistence.deploy.DeploymentManager;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntityManager;
import kd.bos.workflow.engine.impl.util.ProcessInstanceHelper;

public class ProcessEngineConfigurationImpl {
	private final CommandExecutor commandExecutor = new CommandExecutor(this);
	private final JobEntityManager jobEntityManager = new JobEntityManager();
	private final DeploymentManager deploymentManager = new DeploymentManager();
	private final ProcessInstanceHelper processInstanceHelper = new ProcessInstanceHelper();

	public CommandExecutor getCommandExecutor() {
		return commandExecutor;
	}

	public JobEntityManager getJobEntityManager() {
		return jobEntityManager;
	}

	public DeploymentManager getDeploymentManager() {
		return deploymentManager;
	}

	public ProcessInstanceHelper getProcessInstanceHelper() {
		return processInstanceHelper;
	}
}
