// Stand-in for the host platform: workflow helpers; operation-log lines are stored as rows of bos_operationlog.
package kd.bos.workflow.engine;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.db.DB;

public class WfUtils {
	public static boolean isEmpty(Object value) {
		if (value instanceof CharSequence) {
			return value.toString().trim().isEmpty();
		}
		if (value instanceof Number) {
			return ((Number) value).longValue() == 0L;
		}
		if (value instanceof Map) {
			return ((Map<?, ?>) value).isEmpty();
		}
		return value instanceof Collection ? ((Collection<?>) value).isEmpty() : value == null;
	}

	public static boolean isNotEmpty(Object value) {
		return !isEmpty(value);
	}

	public static boolean isEmptyForCollection(Collection<?> value) {
		return value == null || value.isEmpty();
	}

	public static boolean isNotEmptyForCollection(Collection<?> value) {
		return !isEmptyForCollection(value);
	}

	public static boolean isEmptyForMap(Map<?, ?> value) {
		return value == null || value.isEmpty();
	}

	public static String getExceptionStacktrace(Exception e) {
		StringWriter text = new StringWriter();
		e.printStackTrace(new PrintWriter(text));
		return text.toString();
	}

	public static void addOpLog(String entity, String operation, Object name, MultiLangEnumBridge desc, Object... args) {
		addOpLogByAppId("wf", entity, operation, name, desc, args);
	}

	public static void addOpLogByAppId(String appId, String entity, String operation, Object name,
			MultiLangEnumBridge desc, Object... args) {
		DynamicObject row = new DynamicObject("bos_operationlog");
		row.set("appid", appId);
		row.set("entity", entity);
		row.set("operation", operation);
		row.set("name", name instanceof MultiLangEnumBridge ? ((MultiLangEnumBridge) name).loadKDString() : name);
		row.set("desc", desc.loadKDString());
		DB.save(row);
	}
}
