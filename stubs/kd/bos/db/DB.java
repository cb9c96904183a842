// Stand-in for the host platform: the one in-memory data store, rows kept per entity name, and its id source; query also serves own code (base-data and MQ-job lookups).
package kd.bos.db;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class DB {
	private static final AtomicLong IDS = new AtomicLong(100000L);
	private static final Map<String, Map<Long, DynamicObject>> TABLES = new ConcurrentHashMap<>();

	public static long genGlobalLongId() {
		return IDS.incrementAndGet();
	}

	public static synchronized void save(DynamicObject row) {
		if (row.getLong("id") == 0L) {
			row.set("id", genGlobalLongId());
		}
		TABLES.computeIfAbsent(row.getEntityName(), k -> new LinkedHashMap<>()).put(row.getLong("id"), row.copy());
	}

	public static synchronized void delete(String entityName, long id) {
		TABLES.getOrDefault(entityName, new LinkedHashMap<>()).remove(id);
	}

	public static synchronized DynamicObjectCollection query(String entityName, QFilter[] filters, String orderBy) {
		DynamicObjectCollection result = new DynamicObjectCollection();
		for (DynamicObject row : TABLES.getOrDefault(entityName, new LinkedHashMap<>()).values()) {
			boolean match = true;
			for (QFilter filter : filters == null ? new QFilter[0] : filters) {
				match &= filter == null || filter.test(row);
			}
			if (match) {
				result.add(row.copy());
			}
		}
		if (orderBy != null && !orderBy.trim().isEmpty()) {
			Comparator<DynamicObject> order = (a, b) -> 0;
			for (String part : orderBy.split(",")) {
				String[] words = part.trim().split("\\s+");
				Comparator<DynamicObject> by = (a, b) -> QFilter.compare(a.get(words[0]), b.get(words[0]));
				order = order.thenComparing(words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? by.reversed() : by);
			}
			result.sort(order);
		}
		return result;
	}

	public static void clear() {
		TABLES.clear();
	}
}
