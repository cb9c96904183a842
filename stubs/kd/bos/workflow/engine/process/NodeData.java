// Stand-in for the host platform: a node of an exported process instance.
package kd.bos.workflow.engine.process;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class NodeData {
	private Long id, assigneeId;
	private String actId, actType, executionType, skipReason, auditName, approvalMsg, auditNumber, auditType, subject, dynType;
	private Date createDate, endDate;
	private List<Long> participants, nextNodeIds;
	private ProcessInstData childProcess;
	private List<NodeData> childNodes;
	private boolean isDynamic;
	private Map<String, Object> extraParams;

	public Long getId() { return id; }
	public void setId(Long v) { id = v; }
	public String getActId() { return actId; }
	public void setActId(String v) { actId = v; }
	public String getActType() { return actType; }
	public void setActType(String v) { actType = v; }
	public Long getAssigneeId() { return assigneeId; }
	public void setAssigneeId(Long v) { assigneeId = v; }
	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date v) { createDate = v; }
	public Date getEndDate() { return endDate; }
	public void setEndDate(Date v) { endDate = v; }
	public String getExecutionType() { return executionType; }
	public void setExecutionType(String v) { executionType = v; }
	public String getSkipReason() { return skipReason; }
	public void setSkipReason(String v) { skipReason = v; }
	public String getAuditName() { return auditName; }
	public void setAuditName(String v) { auditName = v; }
	public String getApprovalMsg() { return approvalMsg; }
	public void setApprovalMsg(String v) { approvalMsg = v; }
	public String getAuditNumber() { return auditNumber; }
	public void setAuditNumber(String v) { auditNumber = v; }
	public String getAuditType() { return auditType; }
	public void setAuditType(String v) { auditType = v; }
	public String getSubject() { return subject; }
	public void setSubject(String v) { subject = v; }
	public List<Long> getParticipants() { return participants; }
	public void setParticipants(List<Long> v) { participants = v; }
	public ProcessInstData getChildProcess() { return childProcess; }
	public void setChildProcess(ProcessInstData v) { childProcess = v; }
	public List<NodeData> getChildNodes() { return childNodes; }
	public void setChildNodes(List<NodeData> v) { childNodes = v; }
	public boolean getIsDynamic() { return isDynamic; }
	public void setIsDynamic(boolean v) { isDynamic = v; }
	public List<Long> getNextNodeIds() { return nextNodeIds; }
	public void setNextNodeIds(List<Long> v) { nextNodeIds = v; }
	public String getDynType() { return dynType; }
	public void setDynType(String v) { dynType = v; }
	public void setExtraParams(Map<String, Object> v) { extraParams = v; }
}
