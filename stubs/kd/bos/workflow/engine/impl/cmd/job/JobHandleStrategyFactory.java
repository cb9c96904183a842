// Stand-in for the host platform: job handling strategies; the workflow's job source.
package kd.bos.workflow.engine.impl.cmd.job;

public class JobHandleStrategyFactory {
	public static String getWFSource() {
		return "wf";
	}
}
