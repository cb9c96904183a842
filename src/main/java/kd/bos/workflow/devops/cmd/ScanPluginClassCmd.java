/*
 * Walks every deployed process, each of its flow elements and each plug-in those elements name. It
 * inserts a plugin-process row for every pair of plug-in and process number that is not yet
 * stored.
 */
package kd.bos.workflow.devops.cmd;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.bpmn.model.Process;
import kd.bos.workflow.devops.entity.PluginProcInfoEntity;
import kd.bos.workflow.devops.entity.PluginProcInfoEntityManager;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.util.ProcessDefinitionUtil;

/**
 * Stores a plugin-process row for each plug-in class a deployed process names, once per pair.
 */
public class ScanPluginClassCmd implements Command<Void> {

	@Override
	public Void execute(CommandContext commandContext) {
		PluginProcInfoEntityManager manager = commandContext.getEntityManager(PluginProcInfoEntityManager.class);
		for (Process process : ProcessDefinitionUtil.getDeployedProcesses()) {
			for (FlowElement element : process.getFlowElements()) {
				for (String plugin : element.getPlugins()) {
					QFilter filter = new QFilter("pluginno", "=", plugin).and("processno", "=", process.getNumber());
					// Querying before each insert keeps a rerun from storing a pair again; this
					// costs one query for every plug-in name met, repeats included.
					if (manager.findByQueryFilters(filter.toArray()).isEmpty()) {
						PluginProcInfoEntity info = manager.create();
						info.setPluginno(plugin);
						info.setProcessno(process.getNumber());
						manager.insert(info);
					}
				}
			}
		}
		return null;
	}
}
