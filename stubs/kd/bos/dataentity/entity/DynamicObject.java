// Stand-in for the host platform: a data row of one entity, its values kept by property name (case ignored).
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class DynamicObject {
	private final String entityName;
	private final Map<String, Object> values = new LinkedHashMap<>();

	public DynamicObject(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityName() {
		return entityName;
	}

	public Object get(String property) {
		return values.get(property.toLowerCase(Locale.ROOT));
	}

	public void set(String property, Object value) {
		values.put(property.toLowerCase(Locale.ROOT), value);
	}

	public long getLong(String property) {
		Object v = get(property);
		return v == null || "".equals(v) ? 0L : v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString());
	}

	public String getString(String property) {
		Object v = get(property);
		return v == null ? null : v.toString();
	}

	public Date getDate(String property) {
		return (Date) get(property);
	}

	public DynamicObject copy() {
		DynamicObject copy = new DynamicObject(entityName);
		copy.values.putAll(values);
		return copy;
	}
}
