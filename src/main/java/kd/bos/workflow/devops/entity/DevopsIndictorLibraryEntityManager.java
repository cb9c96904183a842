/*
 * Splits the wf_devopsindictorlibrary rows by their enable flag, and each list is sorted by
 * number.
 */
package kd.bos.workflow.devops.entity;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

/**
 * Finds the indicators of the library.
 */
public class DevopsIndictorLibraryEntityManager extends EntityManagerImpl<DevopsIndictorLibraryEntity> {

	public DevopsIndictorLibraryEntityManager() {
		super(DevopsIndictorLibraryEntity.ENTITY_NAME, DevopsIndictorLibraryEntity::new);
	}

	/** The enabled indicators, which take part in grouped capture. */
	public List<DevopsIndictorLibraryEntity> findInfictorHasGroup() {
		return findByQueryFilters(new QFilter("enable", "=", true).toArray(), "*", "number");
	}

	public List<DevopsIndictorLibraryEntity> findDisableInfictor() {
		// The <> true condition matches false; a row whose enable is null may match neither
		// finder, because SQL comparisons with null are not true.
		return findByQueryFilters(new QFilter("enable", "<>", true).toArray(), "*", "number");
	}
}
