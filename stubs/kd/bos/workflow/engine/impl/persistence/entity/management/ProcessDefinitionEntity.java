// Stand-in for the host platform: the process-definition entity.
package kd.bos.workflow.engine.impl.persistence.entity.management;

import kd.bos.workflow.engine.impl.persistence.entity.Entity;
import kd.bos.workflow.engine.repository.ProcessDefinition;

public interface ProcessDefinitionEntity extends ProcessDefinition, Entity {
	String getType();
}
