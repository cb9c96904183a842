// Stand-in for the host platform: the base of engine services.
package kd.bos.workflow.engine.impl;

import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.interceptor.CommandExecutor;

public class ServiceImpl {
	protected ProcessEngineConfigurationImpl processEngineConfiguration;
	protected CommandExecutor commandExecutor;

	public ServiceImpl(ProcessEngineConfigurationImpl processEngineConfiguration) {
		this.processEngineConfiguration = processEngineConfiguration;
		this.commandExecutor = processEngineConfiguration.getCommandExecutor();
	}
}
