// Stand-in for the host platform: a historic variable row of an execution.
package kd.bos.workflow.engine.impl.persistence.entity.history;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

public class HistoricVariableInstanceEntity extends EntityImpl {
	public HistoricVariableInstanceEntity(DynamicObject row) {
		super(row);
	}

	public void setExecutionId(Long v) { set("executionId", v); }
	public String getName() { return get("name"); }
	public void setName(String v) { set("name", v); }
	public Object getValue() { return get("value"); }
	public void setValue(Object v) { set("value", v); }
}
