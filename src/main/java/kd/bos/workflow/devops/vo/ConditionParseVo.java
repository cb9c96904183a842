/*
 * Turns one ConditionParseLogEntity into a read-only grid row: from copies all twelve values
 * through the log's getters, and there are no setters, so a row changes only by building a new
 * one. Equality and hashing both go through the same content list, so rows can be deduplicated in
 * sets or by distinct().
 */
package kd.bos.workflow.devops.vo;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kd.bos.workflow.engine.impl.log.entity.ConditionParseLogEntity;

/** One row of the condition-parse-procedure grid. */
public class ConditionParseVo {

	private Long id;
	private Long processInstanceId;
	private Long processDefinitionId;
	private String processName;
	private String itemName;
	private String type;
	private String typeCode;
	private String parseProcedure;
	private Date time;
	private String opDesc;
	private String key;
	private String superProcessInstanceName;

	/**
	 * A null log fails with a NullPointerException on the first getter, before any row is
	 * returned.
	 */
	public static ConditionParseVo from(ConditionParseLogEntity log) {
		ConditionParseVo vo = new ConditionParseVo();
		vo.id = log.getId();
		vo.processInstanceId = log.getProcessInstanceId();
		vo.processDefinitionId = log.getProcessDefinitionId();
		vo.processName = log.getProcessName();
		vo.itemName = log.getItemName();
		vo.type = log.getType();
		vo.typeCode = log.getTypeCode();
		vo.parseProcedure = log.getParseProcedure();
		vo.time = log.getTime();
		vo.opDesc = log.getOpDesc();
		vo.key = log.getKey();
		vo.superProcessInstanceName = log.getSuperProcessInstanceName();
		return vo;
	}

	public Long getId() { return id; }
	public Long getProcessInstanceId() { return processInstanceId; }
	public Long getProcessDefinitionId() { return processDefinitionId; }
	public String getProcessName() { return processName; }
	public String getItemName() { return itemName; }
	public String getType() { return type; }
	public String getTypeCode() { return typeCode; }
	public String getParseProcedure() { return parseProcedure; }
	public Date getTime() { return time; }
	public String getOpDesc() { return opDesc; }
	public String getKey() { return key; }
	public String getSuperProcessInstanceName() { return superProcessInstanceName; }

	/** Every field but id and time, so repeats of one parse compare equal. */
	private List<Object> content() {
		// Arrays.asList accepts nulls and List.equals compares element by element with null-aware
		// equality, so two rows whose fields are both null at the same positions compare equal.
		// The element order fixes the hash, so keep it the same for both methods.
		return Arrays.asList(processInstanceId, processDefinitionId, processName, itemName, type, typeCode, parseProcedure,
				opDesc, key, superProcessInstanceName);
	}

	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false without calling content on
		// it.
		return o instanceof ConditionParseVo && content().equals(((ConditionParseVo) o).content());
	}

	@Override
	public int hashCode() {
		// Uses the same list as equals, which keeps the equals/hashCode contract: equal rows
		// always hash alike.
		return content().hashCode();
	}
}
