package kd.bos.workflow.devops.entity;

import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

/**
 * Stores and finds the plug-in classes of deployed processes.
 */
public class PluginProcInfoEntityManager extends EntityManagerImpl<PluginProcInfoEntity> {

	/**
	 * Only the inherited storage and queries; there is no finder of its own.
	 */
	public PluginProcInfoEntityManager() {
		super(PluginProcInfoEntity.ENTITY_NAME, PluginProcInfoEntity::new);
	}
}
