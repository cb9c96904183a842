// Stand-in for the host platform: permission checks, answered from grants kept in the store (nothing granted by default).
package kd.bos.servicehelper.permission;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;

public class PermissionServiceHelper {
	private static final String GRANT = "perm_grant";

	public static void grant(long userId, String appId, String entity, String permItem) {
		DynamicObject row = new DynamicObject(GRANT);
		row.set("user", userId);
		row.set("app", appId);
		row.set("entity", entity);
		row.set("item", permItem);
		DB.save(row);
	}

	public static boolean hasSpecificPerm(long userId, String appId, String entity, String permItem) {
		QFilter f = new QFilter("user", "=", userId).and("app", "=", appId).and("entity", "=", entity).and("item", "=", permItem);
		return !DB.query(GRANT, f.toArray(), null).isEmpty();
	}
}
