// Stand-in for the host platform: an engine entity, backed by its data row.
package kd.bos.workflow.engine.impl.persistence.entity;

import kd.bos.dataentity.entity.DynamicObject;

public interface Entity {
	Long getId();

	void setId(Long id);

	DynamicObject getDynamicObject();
}
