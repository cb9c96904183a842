// Stand-in for the host platform: the kinds of process model.
package kd.bos.workflow.engine.impl.persistence.entity.design;

public enum ModelType {
	AuditFlow
}
