// Stand-in for the host platform: the workflow service, handing out the services registered with it.
package kd.bos.workflow.service;

import java.util.HashMap;
import java.util.Map;

import kd.bos.workflow.engine.HistoryService;
import kd.bos.workflow.engine.RepositoryService;

public class WorkflowService {
	private final Map<Class<?>, Object> services = new HashMap<>();

	public WorkflowService() {
		register(HistoryService.class, new HistoryService());
		register(RepositoryService.class, new RepositoryService());
	}

	public <T> void register(Class<T> type, T service) {
		services.put(type, service);
	}

	public RepositoryService getRepositoryService() {
		return getService(RepositoryService.class);
	}

	public <T> T getService(Class<T> type) {
		return type.cast(services.get(type));
	}
}
