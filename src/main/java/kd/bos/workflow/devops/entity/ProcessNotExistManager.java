/*
 * Persists and queries wf_processnotexist rows, handing them out as ProcessNotExistEntity backed
 * by ProcessNotExistEntityImpl.
 */
package kd.bos.workflow.devops.entity;

import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

/** Stores and finds process-not-entered log rows. */
public class ProcessNotExistManager extends EntityManagerImpl<ProcessNotExistEntity> {

	public ProcessNotExistManager() {
		super(ProcessNotExistEntityImpl.ENTITY_NAME, ProcessNotExistEntityImpl::new);
	}
}
