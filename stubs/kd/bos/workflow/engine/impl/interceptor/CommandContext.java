// Stand-in for the host platform: the context of one command; entity managers are made on first use by their no-arg constructor.
package kd.bos.workflow.engine.impl.interceptor;

import java.util.HashMap;
import java.util.Map;

import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricIdentityLinkEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricVariableInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.management.DynamicConfigSchemeEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.DynamicResourceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.task.CommentEntityManager;

public class CommandContext {
	private final ProcessEngineConfigurationImpl processEngineConfiguration;
	private final Map<Class<?>, Object> managers = new HashMap<>();

	public CommandContext(ProcessEngineConfigurationImpl processEngineConfiguration) {
		this.processEngineConfiguration = processEngineConfiguration;
	}

	public ProcessEngineConfigurationImpl getProcessEngineConfiguration() {
		return processEngineConfiguration;
	}

	public <T> T getEntityManager(Class<T> type) {
		return type.cast(managers.computeIfAbsent(type, k -> {
			try {
				return k.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}));
	}

	public HistoricProcessInstanceEntityManager getHistoricProcessInstanceEntityManager() {
		return getEntityManager(HistoricProcessInstanceEntityManager.class);
	}

	public HistoricActivityInstanceEntityManager getHistoricActivityInstanceEntityManager() {
		return getEntityManager(HistoricActivityInstanceEntityManager.class);
	}

	public HistoricVariableInstanceEntityManager getHistoricVariableInstanceEntityManager() {
		return getEntityManager(HistoricVariableInstanceEntityManager.class);
	}

	public HistoricTaskInstanceEntityManager getHistoricTaskInstanceEntityManager() {
		return getEntityManager(HistoricTaskInstanceEntityManager.class);
	}

	public HistoricIdentityLinkEntityManager getHistoricIdentityLinkEntityManager() {
		return getEntityManager(HistoricIdentityLinkEntityManager.class);
	}

	public CommentEntityManager getCommentEntityManager() {
		return getEntityManager(CommentEntityManager.class);
	}

	public DynamicResourceEntityManager getDynamicResourceEntityManager() {
		return getEntityManager(DynamicResourceEntityManager.class);
	}

	public DynamicConfigSchemeEntityManager getDynamicConfigSchemeEntityManager() {
		return getEntityManager(DynamicConfigSchemeEntityManager.class);
	}

	public ExecutionEntityManager getExecutionEntityManager() {
		return getEntityManager(ExecutionEntityManager.class);
	}

	public ProcessDefinitionEntityManager getProcessDefinitionEntityManager() {
		return getEntityManager(ProcessDefinitionEntityManager.class);
	}
}
