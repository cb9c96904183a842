// Stand-in for the host platform: the data of an open form, its header fields and entry rows as the layout names them.
package kd.bos.form;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;

public class DataModel {
	private final Properties layout;
	private final DynamicObject head = new DynamicObject("head");
	private final Map<String, DynamicObjectCollection> entries = new HashMap<>();

	public DataModel(Properties layout) {
		this.layout = layout;
	}

	static List<String> list(Properties layout, String key) {
		return Arrays.asList(layout.getProperty(key, "").split(","));
	}

	private String check(String key, String name) {
		if (!list(layout, key).contains(name.toLowerCase(Locale.ROOT))) {
			throw new IllegalArgumentException(name);
		}
		return name;
	}

	public void setValue(String field, Object value) {
		String ref = layout.getProperty("basedata." + field);
		if (ref != null && value instanceof String) {
			DynamicObjectCollection rows = DB.query(ref, new QFilter("number", "=", value).toArray(), null);
			value = rows.isEmpty() ? null : rows.get(0);
		}
		head.set(check("fields", field), value);
	}

	public Object getValue(String field) {
		return head.get(check("fields", field));
	}

	public void setValue(String field, Object value, int row) {
		for (String entry : list(layout, "entries")) {
			if (list(layout, "entry." + entry).contains(field.toLowerCase(Locale.ROOT))) {
				getEntryRowEntity(entry, row).set(field, value);
				return;
			}
		}
		throw new IllegalArgumentException(field);
	}

	public DynamicObjectCollection getEntryEntity(String entry) {
		return entries.computeIfAbsent(check("entries", entry), k -> new DynamicObjectCollection());
	}

	public DynamicObject getEntryRowEntity(String entry, int row) {
		return getEntryEntity(entry).get(row);
	}

	public void deleteEntryData(String entry) {
		getEntryEntity(entry).clear();
	}

	public void batchCreateNewEntryRow(String entry, int count) {
		for (int i = 0; i < count; i++) {
			getEntryEntity(entry).add(new DynamicObject(entry));
		}
	}
}
