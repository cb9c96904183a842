// Stand-in for the host platform: a dynamic-config scheme row (a deployed process model; a definition's first one is its default).
package kd.bos.workflow.engine.impl.persistence.entity.management;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

public class DynamicConfigSchemeEntity extends EntityImpl {
	public DynamicConfigSchemeEntity(DynamicObject row) {
		super(row);
	}
}
