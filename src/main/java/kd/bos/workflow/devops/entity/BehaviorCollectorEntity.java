/*
 * Wraps one wf_behaviorcollector row and writes number, type and dimension value by field name.
 * The row is either new, built from the entity name, or a loaded one.
 */
package kd.bos.workflow.devops.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

/** A behaviour record: its number, type and dimension value. */
public class BehaviorCollectorEntity extends EntityImpl {

	public static final String ENTITY_NAME = "wf_behaviorcollector";

	/**
	 * Starts an empty row of this entity for a new record.
	 */
	public BehaviorCollectorEntity() {
		super(ENTITY_NAME);
	}

	public BehaviorCollectorEntity(DynamicObject dynamicObject) {
		super(dynamicObject);
	}

	public void setNumber(String number) { set("number", number); }

	public void setType(String type) { set("type", type); }

	public void setDimValue(String dimValue) { set("dimvalue", dimValue); }
}
