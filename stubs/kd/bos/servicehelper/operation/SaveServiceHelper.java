// Stand-in for the host platform: saving data rows into the in-memory store.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;

public class SaveServiceHelper {
	public static void save(DynamicObject[] rows) {
		for (DynamicObject row : rows) {
			DB.save(row);
		}
	}
}
