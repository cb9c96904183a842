/*
 * Keeps the wf_devopsindicator rows. batchInsert stores infos with send count 0, and findUnsent
 * returns rows still at 0 or null. batchUpdateDevopsIndicatorsSendTimes raises each listed row's
 * count by one, which takes it out of findUnsent.
 */
package kd.bos.workflow.devops.entity;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.devopos.info.IndicatorInfo;
import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

/**
 * Stores, finds and marks as sent the indicator values.
 */
public class DevopsIndicatorEntityManager extends EntityManagerImpl<DevopsIndicatorEntity> {

	public DevopsIndicatorEntityManager() {
		super(DevopsIndicatorEntity.ENTITY_NAME, DevopsIndicatorEntity::new);
	}

	public List<DevopsIndicatorEntity> findByIds(List<Long> ids) {
		return findByQueryFilters(new QFilter("id", "in", ids).toArray());
	}

	public List<DevopsIndicatorEntity> findByNumberAndDimValue(String number, String dimValue) {
		return findByQueryFilters(new QFilter("number", "=", number).and("dimvalue", "=", dimValue).toArray());
	}

	/** The rows never sent. */
	public List<DevopsIndicatorEntity> findUnsent() {
		// Rows that have no send count at all also count as unsent.
		return findByQueryFilters(new QFilter("sendtimes", "=", 0).or(new QFilter("sendtimes", "is null", null)).toArray());
	}

	public void deleteDevopsIndicatorsByIds(List<Long> ids) {
		deleteByFilters(new QFilter("id", "in", ids).toArray());
	}

	/** Counts one more sending for each row. */
	public void batchUpdateDevopsIndicatorsSendTimes(List<Long> ids) {
		// Reads and updates one row at a time; ids without a row are skipped, and an id listed
		// twice still matches its row once through the in filter.
		for (DevopsIndicatorEntity entity : findByIds(ids)) {
			entity.setSendTimes(entity.getSendTimes() + 1);
			update(entity);
		}
	}

	public void batchInsert(List<IndicatorInfo> infos) {
		// Each info becomes one insert, in list order.
		infos.forEach(info -> insert(DevopsIndicatorEntity.from(info)));
	}
}
