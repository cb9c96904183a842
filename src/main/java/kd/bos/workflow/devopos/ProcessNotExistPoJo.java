/*
 * Carries one bill that entered no process between the commands that handle it.
 * NotifySubmitterProcessNotEnteredCmd tags its message with the entity number and business key and
 * sends it only to the submitter id.
 */
package kd.bos.workflow.devopos;

/** A bill that entered no process: its entity, business key, submitter and alarm log. */
public class ProcessNotExistPoJo {

	private String entityNumber;
	private String businessKey;
	/**
	 * The id is wrapped in a one-element receiver list, so a null here still gives a list holding
	 * one null.
	 */
	private Long submitterId;
	private Long alarmMsgSendLogId;

	public String getEntityNumber() { return entityNumber; }

	public void setEntityNumber(String entityNumber) { this.entityNumber = entityNumber; }

	public String getBusinessKey() { return businessKey; }

	public void setBusinessKey(String businessKey) { this.businessKey = businessKey; }

	public Long getSubmitterId() { return submitterId; }

	public void setSubmitterId(Long submitterId) { this.submitterId = submitterId; }

	public Long getAlarmMsgSendLogId() { return alarmMsgSendLogId; }

	public void setAlarmMsgSendLogId(Long alarmMsgSendLogId) { this.alarmMsgSendLogId = alarmMsgSendLogId; }
}
