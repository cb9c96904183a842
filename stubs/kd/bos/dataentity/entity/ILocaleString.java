// Stand-in for the host platform: a text kept per language code.
package kd.bos.dataentity.entity;

import java.util.Map;

public interface ILocaleString extends Map<String, String> {
	default String getLocaleValue_zh_CN() {
		return get("zh_CN");
	}
}
