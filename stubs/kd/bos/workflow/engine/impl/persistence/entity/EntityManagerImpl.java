// Stand-in for the host platform: the generic entity manager over the in-memory store (DB).
package kd.bos.workflow.engine.impl.persistence.entity;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;

public class EntityManagerImpl<E extends Entity> {
	protected final String entityName;
	private final Function<DynamicObject, E> wrapper;

	public EntityManagerImpl(String entityName, Function<DynamicObject, E> wrapper) {
		this.entityName = entityName;
		this.wrapper = wrapper;
	}

	public E create() {
		return wrapper.apply(new DynamicObject(entityName));
	}

	public E findById(Long id) {
		List<E> found = id == null ? null : findByQueryFilters(new QFilter("id", "=", id).toArray());
		return found == null || found.isEmpty() ? null : found.get(0);
	}

	public List<E> findByQueryFilters(QFilter[] filters) {
		return findByQueryFilters(filters, "*", null);
	}

	public List<E> findByQueryFilters(QFilter[] filters, String selectFields, String orderBy) {
		return DB.query(entityName, filters, orderBy).stream().map(wrapper).collect(Collectors.toList());
	}

	public void insert(E entity) {
		DB.save(entity.getDynamicObject());
	}

	public void update(E entity) {
		DB.save(entity.getDynamicObject());
	}

	public void deleteByFilters(QFilter[] filters) {
		DB.query(entityName, filters, null).forEach(row -> DB.delete(entityName, row.getLong("id")));
	}
}
