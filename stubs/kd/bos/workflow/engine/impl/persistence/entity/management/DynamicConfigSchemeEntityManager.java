// Stand-in for the host platform: the manager of dynamic-config scheme rows.
package kd.bos.workflow.engine.impl.persistence.entity.management;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

public class DynamicConfigSchemeEntityManager extends EntityManagerImpl<DynamicConfigSchemeEntity> {
	public DynamicConfigSchemeEntityManager() {
		super("wf_dynconfigscheme", DynamicConfigSchemeEntity::new);
	}

	public DynamicConfigSchemeEntity getDefaultSchemeByProcDefId(Long procDefId) {
		List<DynamicConfigSchemeEntity> found = findByQueryFilters(new QFilter("processDefinitionId", "=", procDefId).toArray());
		return found.isEmpty() ? null : found.get(0);
	}
}
