// Stand-in for the host platform: resource texts; the given text is returned as it is.
package kd.bos.dataentity.resource;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;

public class ResManager {
	public static String loadKDString(String text, String key, String project, Object... args) {
		return text;
	}

	public static ILocaleString getLocaleString(String text, String key, String project) {
		return new LocaleString(text);
	}
}
