package kd.bos.workflow.devops.process.make.node;

/**
 * Migrates an audit task like a user task; its comment carries the audit result and decision type.
 */
public class AuditTaskMaker extends UserTaskMaker {
}
