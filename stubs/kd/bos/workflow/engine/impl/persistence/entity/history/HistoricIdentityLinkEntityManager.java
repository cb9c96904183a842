// Stand-in for the host platform: the manager of historic identity links.
package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

public class HistoricIdentityLinkEntityManager extends EntityManagerImpl<HistoricIdentityLinkEntity> {
	public HistoricIdentityLinkEntityManager() {
		super("wf_hiidentitylink", HistoricIdentityLinkEntity::new);
	}

	public List<HistoricIdentityLinkEntity> findByProcInstIdAndType(Long procInstId, String type) {
		return findByQueryFilters(new QFilter("processInstanceId", "=", procInstId).and("type", "=", type).toArray());
	}
}
