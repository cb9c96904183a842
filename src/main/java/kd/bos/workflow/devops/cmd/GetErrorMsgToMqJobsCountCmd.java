/*
 * Counts the MQ job rows that match the filters by running GetErrorMsgToMqJobsCmd from 0 with
 * Integer.MAX_VALUE as the limit, so every matching row is read.
 */
package kd.bos.workflow.devops.cmd;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/** How many jobs sent to MQ match the filters. */
public class GetErrorMsgToMqJobsCountCmd implements Command<Long> {

	private final List<QFilter> filters;

	public GetErrorMsgToMqJobsCountCmd(List<QFilter> filters) {
		this.filters = filters;
	}

	@Override
	public Long execute(CommandContext commandContext) {
		// No order is passed because order cannot change a count.
		return (long) new GetErrorMsgToMqJobsCmd(0, Integer.MAX_VALUE, filters, null).execute(commandContext).size();
	}
}
