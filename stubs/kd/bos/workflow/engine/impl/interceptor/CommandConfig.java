// Stand-in for the host platform: command options; the in-memory store has no transactions to configure.
package kd.bos.workflow.engine.impl.interceptor;

public class CommandConfig {
	public CommandConfig transactionRequiresNew() {
		return new CommandConfig();
	}
}
