/*
 * Persists wf_devopsrejectbill rows and looks them up by entity number and business key.
 */
package kd.bos.workflow.devops.entity;

import java.util.List;

import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;
import kd.bos.workflow.engine.impl.util.QueryWrapper;

/** Stores and finds reject-bill rows. */
public class DevopsRejectBillEntityManager extends EntityManagerImpl<DevopsRejectBillEntity> {

	public DevopsRejectBillEntityManager() {
		super(DevopsRejectBillEntity.ENTITY_NAME, DevopsRejectBillEntity::new);
	}

	/**
	 * Both eq conditions go into one filter set, so a row matches only when its entity number and
	 * its business key both equal the arguments.
	 */
	public List<DevopsRejectBillEntity> findByEntityNumberAndBusinessKey(String entityNumber, String businessKey) {
		return findByQueryFilters(
				new QueryWrapper().eq("entitynumber", entityNumber).eq("businesskey", businessKey).getQFilters());
	}
}
