// Stand-in for the host platform: the manager of historic task rows.
package kd.bos.workflow.engine.impl.persistence.entity.history;

import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

public class HistoricTaskInstanceEntityManager extends EntityManagerImpl<HistoricTaskInstanceEntity> {
	public HistoricTaskInstanceEntityManager() {
		super("wf_hitaskinst", HistoricTaskInstanceEntity::new);
	}
}
