/*
 * Deletes every process-not-entered row whose entitynumber and businesskey both equal the given
 * values. RestartProcessesCmd runs it after a bill of type PROCESSNOTENTERED starts again.
 */
package kd.bos.workflow.devops.cmd;

import kd.bos.workflow.devops.entity.ProcessNotExistManager;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.util.QueryWrapper;

/** Deletes the process-not-entered rows of one bill. */
public class RemoveProcessNotExistLogCmd implements Command<Void> {

	private final String entityNumber;
	private final String businessKey;

	public RemoveProcessNotExistLogCmd(String entityNumber, String businessKey) {
		this.entityNumber = entityNumber;
		this.businessKey = businessKey;
	}

	@Override
	public Void execute(CommandContext commandContext) {
		// Both eq conditions go into one filter set, so rows of other bills of the same entity
		// stay.
		commandContext.getEntityManager(ProcessNotExistManager.class).deleteByFilters(
				new QueryWrapper().eq("entitynumber", entityNumber).eq("businesskey", businessKey).getQFilters());
		return null;
	}
}
