package kd.bos.workflow.devops.process.make;

/**
 * Writes one exported node into the new process instance.
 */
public interface IMigrator {
	/**
	 * Migrates the node of the operation; false only while a joining node waits for its other
	 * incoming branches.
	 */
	boolean migrate(MigrateContext context, NodeOperation operation);
}
