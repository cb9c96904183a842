/*
 * A row of the wf_devopsrejectbill entity. Its setters write the entitynumber and businesskey
 * properties, which DevopsRejectBillEntityManager matches together when it looks rows up.
 */
package kd.bos.workflow.devops.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

/** What operations keep about a rejected bill: its entity and business key. */
public class DevopsRejectBillEntity extends EntityImpl {

	public static final String ENTITY_NAME = "wf_devopsrejectbill";

	public DevopsRejectBillEntity() {
		super(ENTITY_NAME);
	}

	/**
	 * Wraps an existing DynamicObject row instead of starting an empty one.
	 */
	public DevopsRejectBillEntity(DynamicObject dynamicObject) {
		super(dynamicObject);
	}

	public void setEntityNumber(String entityNumber) { set("entitynumber", entityNumber); }

	public void setBusinessKey(String businessKey) { set("businesskey", businessKey); }
}
