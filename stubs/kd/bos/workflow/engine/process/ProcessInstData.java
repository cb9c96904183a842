// Stand-in for the host platform: an exported process instance (process data, variables and nodes).
package kd.bos.workflow.engine.process;

import java.util.Date;
import java.util.List;

public class ProcessInstData {
	private boolean isSubProcess;
	private String businessKey, entityNumber, subject, operation;
	private Long initor, procDefId, schemeId;
	private Date createDate;
	private List<NodeData> nodeList;
	private List<ProcessVariableData> variables;

	public boolean getIsSubProcess() { return isSubProcess; }
	public void setIsSubProcess(boolean v) { isSubProcess = v; }
	public String getBusinessKey() { return businessKey; }
	public void setBusinessKey(String v) { businessKey = v; }
	public String getEntityNumber() { return entityNumber; }
	public void setEntityNumber(String v) { entityNumber = v; }
	public Long getInitor() { return initor; }
	public void setInitor(Long v) { initor = v; }
	public Long getProcDefId() { return procDefId; }
	public void setProcDefId(Long v) { procDefId = v; }
	public Long getSchemeId() { return schemeId; }
	public void setSchemeId(Long v) { schemeId = v; }
	public String getSubject() { return subject; }
	public void setSubject(String v) { subject = v; }
	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date v) { createDate = v; }
	public String getOperation() { return operation; }
	public void setOperation(String v) { operation = v; }
	public List<NodeData> getNodeList() { return nodeList; }
	public void setNodeList(List<NodeData> v) { nodeList = v; }
	public List<ProcessVariableData> getVariables() { return variables; }
	public void setVariables(List<ProcessVariableData> v) { variables = v; }
}
