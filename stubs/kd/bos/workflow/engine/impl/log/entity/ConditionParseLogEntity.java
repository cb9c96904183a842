// Stand-in for the host platform: a condition-parse log row (wf_conditionparselog) of one bill.
package kd.bos.workflow.engine.impl.log.entity;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

public class ConditionParseLogEntity extends EntityImpl {
	public static final String ENTITY_NAME = "wf_conditionparselog";

	public ConditionParseLogEntity(DynamicObject row) {
		super(row);
	}

	public Long getProcessInstanceId() { return getLong("processInstanceId"); }
	public Long getProcessDefinitionId() { return getLong("processDefinitionId"); }
	public String getProcessName() { return get("processName"); }
	public String getItemName() { return get("itemName"); }
	public String getType() { return get("type"); }
	public String getTypeCode() { return get("typeCode"); }
	public String getParseProcedure() { return get("parseProcedure"); }
	public Date getTime() { return get("time"); }
	public String getOpDesc() { return get("opDesc"); }
	public String getKey() { return get("key"); }
	public String getSuperProcessInstanceName() { return get("superProcessInstanceName"); }
	public String getEntityNumber() { return get("entityNumber"); }
	public String getBusinessKey() { return get("businessKey"); }
}
