// Stand-in for the host platform: creates a process instance (its execution, one child execution, its historic row and variables).
package kd.bos.workflow.engine.impl.util;

import java.util.Date;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.bpmn.model.Process;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntityManager;
import kd.bos.workflow.engine.repository.ProcessDefinition;

public class ProcessInstanceHelper {
	public ExecutionEntity createAndStartProcessInstanceWithInitialFlowElement(ProcessDefinition definition, String businessKey,
			String name, FlowElement initial, Process process, Map<String, Object> vars, Map<String, Object> transientVars, boolean start) {
		ExecutionEntityManager executions = new ExecutionEntityManager();
		ExecutionEntity procInst = executions.create(), child = executions.create();
		procInst.setId(DB.genGlobalLongId());
		child.setParentId(procInst.getId());
		for (ExecutionEntity execution : new ExecutionEntity[] { procInst, child }) {
			execution.setProcessInstanceId(procInst.getId());
			execution.setProcessDefinitionId(definition.getId());
			execution.setCreateDate(new Date());
			executions.insert(execution);
		}
		HistoricProcessInstanceEntityManager manager = new HistoricProcessInstanceEntityManager();
		HistoricProcessInstanceEntity hi = manager.create();
		hi.setId(procInst.getId());
		hi.setBusinessKey(businessKey);
		hi.setEntitynumber((String) vars.get("entityNumber"));
		hi.setStartUserId(Long.valueOf(vars.getOrDefault("_initiator_", RequestContext.get().getUserId()).toString()));
		hi.setProcessDefinitionId(definition.getId());
		hi.setSchemeId((Long) vars.get("SCHEMEID"));
		hi.setSubject(name);
		hi.setCreateDate(new Date());
		Long root = (Long) vars.get("rootProcessInstanceId"), superExecutionId = (Long) vars.get("superExecutionId");
		hi.setRootProcessInstanceId(root == null ? procInst.getId() : root);
		hi.setSuperProcessInstanceId(superExecutionId == null ? null : executions.findById(superExecutionId).getProcessInstanceId());
		manager.insert(hi);
		vars.forEach(procInst::setVariable);
		return procInst;
	}
}
