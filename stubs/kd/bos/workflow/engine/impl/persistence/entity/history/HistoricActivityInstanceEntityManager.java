// Stand-in for the host platform: the manager of historic activity rows.
package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

public class HistoricActivityInstanceEntityManager extends EntityManagerImpl<HistoricActivityInstanceEntity> {
	public HistoricActivityInstanceEntityManager() {
		super("wf_hiactinst", HistoricActivityInstanceEntity::new);
	}

	public List<HistoricActivityInstanceEntity> findByProcessInstanceId(Long procInstId) {
		return findByQueryFilters(new QFilter("processInstanceId", "=", procInstId).toArray(), "*", "id");
	}
}
