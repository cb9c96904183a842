/*
 * Builds a ProcessInstData snapshot of one process instance's history: header fields, declared
 * variables, and a list of nodes carrying comments, participants, next-node links and
 * dynamic-change markers. execute checks the inputs and calls initProcessInstData. That method
 * loads all history rows for the instance once, then walks them breadth-first from the first
 * activity row, following rows whose sourceElementId points back at the node just built. Call
 * activities recurse into the called instance with a fresh queue, and YunzhijiaTask rows sharing a
 * parent task are folded into one grouped node. Sequence flows absent from the scheme decide the
 * preceding node's dynamic type. The dynNodes and isCurrentSubProcess fields live on the instance,
 * are shared across the recursion and are never cleared.
 */
package kd.bos.workflow.devops.process.make;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.bpmn.model.AuditTask;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.bpmn.model.Process;
import kd.bos.workflow.bpmn.model.Variable;
import kd.bos.workflow.bpmn.model.YunzhijiaTask;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricIdentityLinkEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricVariableInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricVariableInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.DynamicResourceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.CommentEntity;
import kd.bos.workflow.engine.impl.util.ProcessDefinitionUtil;
import kd.bos.workflow.engine.process.NodeData;
import kd.bos.workflow.engine.process.ProcessInstData;
import kd.bos.workflow.engine.process.ProcessVariableData;
import kd.bos.workflow.exception.WFException;

public class GetProcessMakeDataCmd implements Command<ProcessInstData> {
    /**
     * Root process instance id; nested sub-process instances are passed as arguments instead, so
     * only execute reads this field.
     */
    private Long procInstId;

    /**
     * Ids of activity rows that count as still running. A matching non-end node, or YunzhijiaTask
     * child, gets its end date cleared, which also stops the walk from following it.
     */
    private List<Long> currentActIds;

    /**
     * Ids of activity rows, dynamic sequence flows and grouped parent tasks to be flagged dynamic.
     * An id must be added before its node leaves the queue, because the flag is read only when the
     * node is built.
     */
    private Set<Long> dynNodes = new HashSet<>(16);

    /**
     * Breadth-first work queue of activity rows still to be turned into nodes. A nested call for a
     * sub-process walks a queue of its own, and the parent's queue is restored after it.
     */
    private LinkedList<HistoricActivityInstanceEntity> nodeDataLink = new LinkedList<>();

    /**
     * Per process instance id, whether any node of that instance ended with no end date; written
     * at the end of each initProcessInstData and read by initActivityNode right after the
     * recursive call.
     */
    private Map<Long, Boolean> isCurrentSubProcess = new HashMap<>(16);

    public GetProcessMakeDataCmd(Long procInstId, List<Long> currentActIds) {
        this.procInstId = procInstId;
        this.currentActIds = currentActIds;
    }

    @Override
    public ProcessInstData execute(CommandContext commandContext) {
        // Both arguments are required; an empty list fails just like a null one.
        if (WfUtils.isEmpty(procInstId) || WfUtils.isEmptyForCollection(currentActIds)) {
            throw new WFException(String.format(ResManager.loadKDString("流程实例ID[%1$s]或当前活动实例ID[%2$s]为空，请检查",
                    "GetProcessMakeDataCmd_1", "bos-wf-devops", new Object[0]), procInstId, currentActIds));
        }
        return initProcessInstData(commandContext, this.procInstId);
    }

    private ProcessInstData initProcessInstData(CommandContext commandContext, Long processInstId) {
        // Runs for every instance, including called sub-processes, so a free-flow sub-process
        // fails the whole command.
        checkProcess(commandContext, processInstId);

        ProcessInstData processInstData = new ProcessInstData();
        boolean isCurrentProc = false;
        HistoricProcessInstanceEntityManager hiProcInstManager = commandContext
                .getHistoricProcessInstanceEntityManager();
        HistoricActivityInstanceEntityManager hiActInstManager = commandContext
                .getHistoricActivityInstanceEntityManager();

        // All activity rows of the instance; the walk scans this list for successors, and
        // initYunzhijiaNode removes grouped child rows from it.
        List<HistoricActivityInstanceEntity> hiActInsts = hiActInstManager.findByProcessInstanceId(processInstId);

        // Comments, tasks and participant links are loaded once per instance and searched in
        // memory by the find helpers below.
        List<CommentEntity> allCommentEntitys = commandContext.getCommentEntityManager()
                .findByQueryFilters(new QFilter[] { new QFilter("processInstanceId", "=", processInstId) });

        List<HistoricTaskInstanceEntity> allHiTaskEntitys = commandContext.getHistoricTaskInstanceEntityManager()
                .findByQueryFilters(new QFilter[] { new QFilter("processInstanceId", "=", processInstId) });

        List<HistoricIdentityLinkEntity> allHiParticipants = commandContext.getHistoricIdentityLinkEntityManager()
                .findByProcInstIdAndType(processInstId, "participant");

        HistoricProcessInstanceEntity hiProcInst = hiProcInstManager
                .findById(processInstId);

        // The scheme's definition supplies the declared variables and is the reference for
        // spotting sequence flows added at run time; realProcess, looked up by instance id, is
        // used only for add-sign details.
        Process process = ProcessDefinitionUtil.getProcessBySchemeId(hiProcInst.getSchemeId());

        Process realProcess = ProcessDefinitionUtil.getProcessByProcInstId(processInstId);

        // A non-empty super process instance id marks this instance as called from another
        // process.
        if (WfUtils.isNotEmpty(hiProcInst.getSuperProcessInstanceId())) {
            processInstData.setIsSubProcess(true);
        } else {
            processInstData.setIsSubProcess(false);
        }

        processInstData.setBusinessKey(hiProcInst.getBusinessKey());

        processInstData.setEntityNumber(hiProcInst.getEntitynumber());

        processInstData.setInitor(hiProcInst.getStartUserId());

        processInstData.setProcDefId(hiProcInst.getProcessDefinitionId());
        processInstData.setSchemeId(hiProcInst.getSchemeId());
        processInstData.setSubject(hiProcInst.getSubject());
        processInstData.setCreateDate(hiProcInst.getCreateDate());

        // Runs before the walk, so an operation read from the _operation_ variable can later be
        // replaced by the first node that carries an audit number.
        putProcessVariables(commandContext, processInstId, processInstData, process);

        List<NodeData> nodeList = new ArrayList<>(10);
        if (WfUtils.isNotEmptyForCollection(hiActInsts)) {
            // The walk is seeded with the first row the query returned; rows not reachable from it
            // through sourceElementId links never become nodes.
            this.nodeDataLink.add(hiActInsts.get(0));
        }

        boolean isFirstUserNode = true;

        while (!this.nodeDataLink.isEmpty()) {
            boolean isEndNode = false;
            // Ids of the rows this node stands for; successors are rows whose sourceElementId is
            // in this set. A grouped YunzhijiaTask node puts all its child rows here.
            Set<Long> sourceElementIds = new HashSet<>(5);

            HistoricActivityInstanceEntity hiActInst = this.nodeDataLink.poll();
            // Throws for image-upload nodes before anything is built, which aborts the whole
            // command.
            checkNode(hiActInst);

            String actType = hiActInst.getActivityType();
            NodeData node = new NodeData();

            // Default dates come from the activity row; the grouped YunzhijiaTask branch
            // overwrites them with the parent task's dates.
            node.setCreateDate(hiActInst.getCreateDate());
            node.setEndDate(hiActInst.getEndTime());
            switch (actType) {
            case "YunzhijiaTask":
                initYunzhijiaNode(node, hiActInst, sourceElementIds, hiActInsts, allHiTaskEntitys, allCommentEntitys,
                        allHiParticipants);
                break;
            case "CallActivity":
                initDefaultNode(node, hiActInst, sourceElementIds, allHiTaskEntitys, allCommentEntitys,
                        allHiParticipants);
                // The node is first filled from the call activity row, then gets the called
                // instance attached as a child process and may be reopened.
                initActivityNode(commandContext, hiActInst, allCommentEntitys, node);
                break;
            case "EndNoneEvent":
            case "EndErrorEvent":
            case "EndCancelEvent":
            case "EndTerminateEvent":
                // End nodes keep their end date even when listed in currentActIds.
                isEndNode = true;
                initDefaultNode(node, hiActInst, sourceElementIds, allHiTaskEntitys, allCommentEntitys,
                        allHiParticipants);
                break;
            default:
                initDefaultNode(node, hiActInst, sourceElementIds, allHiTaskEntitys, allCommentEntitys,
                        allHiParticipants);
                break;
            }

            // Only the first node reached with an audit number sets the operation. For example,
            // nodes A (no comment), B (audit number x) and C (audit number y) give operation x.
            if (WfUtils.isNotEmpty(node.getAuditNumber()) && isFirstUserNode) {
                processInstData.setOperation(node.getAuditNumber());
                isFirstUserNode = false;
            }

            // Clearing the end date marks the node as open; dealDynNodeAndContinue then stops
            // there, so nothing after a running node is walked.
            if (this.currentActIds.contains(hiActInst.getId()) && !isEndNode) {
                node.setEndDate(null);
            }
            dealDynNodeAndContinue(process, realProcess, node, hiActInst, hiActInsts, sourceElementIds);

            nodeList.add(node);
            // One open node makes the whole instance count as current, and through
            // initActivityNode this reopens the call activity in the parent.
            if (node.getEndDate() == null) {
                isCurrentProc = true;
            }
        }
        this.isCurrentSubProcess.put(processInstId, isCurrentProc);

        processInstData.setNodeList(nodeList);
        return processInstData;
    }

    /**
     * Copies the row's own fields onto the node. When the row has a task, it also copies the first
     * plain comment for that task, the task subject and the participant user ids. Adding the row
     * id to sourceElementIds lets its successors be found.
     */
    private void initDefaultNode(NodeData node, HistoricActivityInstanceEntity hiActInst, Set<Long> sourceElementIds,
            List<HistoricTaskInstanceEntity> allHiTaskEntitys, List<CommentEntity> allCommentEntitys,
            List<HistoricIdentityLinkEntity> allHiParticipants) {
        sourceElementIds.add(hiActInst.getId());

        node.setId(hiActInst.getId());
        node.setActId(hiActInst.getActivityId());
        node.setActType(hiActInst.getActivityType());
        node.setAssigneeId(hiActInst.getAssigneeId());
        node.setExecutionType(hiActInst.getExecutionType());
        // Empty or unlisted skip reasons become a single space; see getSkipReasonCode.
        node.setSkipReason(getSkipReasonCode(hiActInst.getSkipReason()));
        Long taskId = hiActInst.getTaskId();
        if (WfUtils.isNotEmpty(taskId)) {
            CommentEntity comment = findCommentByTaskId(hiActInst.getTaskId(), allCommentEntitys);
            if (comment != null) {
                node.setAuditName(comment.getCommentResult());
                node.setApprovalMsg(comment.getCommentMessage());
                node.setAuditNumber(comment.getResultNumber());
                node.setAuditType(comment.getDecisionType());
            }
            HistoricTaskInstanceEntity historicTaskInstanceEntity = getHiTaskInstById(allHiTaskEntitys, taskId);
            if (historicTaskInstanceEntity != null) {
                node.setSubject(historicTaskInstanceEntity.getSubject());
            }
            List<Long> participants = findHistoricIdentityLinksByTaskId(allHiParticipants, taskId);
            node.setParticipants(participants);
        }
    }

    /**
     * Rejects instances that carry a freeflow or freeflowafternode dynamic resource; other dynamic
     * resource types pass.
     */
    private void checkProcess(CommandContext commandContext, Long processInstId) {
        List<DynamicResourceEntity> dyns = commandContext.getDynamicResourceEntityManager()
                .findByProcessInstanceId(processInstId);
        if (WfUtils.isNotEmptyForCollection(dyns)) {
            for (DynamicResourceEntity dyn : dyns) {
                if ("freeflow".equals(dyn.getType()) || "freeflowafternode".equals(dyn.getType())) {
                    throw new WFException(ResManager.loadKDString("迁移接口暂不支持含自由流的流程", "GetProcessMakeDataCmd_2",
                            "bos-wf-devops", new Object[0]));
                }
            }
        }
    }

    /**
     * Both image-upload types throw through the fall-through; any other type returns without
     * effect.
     */
    private void checkNode(HistoricActivityInstanceEntity hiActInst) {
        String activityType = hiActInst.getActivityType();
        switch (activityType) {
        case "SSCImageUpload":

        case "SSCImageUploadNew":
            throw new WFException(ResManager.loadKDString("迁移接口暂不支持含影像上传节点的流程",
                    "GetProcessMakeDataCmd_4", "bos-wf-devops", new Object[0]));
        }
    }

    /**
     * Builds the called process instance as a nested ProcessInstData, then takes the approval
     * fields from the parent instance's comment that names the called instance.
     */
    private void initActivityNode(CommandContext commandContext, HistoricActivityInstanceEntity hiActInst,
            List<CommentEntity> allCommentEntitys, NodeData node) {
        // The queue is swapped because the nested walk drains nodeDataLink until it is empty.
        // Sharing it would let the child walk consume the parent's pending rows; restoring it
        // afterwards lets the parent continue.
        LinkedList<HistoricActivityInstanceEntity> parentNodeDataLink = this.nodeDataLink;
        this.nodeDataLink = new LinkedList<>();
        node.setChildProcess(initProcessInstData(commandContext, hiActInst.getCalledProcessInstanceId()));
        this.nodeDataLink = parentNodeDataLink;

        // The nested call always records its instance id before returning, so this lookup is
        // non-null. An open sub-process keeps the call activity open, which stops the parent walk
        // here.
        if (this.isCurrentSubProcess.get(hiActInst.getCalledProcessInstanceId())) {
            node.setEndDate(null);
        }
        // Matched by subProcessInstanceId with no type check; a match overrides any comment fields
        // set by initDefaultNode.
        CommentEntity comment = findCommentByCalledProcessInstanceId(hiActInst.getCalledProcessInstanceId(),
                allCommentEntitys);
        if (comment != null) {
            node.setAuditName(comment.getCommentResult());
            node.setApprovalMsg(comment.getCommentMessage());
            node.setAuditNumber(comment.getResultNumber());
            node.setAuditType(comment.getDecisionType());
        }
    }

    /**
     * Rows without a parent task are built as plain nodes. Otherwise every row sharing the parent
     * task becomes a child of one grouped node. The group takes its id, subject, dates and
     * execution type from the parent task, and its approval fields from the parent task's comment.
     */
    private void initYunzhijiaNode(NodeData node, HistoricActivityInstanceEntity hiActInst,
            Set<Long> sourceElementIds, List<HistoricActivityInstanceEntity> hiActInsts,
            List<HistoricTaskInstanceEntity> allHiTaskEntitys, List<CommentEntity> allCommentEntitys,
            List<HistoricIdentityLinkEntity> allHiParticipants) {
        if (WfUtils.isEmpty(hiActInst.getParentTaskId())) {
            initDefaultNode(node, hiActInst, sourceElementIds, allHiTaskEntitys, allCommentEntitys,
                    allHiParticipants);

            return;
        }

        HistoricTaskInstanceEntity historicTaskInstanceEntity = getHiTaskInstById(allHiTaskEntitys,
                hiActInst.getParentTaskId());
        // Without a parent task row the method returns early, leaving the node with only the
        // loop's dates and nothing in sourceElementIds, so no successors are followed from it.
        if (historicTaskInstanceEntity == null) {

            return;
        }
        node.setId(historicTaskInstanceEntity.getId());
        node.setSubject(historicTaskInstanceEntity.getSubject());
        // The grouped node has no single assignee; each child keeps its own.
        node.setAssigneeId(null);
        node.setCreateDate(historicTaskInstanceEntity.getCreateDate());
        node.setEndDate(historicTaskInstanceEntity.getEndTime());
        node.setExecutionType(historicTaskInstanceEntity.getExecutionType());

        CommentEntity parentComment = findCommentByTaskId(hiActInst.getParentTaskId(), allCommentEntitys);

        if (parentComment != null) {
            node.setAuditName(parentComment.getCommentResult());
            node.setApprovalMsg(parentComment.getCommentMessage());
            node.setAuditNumber(parentComment.getResultNumber());
            node.setAuditType(parentComment.getDecisionType());
        }

        List<NodeData> childNodeDatas = new ArrayList<>(10);
        List<HistoricActivityInstanceEntity> childHiActs = getHiActInstsByParentTaskId(hiActInsts,
                hiActInst.getParentTaskId());

        // The first child's activity id and type label the whole group.
        node.setActId(childHiActs.get(0).getActivityId());
        node.setActType(childHiActs.get(0).getActivityType());

        for (HistoricActivityInstanceEntity act : childHiActs) {
            NodeData childNode = new NodeData();
            childNode.setId(act.getId());
            childNode.setActId(act.getActivityId());
            childNode.setActType(act.getActivityType());
            childNode.setCreateDate(act.getCreateDate());
            childNode.setAssigneeId(act.getAssigneeId());
            childNode.setExecutionType(act.getExecutionType());
            childNode.setSkipReason(getSkipReasonCode(act.getSkipReason()));
            childNode.setEndDate(act.getEndTime());

            CommentEntity childComment = findCommentByTaskId(act.getTaskId(), allCommentEntitys);
            if (childComment != null) {
                childNode.setAuditName(childComment.getCommentResult());
                childNode.setApprovalMsg(childComment.getCommentMessage());
                childNode.setAuditNumber(childComment.getResultNumber());
                childNode.setAuditType(childComment.getDecisionType());
            }

            List<Long> participants = findHistoricIdentityLinksByTaskId(allHiParticipants, act.getTaskId());
            childNode.setParticipants(participants);
            // Any running child reopens both itself and the group, so the walk stops after the
            // group.
            if (this.currentActIds.contains(act.getId())) {
                childNode.setEndDate(null);
                node.setEndDate(null);
            }

            historicTaskInstanceEntity = getHiTaskInstById(allHiTaskEntitys, act.getTaskId());
            if (historicTaskInstanceEntity != null) {
                childNode.setSubject(historicTaskInstanceEntity.getSubject());
            }

            // A dynamic child makes the group dynamic, because the group's id, the parent task id,
            // is added to dynNodes for dealDynNodeAndContinue to flag.
            if (this.dynNodes.contains(childNode.getId())) {
                this.dynNodes.add(node.getId());
            }
            childNodeDatas.add(childNode);
            // Every child id feeds the successor search. Removing the row from the shared list
            // keeps it from being returned again as a successor or grouped a second time.
            sourceElementIds.add(act.getId());
            hiActInsts.remove(act);
        }
        node.setChildNodes(childNodeDatas);
    }

    /**
     * Keeps only history variables whose name matches a variable declared in the scheme's process,
     * in history order; a name declared twice yields two entries. When no history variables exist,
     * the variable list is never set.
     */
    private void putProcessVariables(CommandContext commandContext, Long procInstId, ProcessInstData processInstData,
            Process process) {
        HistoricVariableInstanceEntityManager variableInstanceManager = commandContext
                .getHistoricVariableInstanceEntityManager();
        List<HistoricVariableInstanceEntity> variableEntitys = variableInstanceManager
                .findHistoricVariableInstancesByExecutionId(procInstId);

        if (WfUtils.isEmptyForCollection(variableEntitys)) {
            return;
        }
        List<ProcessVariableData> processVariables = new ArrayList<>(variableEntitys.size());

        List<Variable> processVars = process.getVariables();
        for (HistoricVariableInstanceEntity variableEntity : variableEntitys) {
            // _operation_ is read whether or not it is declared, and its value is cast to String.
            if ("_operation_".equals(variableEntity.getName())) {
                processInstData.setOperation((String) variableEntity.getValue());
            }
            // With no declared variables the result is an empty list, but _operation_ is still
            // read.
            if (WfUtils.isEmptyForCollection(processVars)) {
                continue;
            }
            for (Variable processVar : processVars) {
                if (processVar.getName().equals(variableEntity.getName())) {
                    ProcessVariableData processVariable = new ProcessVariableData();
                    processVariable.setName(variableEntity.getName());
                    processVariable.setValue(variableEntity.getValue());
                    processVariables.add(processVariable);
                }
            }
        }
        processInstData.setVariables(processVariables);
    }

    /**
     * Flags the node dynamic if its id was marked earlier, queues its successors and records their
     * ids as nextNodeIds. If a successor is a sequence flow missing from the scheme, it classifies
     * the change and marks the flow and the rows after it as dynamic.
     */
    private void dealDynNodeAndContinue(Process process, Process realProcess, NodeData node,
            HistoricActivityInstanceEntity currentActInst, List<HistoricActivityInstanceEntity> hiActInsts,
            Set<Long> sourceElementIds) {
        if (this.dynNodes.contains(node.getId())) {
            node.setIsDynamic(true);
        }

        // Open nodes get no successors queued, which ends that branch of the walk.
        if (node.getEndDate() == null) {

            return;
        }

        // For example, sourceElementIds {A} with rows B (source A), C (source A) and D (source B)
        // returns B and C; D is reached later from B.
        Map<Long, HistoricActivityInstanceEntity> nextNodes = getNextNodes(hiActInsts, sourceElementIds);

        if (WfUtils.isEmptyForMap(nextNodes)) {
            return;
        }

        Set<Long> nextNodeIds = new HashSet<>(nextNodes.size());
        HistoricActivityInstanceEntity dynFlow = null;
        boolean isYunzhijiaFirstAct = true;

        for (HistoricActivityInstanceEntity flowNode : nextNodes.values()) {
            // These rows are referenced by their parent task id, and only the first such row met
            // is queued, because initYunzhijiaNode builds the whole group from any one member.
            if ("YunzhijiaTask".equals(flowNode.getActivityType())
                    && WfUtils.isNotEmpty(flowNode.getParentTaskId())) {
                nextNodeIds.add(flowNode.getParentTaskId());
                if (isYunzhijiaFirstAct) {
                    this.nodeDataLink.add(flowNode);
                    isYunzhijiaFirstAct = false;
                }
            } else {

                nextNodeIds.add(flowNode.getId());
                this.nodeDataLink.add(flowNode);
            }
            // a sequence flow that is not part of the scheme was added dynamically
            if (process.getFlowElement(flowNode.getActivityId()) == null
                    && "SequenceFlow".equals(flowNode.getActivityType())) {

                // The loop stops at the first such flow, so successors met after it in the map's
                // iteration order are neither queued nor listed.
                dynFlow = flowNode;
                break;
            }
        }
        node.setNextNodeIds(new ArrayList<>(nextNodeIds));
        if (WfUtils.isEmptyForCollection(nextNodeIds)
                && WfUtils.isNotEmpty(currentActInst.getTargetElementId())) {
            nextNodeIds.add(currentActInst.getTargetElementId());
            node.setNextNodeIds(new ArrayList<>(nextNodeIds));
        }

        if (dynFlow == null) {
            return;
        }
        List<HistoricActivityInstanceEntity> dynNextNodes = new ArrayList<>(5);
        // Rows after the dynamic change are those whose source is any of the next nodes found
        // above, not only the dynamic flow.
        Map<Long, HistoricActivityInstanceEntity> dynFlowNextNodes = getNextNodes(hiActInsts,
                new HashSet<>(nextNodes.keySet()));
        for (HistoricActivityInstanceEntity nextNode : dynFlowNextNodes.values()) {
            dynNextNodes.add(nextNode);
        }

        // Checks run in priority order: a reject or forceReject audit type first, then
        // addsignbefore (case ignored), then jump. Of these three, only addsignbefore also marks
        // the rows after the flow and adds add-sign info.
        if ("reject".equals(node.getAuditType()) || "forceReject".equals(node.getAuditType())) {
            node.setDynType("dynReject");
            this.dynNodes.add(dynFlow.getId());
        } else if ("addsignbefore".equalsIgnoreCase(node.getExecutionType())) {
            node.setDynType("addsignbefore");
            this.dynNodes.add(dynFlow.getId());
            addDynNodes(dynNextNodes);
            setAddSignInfo(node, realProcess, dynNextNodes);
        } else if ("jump".equals(node.getExecutionType())) {
            node.setDynType("dynJump");
            this.dynNodes.add(dynFlow.getId());
        } else if (WfUtils.isNotEmptyForCollection(dynNextNodes)) {
            // Otherwise the first following row in the map's iteration order decides. A terminate,
            // error or cancel end event gives terminateEvent; anything else, including
            // EndNoneEvent, gives addsignafter with add-sign info.
            String stencilType = dynNextNodes.get(0).getActivityType();
            if ("EndTerminateEvent".equals(stencilType) || "EndErrorEvent".equals(stencilType)
                    || "EndCancelEvent".equals(stencilType)) {
                node.setDynType("terminateEvent");
            } else {
                node.setDynType("addsignafter");
                setAddSignInfo(node, realProcess, dynNextNodes);
            }
            this.dynNodes.add(dynFlow.getId());
            addDynNodes(dynNextNodes);
        }
    }

    /**
     * Describes the first row after a dynamic flow using the instance-specific process; nothing is
     * set when that row's activity id is not found there.
     */
    private void setAddSignInfo(NodeData node, Process realProcess, List<HistoricActivityInstanceEntity> dynNextNodes) {
        if (WfUtils.isEmptyForCollection(dynNextNodes)) {
            return;
        }
        ILocaleString dynNextNodeName = dynNextNodes.get(0).getActivityName();
        String dynNextNodeNumber = dynNextNodes.get(0).getActivityId();
        Map<String, Object> extraParams = new HashMap<>(3);
        FlowElement flowElement = realProcess.getFlowElement(dynNextNodeNumber);
        if (flowElement == null) {
            return;
        }

        // Each instanceof check runs independently: a business model is put for a YunzhijiaTask
        // element, an add-sign message for an AuditTask, and the node name list always.
        if (flowElement instanceof YunzhijiaTask) {
            YunzhijiaTask yunzhijiaTask = (YunzhijiaTask) flowElement;
            extraParams.put("addSignYunzhijiaBusinessMode", yunzhijiaTask.getBusinessModel());
        }

        if (flowElement instanceof AuditTask) {
            AuditTask auditTask = (AuditTask) flowElement;
            extraParams.put("addSingMsg", auditTask.getAddSignMsg());
        }

        List<ILocaleString> addSignNodeNames = new ArrayList<>(1);
        addSignNodeNames.add(dynNextNodeName);
        extraParams.put("addSignNodeNames", addSignNodeNames);

        // This replaces any extraParams the node already had.
        node.setExtraParams(extraParams);
    }

    private void addDynNodes(List<HistoricActivityInstanceEntity> dynNextNodes) {
        if (WfUtils.isNotEmptyForCollection(dynNextNodes)) {
            for (HistoricActivityInstanceEntity dynNode : dynNextNodes) {
                this.dynNodes.add(dynNode.getId());
            }
        }
    }

    private Map<Long, HistoricActivityInstanceEntity> getNextNodes(List<HistoricActivityInstanceEntity> hiActInsts,
            Set<Long> sourceElementIds) {
        Map<Long, HistoricActivityInstanceEntity> nextNodes = new HashMap<>(5);

        // Returns an empty map rather than null when either input is empty, which callers treat as
        // no successors.
        if (WfUtils.isEmptyForCollection(hiActInsts) || WfUtils.isEmptyForCollection(sourceElementIds)) {

            return nextNodes;
        }

        for (HistoricActivityInstanceEntity hiActEntity : hiActInsts) {
            if (sourceElementIds.contains(hiActEntity.getSourceElementId())) {

                nextNodes.put(hiActEntity.getId(), hiActEntity);
            }
        }
        return nextNodes;
    }

    /**
     * User ids of the participant links on the task, in list order with duplicates kept; empty for
     * an empty task id.
     */
    private List<Long> findHistoricIdentityLinksByTaskId(List<HistoricIdentityLinkEntity> allHiParticipants,
            Long taskId) {
        List<Long> participants = new ArrayList<>(10);

        if (WfUtils.isEmptyForCollection(allHiParticipants) || WfUtils.isEmpty(taskId)) {
            return participants;
        }
        for (HistoricIdentityLinkEntity participant : allHiParticipants) {

            if (taskId.equals(participant.getTaskId())) {
                participants.add(participant.getUserId());
            }
        }

        return participants;
    }

    /**
     * Rows whose parentTaskId equals the given id, in list order.
     */
    private List<HistoricActivityInstanceEntity> getHiActInstsByParentTaskId(
            List<HistoricActivityInstanceEntity> hiActInsts, Long parentTaskId) {
        List<HistoricActivityInstanceEntity> childHiActEntitys = new ArrayList<>(10);
        if (WfUtils.isEmptyForCollection(hiActInsts) || WfUtils.isEmpty(parentTaskId)) {
            return childHiActEntitys;
        }

        for (HistoricActivityInstanceEntity hiActEntity : hiActInsts) {
            if (parentTaskId.equals(hiActEntity.getParentTaskId())) {

                childHiActEntitys.add(hiActEntity);
            }
        }

        return childHiActEntitys;
    }

    /**
     * Linear scan for the task with this id; null when absent or when the id is empty.
     */
    private HistoricTaskInstanceEntity getHiTaskInstById(List<HistoricTaskInstanceEntity> allHiTaskEntitys,
            Long taskId) {
        if (WfUtils.isEmptyForCollection(allHiTaskEntitys) || WfUtils.isEmpty(taskId)) {
            return null;
        }
        for (HistoricTaskInstanceEntity hiTaskEntity : allHiTaskEntitys) {

            if (taskId.equals(hiTaskEntity.getId())) {

                return hiTaskEntity;
            }
        }

        return null;
    }

    /**
     * Only comments of type comment count; the first in list order is returned.
     */
    private CommentEntity findCommentByTaskId(Long taskId, List<CommentEntity> allCommentEntitys) {
        if (WfUtils.isEmptyForCollection(allCommentEntitys) || WfUtils.isEmpty(taskId)) {

            return null;
        }
        for (CommentEntity comment : allCommentEntitys) {
            if (taskId.equals(comment.getTaskId()) && "comment".equals(comment.getType())) {

                return comment;
            }
        }
        return null;
    }

    /**
     * Unlike findCommentByTaskId there is no type filter; the first comment naming the sub-process
     * instance wins.
     */
    private CommentEntity findCommentByCalledProcessInstanceId(Long calledProcessInstanceId,
            List<CommentEntity> allCommentEntitys) {
        if (WfUtils.isEmptyForCollection(allCommentEntitys) || WfUtils.isEmpty(calledProcessInstanceId)) {

            return null;
        }
        for (CommentEntity comment : allCommentEntitys) {
            if (calledProcessInstanceId.equals(comment.getSubProcessInstanceId())) {

                return comment;
            }
        }
        return null;
    }

    // maps the Chinese skip reason text to its code
    private String getSkipReasonCode(ILocaleString skipReason) {
        // A single space is the result for an empty reason and for any zh_CN text not listed
        // below.
        String skipReasonCode = " ";

        if (WfUtils.isEmpty(skipReason)) {
            return skipReasonCode;
        }

        // Only the zh_CN translation is matched; texts in other locales play no part.
        String skipReasonZhCN = skipReason.get("zh_CN");
        switch (skipReasonZhCN) {
        case "动态跳过":
            skipReasonCode = "DynamicJump";
            break;
        case "过期跳过":
            skipReasonCode = "ExpireSkip";
            break;
        case "强制终止":
            skipReasonCode = "ForceAbort";
            break;
        case "父流程跳转":
            skipReasonCode = "ParentProcessJump";
            break;
        case "父流程终止":
            skipReasonCode = "ParentProcessAbort";
            break;
        case "父流程整单撤回":
            skipReasonCode = "parentProcessWithdraw";
            break;
        case "整单强制撤回":
            skipReasonCode = "BillAbort";
            break;
        case "人工跳转":
            skipReasonCode = "PersonJump";
            break;
        case "第一个人工任务":
            skipReasonCode = "FirstUserTask";
            break;
        case "启动节点跳过":
            skipReasonCode = "bootNode";
            break;
        case "非启动节点跳过":
            skipReasonCode = "nonBootNode";
            break;
        case "整单撤回强制跳转至人工":
            skipReasonCode = "BillWithdrawJump";
            break;
        case "加签跳转":
            skipReasonCode = "AddSignBeforeJump";
            break;
        case "前序节点相同参与人已审批":
            skipReasonCode = "SameParticipant";
            break;
        case "无参与人且节点配置允许无参与人":
            skipReasonCode = "NoParticipant";
            break;
        case "满足忽略条件":
            skipReasonCode = "MeetSkipCondition";
            break;
        case "冻结":
            skipReasonCode = "FROZEN";
            break;
        case "自动审批":
            skipReasonCode = "AUTOAUDIT";
            break;
        case "异常终止":
            skipReasonCode = "TerminateProcWhenExceptionOccurs";
            break;
        case "单据例外终止":
            skipReasonCode = "BillExcepAbort";
            break;
        default:
            skipReasonCode = " ";
            break;
        }

        return skipReasonCode;
    }
}
