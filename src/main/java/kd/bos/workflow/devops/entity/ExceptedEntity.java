/*
 * A wf_exceptedentity row that holds one entity number in its entitynumber property.
 * ExceptedEntityManager creates and deletes these rows by that number.
 */
package kd.bos.workflow.devops.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

/** An entity number excepted from the process-not-entered checks. */
public class ExceptedEntity extends EntityImpl {

	public static final String ENTITY_NAME = "wf_exceptedentity";

	public ExceptedEntity(DynamicObject dynamicObject) {
		super(dynamicObject);
	}

	public String getEntityNumber() { return get("entitynumber"); }

	public void setEntityNumber(String entityNumber) { set("entitynumber", entityNumber); }
}
