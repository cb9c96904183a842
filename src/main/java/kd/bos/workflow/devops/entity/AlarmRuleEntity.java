package kd.bos.workflow.devops.entity;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

/** An alarm rule: scene, enable and the ids of the users who receive its alarms (receivers). */
public class AlarmRuleEntity extends EntityImpl {

	public AlarmRuleEntity(DynamicObject row) { super(row); }

	/**
	 * Ids of the receiving users; SendAlarmMessageCmd passes them as message user ids.
	 */
	public List<Long> getReceivers() { return get("receivers"); }
}
