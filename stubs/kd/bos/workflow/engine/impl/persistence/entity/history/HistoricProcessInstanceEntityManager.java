// Stand-in for the host platform: the manager of historic process instances.
package kd.bos.workflow.engine.impl.persistence.entity.history;

import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

public class HistoricProcessInstanceEntityManager extends EntityManagerImpl<HistoricProcessInstanceEntity> {
	public HistoricProcessInstanceEntityManager() {
		super("wf_hiprocinst", HistoricProcessInstanceEntity::new);
	}
}
