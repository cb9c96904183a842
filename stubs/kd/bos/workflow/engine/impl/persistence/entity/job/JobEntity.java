// Stand-in for the host platform: an engine job, a row of wf_job.
package kd.bos.workflow.engine.impl.persistence.entity.job;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

public class JobEntity extends EntityImpl {
	public JobEntity(DynamicObject row) { super(row); }

	public void setJobType(String v) { set("jobtype", v); }

	public void setRetries(int v) { set("retries", v); }

	public void setJobHandlerType(String v) { set("jobhandlertype", v); }

	public void setJobHandlerConfiguration(String v) { set("jobhandlerconfiguration", v); }

	public void setRootTraceNo(String v) { set("roottraceno", v); }

	public void setSource(String v) { set("source", v); }

	public void setState(String v) { set("state", v); }
}
