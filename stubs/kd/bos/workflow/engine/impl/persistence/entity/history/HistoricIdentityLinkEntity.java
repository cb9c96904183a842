// Stand-in for the host platform: a historic identity link.
package kd.bos.workflow.engine.impl.persistence.entity.history;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

public class HistoricIdentityLinkEntity extends EntityImpl {
	public HistoricIdentityLinkEntity(DynamicObject row) {
		super(row);
	}

	public void setProcessInstanceId(Long v) { set("processInstanceId", v); }
	public Long getTaskId() { return getLong("taskId"); }
	public void setTaskId(Long v) { set("taskId", v); }
	public Long getUserId() { return getLong("userId"); }
	public void setUserId(Long v) { set("userId", v); }
	public void setType(String v) { set("type", v); }
}
