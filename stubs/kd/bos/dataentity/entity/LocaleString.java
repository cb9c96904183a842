// Stand-in for the host platform: the plain ILocaleString, made from its zh_CN text.
package kd.bos.dataentity.entity;

import java.util.HashMap;

public class LocaleString extends HashMap<String, String> implements ILocaleString {
	private static final long serialVersionUID = 1L;

	public LocaleString(String zhCN) {
		put("zh_CN", zhCN);
	}
}
