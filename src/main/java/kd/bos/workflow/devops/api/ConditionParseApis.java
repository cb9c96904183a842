package kd.bos.workflow.devops.api;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.HistoryService;
import kd.bos.workflow.engine.impl.log.entity.ConditionParseLogEntity;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

/** Lookups behind the condition-parse-procedure form. */
public class ConditionParseApis {

	/**
	 * Eagerly built singleton; the class holds no state, so sharing it across threads needs no
	 * locking.
	 */
	private static final ConditionParseApis INSTANCE = new ConditionParseApis();

	public static ConditionParseApis getInstance() {
		return INSTANCE;
	}

	/**
	 * Looked up on each call rather than kept in a field.
	 */
	public HistoryService historyService() {
		return ((WorkflowService) ServiceFactory.getService(WorkflowService.class)).getService(HistoryService.class);
	}

	/** The condition-parse logs of one bill; an empty list when there are none. */
	public List<ConditionParseLogEntity> findConditionParseList(String entityNumber, String businessKey) {
		List<ConditionParseLogEntity> list = historyService().findConditionParseListBy(entityNumber, businessKey);
		// Callers can iterate the result without a null check.
		return list == null ? new ArrayList<>(0) : list;
	}

	/** The number of the entity's row whose id is the given value, or null when there is no such row. */
	public String findBaseNumber(String entityNumber, String value) {
		// The value is matched against the id field. When several rows match, the first one
		// returned wins.
		DynamicObjectCollection rows = DB.query(entityNumber, new QFilter("id", "=", value).toArray(), null);
		return rows.isEmpty() ? null : rows.get(0).getString("number");
	}
}
