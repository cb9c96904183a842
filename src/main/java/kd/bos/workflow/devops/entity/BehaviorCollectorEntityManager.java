package kd.bos.workflow.devops.entity;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

/** Stores and finds collected behaviour values. */
public class BehaviorCollectorEntityManager extends EntityManagerImpl<BehaviorCollectorEntity> {

	public BehaviorCollectorEntityManager() {
		super(BehaviorCollectorEntity.ENTITY_NAME, BehaviorCollectorEntity::new);
	}

	/** The values of the number, of the type too unless it is null. */
	public List<BehaviorCollectorEntity> findByNumberAndType(String number, String type) {
		QFilter filter = new QFilter("number", "=", number);
		if (type != null) {
			// The type filter is added only when a type is given.
			filter.and("type", "=", type);
		}
		return findByQueryFilters(filter.toArray());
	}

	/** The values of the number whose dimension value lies from begin to end, both included, in that order. */
	public List<BehaviorCollectorEntity> findBehaviorCollectorBetweenDimvalue(String number, String begin, String end) {
		// The bounds compare as strings and include both ends. A begin after end gives an empty
		// list.
		QFilter filter = new QFilter("number", "=", number).and("dimvalue", ">=", begin).and("dimvalue", "<=", end);
		return findByQueryFilters(filter.toArray(), "*", "dimvalue");
	}
}
