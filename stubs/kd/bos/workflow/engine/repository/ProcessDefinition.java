// Stand-in for the host platform: a deployed process definition.
package kd.bos.workflow.engine.repository;

public interface ProcessDefinition {
	Long getId();

	String getName();
}
