package kd.bos.workflow.devops;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;

/** Stores test rows in the stand-in store from property/value pairs. */
public class Rows {

	/**
	 * kv alternates property name and value; an odd length throws when reading kv[i + 1].
	 */
	public static DynamicObject row(String entity, Object... kv) {
		DynamicObject row = new DynamicObject(entity);
		for (int i = 0; i < kv.length; i += 2) {
			row.set((String) kv[i], kv[i + 1]);
		}
		DB.save(row);
		return row;
	}

	/**
	 * The id is read after DB.save has stored the row.
	 */
	public static long id(String entity, Object... kv) {
		return row(entity, kv).getLong("id");
	}
}
