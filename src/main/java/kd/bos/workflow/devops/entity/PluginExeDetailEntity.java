/*
 * A wf_pluginexedetail row recording one plug-in execution: the process instance id, plus the
 * plug-in and process numbers that PluginExeDetailEntityManager filters on.
 */
package kd.bos.workflow.devops.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

/**
 * One execution of a plug-in in a process instance.
 */
public class PluginExeDetailEntity extends EntityImpl {

	public static final String ENTITY_NAME = "wf_pluginexedetail";

	public PluginExeDetailEntity(DynamicObject dynamicObject) {
		super(dynamicObject);
	}

	public Long getProcInstId() { return getLong("procinstid"); }

	public void setProcInstId(Long procInstId) { set("procinstid", procInstId); }

	/**
	 * Plug-in and process numbers are write-only here; queries match them as pluginno and
	 * processno.
	 */
	public void setPluginno(String pluginNo) { set("pluginno", pluginNo); }

	public void setProcessno(String processNo) { set("processno", processNo); }
}
