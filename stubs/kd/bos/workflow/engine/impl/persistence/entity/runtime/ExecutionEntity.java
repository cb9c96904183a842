// Stand-in for the host platform: a runtime execution; its variables are historic variable rows.
package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricVariableInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricVariableInstanceEntityManager;

public class ExecutionEntity extends EntityImpl {
	public ExecutionEntity(DynamicObject row) {
		super(row);
	}

	public void setParentId(Long v) { set("parentId", v); }
	public Long getProcessInstanceId() { return getLong("processInstanceId"); }
	public void setProcessInstanceId(Long v) { set("processInstanceId", v); }
	public Long getProcessDefinitionId() { return getLong("processDefinitionId"); }
	public void setProcessDefinitionId(Long v) { set("processDefinitionId", v); }
	public void setSubject(String v) { set("subject", v); }
	public void setCreateDate(Date v) { set("createDate", v); }
	public void setModifyDate(Date v) { set("modifyDate", v); }

	public List<ExecutionEntity> getExecutions() {
		return new ExecutionEntityManager().findByQueryFilters(new QFilter("parentId", "=", getId()).toArray());
	}

	public void setVariable(String name, Object value) {
		HistoricVariableInstanceEntityManager manager = new HistoricVariableInstanceEntityManager();
		List<HistoricVariableInstanceEntity> found = manager.findByQueryFilters(new QFilter("executionId", "=", getId()).and("name", "=", name).toArray());
		HistoricVariableInstanceEntity variable = found.isEmpty() ? manager.create() : found.get(0);
		variable.setExecutionId(getId());
		variable.setName(name);
		variable.setValue(value);
		manager.update(variable);
	}
}
