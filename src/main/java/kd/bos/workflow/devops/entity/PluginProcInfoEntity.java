/*
 * A wf_pluginprocinfo row that pairs a plug-in number with a process number. Both are plain string
 * properties, each with a getter and a setter, and the row is built only by wrapping an existing
 * DynamicObject.
 */
package kd.bos.workflow.devops.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

/**
 * A plug-in class named by a deployed process: plugin and process numbers.
 */
public class PluginProcInfoEntity extends EntityImpl {

	public static final String ENTITY_NAME = "wf_pluginprocinfo";

	public PluginProcInfoEntity(DynamicObject dynamicObject) {
		super(dynamicObject);
	}

	public String getPluginno() { return get("pluginno"); }

	public void setPluginno(String pluginNo) { set("pluginno", pluginNo); }

	public String getProcessno() { return get("processno"); }

	public void setProcessno(String processNo) { set("processno", processNo); }
}
