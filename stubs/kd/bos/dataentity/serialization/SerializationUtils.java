// Stand-in for the host platform: serialization; a plain JSON writer for maps, texts, numbers and booleans.
package kd.bos.dataentity.serialization;

import java.util.Map;
import java.util.stream.Collectors;

public class SerializationUtils {
	public static String toJsonString(Object v) {
		if (v instanceof Map) {
			return ((Map<?, ?>) v).entrySet().stream().map(e -> toJsonString("" + e.getKey()) + ":" + toJsonString(e.getValue()))
					.collect(Collectors.joining(",", "{", "}"));
		}
		return v == null || v instanceof Number || v instanceof Boolean ? "" + v
				: '"' + v.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
