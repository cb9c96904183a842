package kd.bos.workflow.devops.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

/**
 * An indicator of the library: its number, capture group and whether it is enabled.
 */
public class DevopsIndictorLibraryEntity extends EntityImpl {

	/**
	 * Table of the indicator library.
	 */
	public static final String ENTITY_NAME = "wf_devopsindictorlibrary";

	public DevopsIndictorLibraryEntity(DynamicObject dynamicObject) {
		super(dynamicObject);
	}

	public String getNumber() { return get("number"); }

	public String getGroup() { return get("group"); }

	public void setGroup(String group) { set("group", group); }
}
