/*
 * Backs the ProcessNotExistEntity interface with a wf_processnotexist row and converts the row to
 * and from ProcessNotExistPoJo. formPoJo copies four values into the row: entity number, business
 * key, submitter id and alarm-send-log id. toPoJo reads the same four back, so a round trip keeps
 * them.
 */
package kd.bos.workflow.devops.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.devopos.ProcessNotExistPoJo;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

/** A process-not-entered log row of {@link #ENTITY_NAME}. */
public class ProcessNotExistEntityImpl extends EntityImpl implements ProcessNotExistEntity {

	public static final String ENTITY_NAME = "wf_processnotexist";

	public ProcessNotExistEntityImpl() {
		super(ENTITY_NAME);
	}

	public ProcessNotExistEntityImpl(DynamicObject dynamicObject) {
		super(dynamicObject);
	}

	@Override
	public String getEntityNumber() { return get("entitynumber"); }

	@Override
	public Long getSubmitterId() { return getLong("submitterid"); }

	@Override
	public void setSubmitterId(Long submitterId) { set("submitterid", submitterId); }

	@Override
	public Long getAlarmMsgSendLogId() { return getLong("alarmmsgsendlogid"); }

	@Override
	public void setAlarmMsgSendLogId(Long alarmMsgSendLogId) { set("alarmmsgsendlogid", alarmMsgSendLogId); }

	/**
	 * The interface has no setters for entity number or business key, so those two are written as
	 * raw properties.
	 */
	@Override
	public ProcessNotExistEntity formPoJo(ProcessNotExistPoJo poJo) {
		set("entitynumber", poJo.getEntityNumber());
		set("businesskey", poJo.getBusinessKey());
		setSubmitterId(poJo.getSubmitterId());
		setAlarmMsgSendLogId(poJo.getAlarmMsgSendLogId());
		// Returns this, so a new row can be filled and used in one expression.
		return this;
	}

	@Override
	public ProcessNotExistPoJo toPoJo() {
		ProcessNotExistPoJo poJo = new ProcessNotExistPoJo();
		poJo.setEntityNumber(getEntityNumber());
		poJo.setBusinessKey(get("businesskey"));
		poJo.setSubmitterId(getSubmitterId());
		poJo.setAlarmMsgSendLogId(getAlarmMsgSendLogId());
		return poJo;
	}
}
