/*
 * A wf_msgjobtomq row that tracks a job's state, end date and error details. Each setter writes
 * one property directly, and errortype is the only one of them read back here.
 */
package kd.bos.workflow.devops.entity;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

/** A job sent to MQ by message: its state and the error it met. */
public class MsgJobToMqEntity extends EntityImpl {

	public static final String ENTITY_NAME = "wf_msgjobtomq";

	/**
	 * The only constructor wraps an existing DynamicObject row, so instances come from rows the
	 * manager supplies.
	 */
	public MsgJobToMqEntity(DynamicObject row) { super(row); }

	public void setState(String state) { set("state", state); }

	public void setErrorCode(String errorCode) { set("errorcode", errorCode); }

	public void setErrorInfo(String errorInfo) { set("errorinfo", errorInfo); }

	public void setErrorInfoTag(String errorInfoTag) { set("errorinfo_tag", errorInfoTag); }

	public void setEndDate(Date endDate) { set("enddate", endDate); }

	public String getErrorType() { return get("errortype"); }

	public void setErrorType(String errorType) { set("errortype", errorType); }
}
