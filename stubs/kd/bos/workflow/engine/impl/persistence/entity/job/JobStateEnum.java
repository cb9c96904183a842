// Stand-in for the host platform: the states of an engine job.
package kd.bos.workflow.engine.impl.persistence.entity.job;

public enum JobStateEnum {
	CREATED, FAILED;

	public String getNumber() { return name().toLowerCase(); }
}
