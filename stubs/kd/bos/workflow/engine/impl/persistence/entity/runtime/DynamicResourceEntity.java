// Stand-in for the host platform: a dynamic resource of a process instance.
package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

public class DynamicResourceEntity extends EntityImpl {
	public DynamicResourceEntity(DynamicObject row) {
		super(row);
	}

	public String getType() { return get("type"); }
}
