/*
 * Reads and writes wf_alarmmsgsendlog rows. Both finders return rows in state unfinish that match
 * one field, all fields selected and sorted by id.
 */
package kd.bos.workflow.devops.entity;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

/** Stores and finds sent alarms; the unfinished ones come oldest first. */
public class AlarmMsgSendLogEntityManager extends EntityManagerImpl<AlarmMsgSendLogEntity> {

	/**
	 * Every new log gets this state from the send commands; RecoverSysErrorProcessInstanceCmd
	 * moves syserror logs on to complete.
	 */
	public static final String UNFINISH = "unfinish";

	public AlarmMsgSendLogEntityManager() { super(AlarmMsgSendLogEntity.ENTITY_NAME, AlarmMsgSendLogEntity::new); }

	public List<AlarmMsgSendLogEntity> findUnfinishLogByScence(String scene) { return unfinished("scene", scene); }

	public List<AlarmMsgSendLogEntity> findUncompleteLogsByRuleId(Long ruleId) { return unfinished("ruleid", ruleId); }

	private List<AlarmMsgSendLogEntity> unfinished(String field, Object value) {
		// Both finders share this filter, so a log in any other state is never returned.
		return findByQueryFilters(new QFilter(field, "=", value).and("state", "=", UNFINISH).toArray(), "*", "id");
	}
}
