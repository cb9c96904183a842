/*
 * Reads every MsgJobToMqEntity row that matches the filters, in orderBy order, then pages in
 * memory by skipping start rows and keeping at most limit. GetErrorMsgToMqJobsCountCmd reuses it
 * with start 0 and no real limit in order to count.
 */
package kd.bos.workflow.devops.cmd;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.devops.entity.MsgJobToMqEntity;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/** The page [start, start + limit) of the jobs sent to MQ that match the filters, in orderBy order. */
public class GetErrorMsgToMqJobsCmd implements Command<DynamicObjectCollection> {

	private final int start;
	private final int limit;
	private final List<QFilter> filters;
	private final String orderBy;

	public GetErrorMsgToMqJobsCmd(int start, int limit, List<QFilter> filters, String orderBy) {
		this.start = start;
		this.limit = limit;
		this.filters = filters;
		this.orderBy = orderBy;
	}

	@Override
	public DynamicObjectCollection execute(CommandContext commandContext) {
		// A null filter list is passed to the query as null filters. For example, start 20 and
		// limit 10 keep result rows 20 to 29, or fewer near the end. Stream.skip and Stream.limit
		// throw on negative values.
		return DB.query(MsgJobToMqEntity.ENTITY_NAME, filters == null ? null : filters.toArray(new QFilter[0]), orderBy).stream()
				.skip(start).limit(limit).collect(Collectors.toCollection(DynamicObjectCollection::new));
	}
}
