// Stand-in for the host platform: the services the host registered, by type.
package kd.bos.workflow.service.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory {
	private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

	public static <T> void register(Class<T> type, T service) {
		SERVICES.put(type, service);
	}

	public static Object getService(Class<?> type) {
		return SERVICES.get(type);
	}
}
