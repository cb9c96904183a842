// Stand-in for the host platform: a process-definition row (name, type, key).
package kd.bos.workflow.engine.impl.persistence.entity.management;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

public class ProcessDefinitionEntityImpl extends EntityImpl implements ProcessDefinitionEntity {
	public ProcessDefinitionEntityImpl(DynamicObject dynamicObject) {
		super(dynamicObject);
	}

	@Override
	public String getName() {
		return get("name");
	}

	public void setName(String name) {
		set("name", name);
	}

	@Override
	public String getType() {
		return get("type");
	}

	public void setType(String type) {
		set("type", type);
	}
}
