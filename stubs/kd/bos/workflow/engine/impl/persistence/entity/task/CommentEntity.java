// Stand-in for the host platform: a comment row (the result of a task or sub-process).
package kd.bos.workflow.engine.impl.persistence.entity.task;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

public class CommentEntity extends EntityImpl {
	public CommentEntity(DynamicObject row) {
		super(row);
	}

	public void setProcessInstanceId(Long v) { set("processInstanceId", v); }
	public Long getTaskId() { return getLong("taskId"); }
	public void setTaskId(Long v) { set("taskId", v); }
	public Long getSubProcessInstanceId() { return getLong("subProcessInstanceId"); }
	public void setSubProcessInstanceId(Long v) { set("subProcessInstanceId", v); }
	public String getType() { return get("type"); }
	public void setType(String v) { set("type", v); }
	public String getCommentResult() { return get("commentResult"); }
	public void setCommentResult(String v) { set("commentResult", v); }
	public String getCommentMessage() { return get("commentMessage"); }
	public void setCommentMessage(String v) { set("commentMessage", v); }
	public String getResultNumber() { return get("resultNumber"); }
	public void setResultNumber(String v) { set("resultNumber", v); }
	public String getDecisionType() { return get("decisionType"); }
	public void setDecisionType(String v) { set("decisionType", v); }
}
