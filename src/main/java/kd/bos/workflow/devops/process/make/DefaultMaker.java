/*
 * Writes one exported node into the new process instance's history and queues the nodes after it;
 * node-type makers extend it. migrate counts the node's incoming branches and holds a joining node
 * until every branch has arrived or the agenda is empty. It then calls make and, for a finished
 * node, plans each successor linked to the new activity row. make writes a historic activity row.
 * When hasTask is true it first writes a historic task with its comment and participant links.
 * Subclasses override make or hasTask to change these steps.
 */
package kd.bos.workflow.devops.process.make;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricIdentityLinkEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.CommentEntity;
import kd.bos.workflow.engine.process.NodeData;

/**
 * Migrates a node without a task (one historic activity), then plans its next nodes; base of the makers.
 */
public class DefaultMaker implements IMigrator {
	/** Skip-reason texts, each followed by its code. */
	private static final String[] SKIP_REASONS = ("动态跳过,DynamicJump,过期跳过,ExpireSkip,强制终止,ForceAbort,父流程跳转,ParentProcessJump,"
			+ "父流程终止,ParentProcessAbort,父流程整单撤回,parentProcessWithdraw,整单强制撤回,BillAbort,人工跳转,PersonJump,"
			+ "第一个人工任务,FirstUserTask,启动节点跳过,bootNode,非启动节点跳过,nonBootNode,整单撤回强制跳转至人工,BillWithdrawJump,"
			+ "加签跳转,AddSignBeforeJump,前序节点相同参与人已审批,SameParticipant,无参与人且节点配置允许无参与人,NoParticipant,"
			+ "满足忽略条件,MeetSkipCondition,冻结,FROZEN,自动审批,AUTOAUDIT,异常终止,TerminateProcWhenExceptionOccurs,单据例外终止,BillExcepAbort")
			.split(",");

	@Override
	public boolean migrate(MigrateContext context, NodeOperation operation) {
		NodeData node = operation.getNodeData();
		// Counts the nodes whose next ids contain this node. Two sources listing it give branches
		// = 2, which marks it as a join.
		int branches = 0;
		for (NodeData source : context.getAllNodes().values()) {
			branches += source.getNextNodeIds() != null && source.getNextNodeIds().contains(node.getId()) ? 1 : 0;
		}
		// A joining node waits for its other branches while the agenda is not empty.
		if (branches > 1) {
			// Arrivals are keyed by node id and hold predecessor activity ids, so a repeat from
			// the same predecessor counts once.
			Set<Long> arrived = context.getArrivals().computeIfAbsent(node.getId(), k -> new HashSet<>(4));
			arrived.add(operation.getSourceActId());
			// Example: with branches 3, two arrived and work still on the agenda, it returns false
			// and the node waits. With an empty agenda it proceeds with whatever branches have
			// arrived.
			if (arrived.size() < branches && !context.getAgenda().isEmpty()) {
				return false;
			}
		}
		Long actId = make(context, operation);
		// An open node stays the current one: nothing after it is planned.
		for (Long nextId : node.getEndDate() == null || node.getNextNodeIds() == null ? new ArrayList<Long>(0) : node.getNextNodeIds()) {
			// Next ids that are missing from the exported nodes are skipped rather than failing.
			NodeData next = context.getAllNodes().get(nextId);
			if (next != null) {
				// Each successor is linked to actId, the row that make returned, and that id
				// becomes its activity's source element.
				context.planNodeOperation(operation.getExecution(), next, actId);
			}
		}
		return true;
	}

	/** Writes the node's rows; returns the id of the activity row its successors link to. */
	protected Long make(MigrateContext context, NodeOperation operation) {
		NodeData node = operation.getNodeData();
		// The task is written first so its id can go into the activity row; without a task the
		// activity's task id stays null.
		return writeActivity(context, operation, node, hasTask() ? writeTask(context, operation, node) : null, null, null);
	}

	/**
	 * Subclasses return true to have make write a task before the activity.
	 */
	protected boolean hasTask() {
		return false;
	}

	/** Writes the node's activity row, linked to the predecessor's row; returns its id. */
	protected Long writeActivity(MigrateContext context, NodeOperation operation, NodeData node, Long taskId,
			Long parentTaskId, Long calledProcInstId) {
		HistoricActivityInstanceEntity act = context.getCommandContext().getHistoricActivityInstanceEntityManager().create();
		act.setProcessInstanceId(operation.getExecution().getProcessInstanceId());
		// The source element is the predecessor's activity row id, or null for an operation
		// planned without one.
		act.setSourceElementId(operation.getSourceActId());
		act.setActivityId(node.getActId());
		act.setActivityType(node.getActType());
		// The name comes from the process model; an act id that is not in the model gives a null
		// name.
		FlowElement element = context.getProcess().getFlowElement(node.getActId());
		act.setActivityName(element == null ? null : new LocaleString(element.getName()));
		act.setAssigneeId(node.getAssigneeId());
		act.setCreateDate(node.getCreateDate());
		act.setEndTime(node.getEndDate());
		act.setExecutionType(node.getExecutionType());
		// SKIP_REASONS alternates text and code, so odd indexes hold codes and index i-1 holds
		// their text. A match at index 1 sets the text at index 0. An unknown or null code leaves
		// the skip reason unset.
		for (int i = 1; i < SKIP_REASONS.length; i += 2) {
			if (SKIP_REASONS[i].equals(node.getSkipReason())) {
				act.setSkipReason(new LocaleString(SKIP_REASONS[i - 1]));
			}
		}
		act.setTaskId(taskId);
		act.setParentTaskId(parentTaskId);
		act.setCalledProcessInstanceId(calledProcInstId);
		context.getCommandContext().getHistoricActivityInstanceEntityManager().insert(act);
		return act.getId();
	}

	/** Writes the node's historic task with its comment and participants; returns the task id. */
	protected Long writeTask(MigrateContext context, NodeOperation operation, NodeData node) {
		CommandContext commandContext = context.getCommandContext();
		Long procInstId = operation.getExecution().getProcessInstanceId();
		HistoricTaskInstanceEntity task = commandContext.getHistoricTaskInstanceEntityManager().create();
		task.setProcessInstanceId(procInstId);
		task.setSubject(node.getSubject());
		task.setCreateDate(node.getCreateDate());
		task.setEndTime(node.getEndDate());
		task.setExecutionType(node.getExecutionType());
		commandContext.getHistoricTaskInstanceEntityManager().insert(task);
		writeComment(commandContext, procInstId, task.getId(), null, node);
		// A null participant list writes no links; each user id gets one participant link to this
		// task.
		for (Long userId : node.getParticipants() == null ? new ArrayList<Long>(0) : node.getParticipants()) {
			HistoricIdentityLinkEntity link = commandContext.getHistoricIdentityLinkEntityManager().create();
			link.setProcessInstanceId(procInstId);
			link.setTaskId(task.getId());
			link.setUserId(userId);
			link.setType("participant");
			commandContext.getHistoricIdentityLinkEntityManager().insert(link);
		}
		return task.getId();
	}

	/** Writes the node's audit result, if any, as a comment of the task or called sub-process. */
	protected void writeComment(CommandContext commandContext, Long procInstId, Long taskId, Long subProcInstId, NodeData node) {
		// A comment is written when either the audit number or the audit name is present, and
		// skipped only when both are null.
		if (node.getAuditNumber() == null && node.getAuditName() == null) {
			return;
		}
		CommentEntity comment = commandContext.getCommentEntityManager().create();
		comment.setProcessInstanceId(procInstId);
		comment.setTaskId(taskId);
		// writeTask passes a task id with a null sub-process id; CallActivityMultiInstanceMaker
		// passes a null task id with the child instance id.
		comment.setSubProcessInstanceId(subProcInstId);
		comment.setType("comment");
		comment.setCommentResult(node.getAuditName());
		comment.setCommentMessage(node.getApprovalMsg());
		comment.setResultNumber(node.getAuditNumber());
		comment.setDecisionType(node.getAuditType());
		commandContext.getCommentEntityManager().insert(comment);
	}
}
