package kd.bos.workflow.devops.entity;

import kd.bos.workflow.devopos.ProcessNotExistPoJo;
import kd.bos.workflow.engine.impl.persistence.entity.Entity;

/** The stored log row of a bill that entered no process. */
public interface ProcessNotExistEntity extends Entity {

	String getEntityNumber();

	Long getSubmitterId();

	void setSubmitterId(Long submitterId);

	Long getAlarmMsgSendLogId();

	void setAlarmMsgSendLogId(Long alarmMsgSendLogId);

	/**
	 * Copies the pojo's fields into this row and returns this same row, so calls can be chained.
	 */
	ProcessNotExistEntity formPoJo(ProcessNotExistPoJo poJo);

	ProcessNotExistPoJo toPoJo();
}
