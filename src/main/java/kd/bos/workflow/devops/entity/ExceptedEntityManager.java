/*
 * Adds and removes wf_exceptedentity rows by entity number. After each batch it clears the cached
 * excepted-entity set through DevopsServiceCacheHelper, so later reads see the change.
 */
package kd.bos.workflow.devops.entity;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.devops.cache.DevopsServiceCacheHelper;
import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

/** Stores excepted entity numbers; every write drops the cached set. */
public class ExceptedEntityManager extends EntityManagerImpl<ExceptedEntity> {

	public ExceptedEntityManager() {
		super(ExceptedEntity.ENTITY_NAME, ExceptedEntity::new);
	}

	public void batchDelete(List<String> entityNumbers) {
		deleteByFilters(new QFilter("entitynumber", "in", entityNumbers).toArray());
		// The cache is cleared after the delete, so the next cache load reflects the removed rows.
		DevopsServiceCacheHelper.removeExceptedEntityNumber();
	}

	/**
	 * Inserts one row per list element, duplicates included, and clears the cache once after the
	 * loop.
	 */
	public void batchInsert(List<String> entityNumbers) {
		for (String entityNumber : entityNumbers) {
			ExceptedEntity entity = create();
			entity.setEntityNumber(entityNumber);
			insert(entity);
		}
		DevopsServiceCacheHelper.removeExceptedEntityNumber();
	}
}
