// Stand-in for the host platform: a historic activity row of a process instance.
package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

public class HistoricActivityInstanceEntity extends EntityImpl {
	public HistoricActivityInstanceEntity(DynamicObject row) {
		super(row);
	}

	public void setProcessInstanceId(Long v) { set("processInstanceId", v); }
	public String getActivityId() { return get("activityId"); }
	public void setActivityId(String v) { set("activityId", v); }
	public String getActivityType() { return get("activityType"); }
	public void setActivityType(String v) { set("activityType", v); }
	public ILocaleString getActivityName() { return get("activityName"); }
	public void setActivityName(ILocaleString v) { set("activityName", v); }
	public Long getAssigneeId() { return getLong("assigneeId"); }
	public void setAssigneeId(Long v) { set("assigneeId", v); }
	public Date getCreateDate() { return get("createDate"); }
	public void setCreateDate(Date v) { set("createDate", v); }
	public Date getEndTime() { return get("endTime"); }
	public void setEndTime(Date v) { set("endTime", v); }
	public String getExecutionType() { return get("executionType"); }
	public void setExecutionType(String v) { set("executionType", v); }
	public ILocaleString getSkipReason() { return get("skipReason"); }
	public void setSkipReason(ILocaleString v) { set("skipReason", v); }
	public Long getTaskId() { return getLong("taskId"); }
	public void setTaskId(Long v) { set("taskId", v); }
	public Long getParentTaskId() { return getLong("parentTaskId"); }
	public void setParentTaskId(Long v) { set("parentTaskId", v); }
	public Long getCalledProcessInstanceId() { return getLong("calledProcessInstanceId"); }
	public void setCalledProcessInstanceId(Long v) { set("calledProcessInstanceId", v); }
	public Long getSourceElementId() { return getLong("sourceElementId"); }
	public void setSourceElementId(Long v) { set("sourceElementId", v); }
	public Long getTargetElementId() { return getLong("targetElementId"); }
}
