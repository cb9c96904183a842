// Stand-in for the host platform: the manager of historic variable rows.
package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

public class HistoricVariableInstanceEntityManager extends EntityManagerImpl<HistoricVariableInstanceEntity> {
	public HistoricVariableInstanceEntityManager() {
		super("wf_hivarinst", HistoricVariableInstanceEntity::new);
	}

	public List<HistoricVariableInstanceEntity> findHistoricVariableInstancesByExecutionId(Long executionId) {
		return findByQueryFilters(new QFilter("executionId", "=", executionId).toArray());
	}
}
