// Stand-in for the host platform: a historic task row.
package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

public class HistoricTaskInstanceEntity extends EntityImpl {
	public HistoricTaskInstanceEntity(DynamicObject row) {
		super(row);
	}

	public void setProcessInstanceId(Long v) { set("processInstanceId", v); }
	public String getSubject() { return get("subject"); }
	public void setSubject(String v) { set("subject", v); }
	public Date getCreateDate() { return get("createDate"); }
	public void setCreateDate(Date v) { set("createDate", v); }
	public Date getEndTime() { return get("endTime"); }
	public void setEndTime(Date v) { set("endTime", v); }
	public String getExecutionType() { return get("executionType"); }
	public void setExecutionType(String v) { set("executionType", v); }
}
