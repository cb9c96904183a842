package kd.bos.workflow.devops.entity;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

/**
 * Stores and finds plug-in executions.
 */
public class PluginExeDetailEntityManager extends EntityManagerImpl<PluginExeDetailEntity> {

	public PluginExeDetailEntityManager() {
		super(PluginExeDetailEntity.ENTITY_NAME, PluginExeDetailEntity::new);
	}

	/** The executions of the plug-in in the process, oldest first. */
	public List<PluginExeDetailEntity> getPluginExeDetailDataByCondition(String pluginNo, String processNo) {
		// "*" loads every field; "id" is the sort order, ascending, which is what makes the list
		// oldest first.
		return findByQueryFilters(new QFilter("pluginno", "=", pluginNo).and("processno", "=", processNo).toArray(), "*", "id");
	}
}
