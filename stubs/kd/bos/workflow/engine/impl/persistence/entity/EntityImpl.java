// Stand-in for the host platform: the base of entities, reading and writing their data row by property name.
package kd.bos.workflow.engine.impl.persistence.entity;

import kd.bos.dataentity.entity.DynamicObject;

public class EntityImpl implements Entity {
	protected final DynamicObject dynamicObject;

	public EntityImpl(DynamicObject dynamicObject) {
		this.dynamicObject = dynamicObject;
	}

	public EntityImpl(String entityName) {
		this(new DynamicObject(entityName));
	}

	@Override
	public DynamicObject getDynamicObject() {
		return dynamicObject;
	}

	@Override
	public Long getId() {
		return getLong("id");
	}

	@Override
	public void setId(Long id) {
		set("id", id);
	}

	@SuppressWarnings("unchecked")
	protected <T> T get(String property) {
		return (T) dynamicObject.get(property);
	}

	protected Long getLong(String property) {
		Object v = dynamicObject.get(property);
		return v == null ? null : dynamicObject.getLong(property);
	}

	protected void set(String property, Object value) {
		dynamicObject.set(property, value);
	}
}
