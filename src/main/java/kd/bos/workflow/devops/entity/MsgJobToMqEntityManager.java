package kd.bos.workflow.devops.entity;

import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

/** Stores and finds the jobs sent to MQ by message. */
public class MsgJobToMqEntityManager extends EntityManagerImpl<MsgJobToMqEntity> {

	/**
	 * The row-wrapping constructor serves as the factory; all queries are inherited.
	 */
	public MsgJobToMqEntityManager() { super(MsgJobToMqEntity.ENTITY_NAME, MsgJobToMqEntity::new); }
}
