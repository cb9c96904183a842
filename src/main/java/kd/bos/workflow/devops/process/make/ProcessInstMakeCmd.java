/*
 * Rebuilds a running workflow process instance from supplied node and variable data instead of
 * running the process normally. execute checks permission and input, then resolves the process
 * definition and the scheme-specific process model, and creates the instance. It then empties a
 * first-in first-out agenda of node operations kept in a MigrateContext, starting from the
 * supplied node whose act type matches the model's initial element. Each operation goes to a
 * migrator chosen by the node's act type. The shared context carries the command context, node
 * map, scheme id, definition, model and the created execution from step to step. Variables are
 * written after all nodes, and the instance subject and dates are overwritten with the supplied
 * values both right after creation and again at the end.
 */
package kd.bos.workflow.devops.process.make;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.Process;
import kd.bos.workflow.devops.process.make.node.AuditTaskMaker;
import kd.bos.workflow.devops.process.make.node.CallActivityMultiInstanceMaker;
import kd.bos.workflow.devops.process.make.node.EndEventMaker;
import kd.bos.workflow.devops.process.make.node.UserTaskMaker;
import kd.bos.workflow.devops.process.make.node.WaitTaskMaker;
import kd.bos.workflow.devops.process.make.node.YunzhijiaMultiInstanceMaker;
import kd.bos.workflow.engine.WfPermUtils;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.deploy.DeploymentManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.management.DynamicConfigSchemeEntity;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntityImpl;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;
import kd.bos.workflow.engine.impl.util.ProcessDefinitionUtil;
import kd.bos.workflow.engine.impl.util.ProcessInstanceHelper;
import kd.bos.workflow.engine.process.NodeData;
import kd.bos.workflow.engine.process.ProcessInstData;
import kd.bos.workflow.engine.process.ProcessVariableData;
import kd.bos.workflow.engine.repository.ProcessDefinition;
import kd.bos.workflow.exception.WFEngineException;
import kd.bos.workflow.exception.WFException;
import kd.bos.workflow.exception.WFObjectNotFoundException;

/**
 * 根据传入的数据恢复流程实例
 *
 */
public class ProcessInstMakeCmd implements Command<Void> {
    private static Log log = LogFactory.getLog(ProcessInstMakeCmd.class);
    /**
     * Both ids are set only by the three-argument constructor. With the one-argument constructor
     * they stay null and are still stored as the rootProcessInstanceId and superExecutionId start
     * variables.
     */
    private Long rootProInstId;
    private Long superExecutionId;

    /**
     * Input describing the instance to rebuild, read by almost every step; its node list must not
     * be null or empty.
     */
    private ProcessInstData processInstData;

    public ProcessInstMakeCmd(ProcessInstData processInstData) {
        this.processInstData = processInstData;
    }

    public ProcessInstMakeCmd(Long rootProInstId,Long superExecutionId,ProcessInstData processInstData) {
        this.rootProInstId = rootProInstId;
        this.superExecutionId = superExecutionId;
        this.processInstData = processInstData;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        // The permission check runs before input validation, so a caller without the api_v2 task
        // handler permission is rejected even when the data is empty.
        if (!WfPermUtils.hasTaskHandlerPerm("api_v2")) {
            throw new WFException(ResManager.loadKDString("您没有任务处理权限，不能调用流程数据迁移接口。", "ProcessInstMakeCmd_1", "bos-wf-devops", new Object[0]));
        }
        if (processInstData == null || WfUtils.isEmptyForCollection(processInstData.getNodeList())) {
            throw new WFException(ResManager.loadKDString("参数错误，流程数据或节点数据为空。", "ProcessInstMakeCmd_2", "bos-wf-devops", new Object[0]));
        }
        // The node map is built here from the node list, so this has to follow the null and empty
        // checks above.
        MigrateContext context = initMigrateContext(commandContext);
        // 初始化流程信息
        initProcdefInfo(context);
        log.debug(String.format("开始初始化流程实例[businessKey = %s]", processInstData.getBusinessKey()));
        // 创建流程实例信息
        createProcInstInfo(context);
        log.debug(String.format("初始化流程实例成功[businessKey = %s, procInstId = %s]", processInstData.getBusinessKey(), context.getProcessInstanceExecution().getId()));

        // 计划启动事件任务
        context.planNodeOperation(context.getProcessInstanceExecution().getExecutions().get(0), getStartEventAct(context));

        // 执行任务
        planAndExecute(context);

        saveVariables(context);

        // Runs a second time after the nodes are migrated and variables set. It writes the
        // supplied subject again and uses the supplied create date as both create and modify date
        // on the instance and its history record.
        updateProcessInst(commandContext, context.getProcessInstanceExecution());

        return null;
    }

    private void saveVariables(MigrateContext context) {
        // 节点迁移完成后，设置迁移标识变量
        context.getProcessInstanceExecution().setVariable("migration", true);
        List<ProcessVariableData> vars = processInstData.getVariables();
        if (WfUtils.isEmptyForCollection(vars)) {
            return;
        }
        for (ProcessVariableData variable : vars) {
            context.getProcessInstanceExecution().setVariable(variable.getName(), variable.getValue());
        }
    }

    private MigrateContext initMigrateContext(CommandContext commandContext) {
        MigrateContext migrateContext = new MigrateContext();
        migrateContext.setCommandContext(commandContext);
        migrateContext.setAllNodes(initNodeMap());
        return migrateContext;
    }

    private void planAndExecute(MigrateContext context) {
        // The agenda is polled from its head, so operations run in the order they were planned.
        // Any operations planned while a migrator runs are handled by this same loop.
        LinkedList<NodeOperation> agenda = context.getAgenda();

        // 需要及时结束迁移的节点，防止出现循环迁移
        List<Long> migratedNodes = new ArrayList<>(processInstData.getNodeList().size());
        log.debug(String.format("流程实例[id = %s]开始进行节点迁移", context.getProcessInstanceExecution().getId()));
        int count = 0;
        while (!agenda.isEmpty()) {
            // count is checked before each poll, so at most 5001 operations run and the next one
            // throws. This stops endless rebuilding when the supplied data leads round in a
            // circle.
            if (count > 5000) {
                throw new WFException(ResManager.loadKDString("迁移的节点数量已达上限5000次，请排查参数是否出现死循环", "ProcessInstMakeCmd_3", "bos-wf-devops", new Object[0]));
            }
            NodeOperation operation = agenda.poll();
            NodeData nodeData = operation.getNodeData();
            log.debug(String.format("开始迁移节点，nodeId : %s", nodeData.getId()));
            // A node id that already finished migrating and appears again aborts the whole rebuild
            // rather than being processed twice.
            if (migratedNodes.contains(nodeData.getId())) {
                throw new WFException(String.format(ResManager.loadKDString("id为[%s]的节点数据出现了两次及两次以上，请检查节点数据", "ProcessInstMakeCmd_4", "bos-wf-devops", new Object[0]), nodeData.getId()));
            }
            IMigrator migrator = getMigrator(nodeData);
            // Per the log messages, true means the node is finished and false means it is still
            // waiting for other branches to converge.
            if (migrator.migrate(context, operation)) {
                migratedNodes.add(nodeData.getId());
                log.debug(String.format("节点迁移完成，nodeId : %s", nodeData.getId()));
            }else {
                log.debug(String.format("节点迁移未完成，等待汇聚。nodeId : %s", nodeData.getId()));
            }
            count++;
        }
    }

    private IMigrator getMigrator(NodeData nodeData) {
        // A switch on a String throws NullPointerException when the act type is null.
        String stencilType = nodeData.getActType();
        // A new migrator is created for every operation. Act types not listed here fall back to
        // DefaultMaker, while the two image upload types reject the whole process.
        switch (stencilType) {
            case "CallActivity":
                return new CallActivityMultiInstanceMaker();
            case "UserTask":
                return new UserTaskMaker();
            case "AuditTask":
            case "SSCApprove":
                return new AuditTaskMaker();
            case "EndNoneEvent":
            case "EndErrorEvent":
            case "EndCancelEvent":
            case "EndTerminateEvent":
                return new EndEventMaker();
            case "YunzhijiaTask":
                return new YunzhijiaMultiInstanceMaker();
            case "WaitTask":
                return new WaitTaskMaker();
            case "SSCImageUpload":
            case "SSCImageUploadNew":
                throw new WFException(ResManager.loadKDString("迁移接口暂不支持含影像上传节点的流程", "ProcessInstMakeCmd_6", "bos-wf-devops", new Object[0]));
            default:
                return new DefaultMaker();
        }
    }

    private Map<Long, NodeData> initNodeMap() {
        // If two supplied nodes share an id, the later one in the list replaces the earlier one in
        // this map.
        Map<Long, NodeData> allNodes = new HashMap<>(processInstData.getNodeList().size());
        for (NodeData nodeData : processInstData.getNodeList()) {
            allNodes.put(nodeData.getId(), nodeData);
        }
        return allNodes;
    }

    private void initProcdefInfo(MigrateContext context) {
        CommandContext commandContext = context.getCommandContext();
        if (WfUtils.isEmpty(processInstData.getProcDefId())) {
            throw new WFException(ResManager.loadKDString("参数错误，流程定义ID为空", "ProcessInstMakeCmd_7", "bos-wf-devops", new Object[0]));
        }
        // When no scheme id is supplied, the definition's default dynamic config scheme is used,
        // and a missing default scheme throws.
        Long schemeId = processInstData.getSchemeId();
        if (WfUtils.isEmpty(schemeId)) {
            DynamicConfigSchemeEntity dynamicSchemeEntity = commandContext.getDynamicConfigSchemeEntityManager()
                    .getDefaultSchemeByProcDefId(processInstData.getProcDefId());
            if (dynamicSchemeEntity == null) {
                throw new WFObjectNotFoundException("No dynamicScheme found for procdefid = '" + processInstData.getProcDefId() + "'", DynamicConfigSchemeEntity.class);
            }
            schemeId = dynamicSchemeEntity.getId();
        }
        context.setSchemeId(schemeId);

        DeploymentManager deploymentCache = commandContext.getProcessEngineConfiguration().getDeploymentManager();
        // The definition is looked up through the deployment manager by definition id. The process
        // model below, however, is loaded by scheme id.
        ProcessDefinition processDefinition = deploymentCache.findDeployedProcessDefinitionById(processInstData.getProcDefId());
        if (processDefinition == null) {
            throw new WFObjectNotFoundException("No process definition found for id = '" + processInstData.getProcDefId() + "'", ProcessDefinition.class);
        }
        context.setProcessDefinition(processDefinition);

        Process process = ProcessDefinitionUtil.getProcessBySchemeId(schemeId);
        if (process == null) {
            throw new WFEngineException("Cannot start process instance. Process model "
                    + processDefinition.getName() + " (id = " + processDefinition.getId() + ") could not be found");
        }
        context.setProcess(process);
    }

    private void createProcInstInfo(MigrateContext context) {
        CommandContext commandContext = context.getCommandContext();
        ProcessDefinition processDefinition = context.getProcessDefinition();
        Process process = context.getProcess();

        // Start variables for the new instance. _initiator_ calls toString on the initiator, so a
        // null initiator throws here. processType casts the definition to
        // ProcessDefinitionEntityImpl and needs that implementation.
        Map<String, Object> variables = new HashMap<>(16);
        variables.put("entityNumber", processInstData.getEntityNumber());
        variables.put("_initiator_", processInstData.getInitor().toString());
        variables.put("SCHEMEID", context.getSchemeId());
        variables.put("_operation_", processInstData.getOperation());
        variables.put("processType", ((ProcessDefinitionEntityImpl) processDefinition).getType());
        variables.put("rootProcessInstanceId",rootProInstId);
        variables.put("superExecutionId",superExecutionId);


        ProcessInstanceHelper processInstanceHelper = commandContext.
                getProcessEngineConfiguration().getProcessInstanceHelper();
        // Creates the instance at the model's initial flow element with the supplied business key
        // and the start variables above.
        ExecutionEntity processInstanceExecution = processInstanceHelper.
                createAndStartProcessInstanceWithInitialFlowElement(processDefinition,
                processInstData.getBusinessKey(), null,
                process.getInitialFlowElement(), process, variables, null, false);
        context.setProcessInstanceExecution(processInstanceExecution);
        BpmnModel bpm = ProcessDefinitionUtil.getBpmnModel(processInstanceExecution.getProcessDefinitionId(), processInstanceExecution.getProcessInstanceId());
        // The auto-flow flag is copied into the context only when it is true; otherwise the
        // context keeps its own default.
        boolean isAutoProcess = bpm.isAutoFlow();
        if (isAutoProcess) {
            context.setAutoProcess(isAutoProcess);
        }
        // Stamps the supplied subject and dates right after creation, before any node is migrated.
        updateProcessInst(commandContext, processInstanceExecution);
        // The first child execution gets the supplied create date as both create and modify date.
        // It is the same execution that execute plans the start node on.
        ExecutionEntity execution = processInstanceExecution.getExecutions().get(0);
        execution.setCreateDate(processInstData.getCreateDate());
        execution.setModifyDate(processInstData.getCreateDate());
        commandContext.getExecutionEntityManager().update(execution);
    }

    private void updateProcessInst(CommandContext commandContext, ExecutionEntity processInstanceExecution) {
        processInstanceExecution.setSubject(processInstData.getSubject());
        processInstanceExecution.setCreateDate(processInstData.getCreateDate());
        processInstanceExecution.setModifyDate(processInstData.getCreateDate());
        commandContext.getExecutionEntityManager().update(processInstanceExecution);
        // The history record is fetched with the instance execution's id and is updated in the
        // same way as the runtime instance.
        HistoricProcessInstanceEntity hisEntity = commandContext.getHistoricProcessInstanceEntityManager().findById(processInstanceExecution.getId());
        hisEntity.setSubject(processInstData.getSubject());
        hisEntity.setCreateDate(processInstData.getCreateDate());
        hisEntity.setModifyDate(processInstData.getCreateDate());
        commandContext.getHistoricProcessInstanceEntityManager().update(hisEntity);
    }

    private NodeData getStartEventAct(MigrateContext context) {
        for (NodeData nodeData : processInstData.getNodeList()) {
            // Matching is by type, not by id. If several supplied nodes have the initial element's
            // type, the first one in the list is used.
            if (context.getProcess().getInitialFlowElement().getType().equals(nodeData.getActType())) {
                return nodeData;
            }
        }
        throw new WFEngineException(ResManager.loadKDString("在传入的节点数据中未匹配到开始节点", "ProcessInstMakeCmd_8", "bos-wf-devops", new Object[0]));
    }


}
