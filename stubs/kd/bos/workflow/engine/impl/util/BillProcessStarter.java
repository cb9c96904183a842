// Stand-in for the host platform: starts a bill's process, an execution row under the newest process definition of the bill's entity.
package kd.bos.workflow.engine.impl.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.exception.WFException;

public class BillProcessStarter {
	public static long start(String entityNumber, String businessKey) {
		DynamicObjectCollection definitions = DB.query("wf_processdefinition",
				new QFilter("entitynumber", "=", entityNumber).toArray(), "id desc");
		if (definitions.isEmpty()) {
			throw new WFException("No process is deployed for the entity " + entityNumber + ".");
		}
		DynamicObject execution = new DynamicObject("wf_execution");
		execution.set("processdefinitionid", definitions.get(0).getLong("id"));
		execution.set("entitynumber", entityNumber);
		execution.set("businesskey", businessKey);
		DB.save(execution);
		return execution.getLong("id");
	}
}
