// Stand-in for the host platform: workflow permissions, answered from grants stored as rows; nothing is granted by default.
package kd.bos.workflow.engine;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;

public class WfPermUtils {
	public static void grantTaskHandlerPerm(long userId, String appId) {
		DynamicObject grant = new DynamicObject("wf_taskhandlerperm");
		grant.set("userId", userId);
		grant.set("appId", appId);
		DB.save(grant);
	}

	public static boolean hasTaskHandlerPerm(String appId) {
		QFilter filter = new QFilter("userId", "=", RequestContext.get().getCurrUserId()).and("appId", "=", appId);
		return !DB.query("wf_taskhandlerperm", filter.toArray(), null).isEmpty();
	}
}
