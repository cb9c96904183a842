/*
 * Wraps one wf_alarmmsgsendlog row and writes its fields by name. The send commands fill scene,
 * rule, monitor id or group, title, content, state and create date, and
 * AlarmMsgSendLogEntityManager inserts the row.
 */
package kd.bos.workflow.devops.entity;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

/** A sent alarm: scene, rule, monitor id or group, message and state (unfinish, complete or suspend). */
public class AlarmMsgSendLogEntity extends EntityImpl {

	public static final String ENTITY_NAME = "wf_alarmmsgsendlog";

	public AlarmMsgSendLogEntity(DynamicObject row) { super(row); }

	public void setScene(String scene) { set("scene", scene); }

	public void setRuleId(Long ruleId) { set("ruleid", ruleId); }

	public void setMonitorId(Long monitorId) { set("monitorid", monitorId); }

	public void setGroup(String group) { set("group", group); }

	public void setTitle(String title) { set("title", title); }

	public void setContent(String content) { set("content", content); }

	/**
	 * The shown commands write unfinish on creation and complete on recovery.
	 */
	public void setState(String state) { set("state", state); }

	public void setCreateDate(Date createDate) { set("createdate", createDate); }
}
