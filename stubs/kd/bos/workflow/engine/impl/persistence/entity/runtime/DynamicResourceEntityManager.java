// Stand-in for the host platform: the manager of dynamic resources.
package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

public class DynamicResourceEntityManager extends EntityManagerImpl<DynamicResourceEntity> {
	public DynamicResourceEntityManager() {
		super("wf_dynamicresource", DynamicResourceEntity::new);
	}

	public List<DynamicResourceEntity> findByProcessInstanceId(Long procInstId) {
		return findByQueryFilters(new QFilter("processInstanceId", "=", procInstId).toArray());
	}
}
