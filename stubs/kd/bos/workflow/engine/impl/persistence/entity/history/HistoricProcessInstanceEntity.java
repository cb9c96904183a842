// Stand-in for the host platform: a historic process instance row.
package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

public class HistoricProcessInstanceEntity extends EntityImpl {
	public HistoricProcessInstanceEntity(DynamicObject row) {
		super(row);
	}

	public Long getSchemeId() { return getLong("schemeId"); }
	public void setSchemeId(Long v) { set("schemeId", v); }
	public Long getSuperProcessInstanceId() { return getLong("superProcessInstanceId"); }
	public void setSuperProcessInstanceId(Long v) { set("superProcessInstanceId", v); }
	public Long getRootProcessInstanceId() { return getLong("rootProcessInstanceId"); }
	public void setRootProcessInstanceId(Long v) { set("rootProcessInstanceId", v); }
	public String getBusinessKey() { return get("businessKey"); }
	public void setBusinessKey(String v) { set("businessKey", v); }
	public String getEntitynumber() { return get("entitynumber"); }
	public void setEntitynumber(String v) { set("entitynumber", v); }
	public Long getStartUserId() { return getLong("startUserId"); }
	public void setStartUserId(Long v) { set("startUserId", v); }
	public Long getProcessDefinitionId() { return getLong("processDefinitionId"); }
	public void setProcessDefinitionId(Long v) { set("processDefinitionId", v); }
	public String getSubject() { return get("subject"); }
	public void setSubject(String v) { set("subject", v); }
	public Date getCreateDate() { return get("createDate"); }
	public void setCreateDate(Date v) { set("createDate", v); }
	public void setModifyDate(Date v) { set("modifyDate", v); }
	public void setEndTime(Date v) { set("endTime", v); }
}
