// Stand-in for the host platform: runs a command in a new command context.
package kd.bos.workflow.engine.impl.interceptor;

import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;

public class CommandExecutor {
	private final ProcessEngineConfigurationImpl configuration;
	private final CommandConfig defaultConfig = new CommandConfig();

	public CommandExecutor(ProcessEngineConfigurationImpl configuration) {
		this.configuration = configuration;
	}

	public CommandConfig getDefaultConfig() {
		return defaultConfig;
	}

	public <T> T execute(Command<T> command) {
		return execute(defaultConfig, command);
	}

	public <T> T execute(CommandConfig config, Command<T> command) {
		return command.execute(new CommandContext(configuration));
	}
}
