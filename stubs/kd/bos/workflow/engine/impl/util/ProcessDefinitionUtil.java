// Stand-in for the host platform: process models deployed by scheme and definition id, kept in the scheme rows; getDeployedProcesses serves own code (the plug-in scan).
package kd.bos.workflow.engine.impl.util;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.Process;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntityManager;

public class ProcessDefinitionUtil {
	public static void deploy(Long schemeId, Long procDefId, String type, Process process) {
		DynamicObject definition = new DynamicObject("wf_processdefinition");
		definition.set("id", procDefId);
		definition.set("name", process.getNumber());
		definition.set("type", type);
		DB.save(definition);
		DynamicObject scheme = new DynamicObject("wf_dynconfigscheme");
		scheme.set("id", schemeId);
		scheme.set("processDefinitionId", procDefId);
		scheme.set("process", process);
		DB.save(scheme);
	}

	public static Collection<Process> getDeployedProcesses() {
		return processes(null);
	}

	public static Process getProcessBySchemeId(Long schemeId) {
		return processes(new QFilter("id", "=", schemeId).toArray()).stream().findFirst().orElse(null);
	}

	public static Process getProcessByProcInstId(Long procInstId) {
		HistoricProcessInstanceEntity procInst = new HistoricProcessInstanceEntityManager().findById(procInstId);
		return procInst == null ? null : getProcessBySchemeId(procInst.getSchemeId());
	}

	public static BpmnModel getBpmnModel(Long procDefId, Long procInstId) {
		return new BpmnModel(getProcessByProcInstId(procInstId));
	}

	private static List<Process> processes(QFilter[] filters) {
		return DB.query("wf_dynconfigscheme", filters, null).stream().map(s -> (Process) s.get("process")).distinct().collect(Collectors.toList());
	}
}
