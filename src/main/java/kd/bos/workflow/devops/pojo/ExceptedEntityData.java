package kd.bos.workflow.devops.pojo;

/** One excepted entity number as the list page submits it. */
public class ExceptedEntityData {

	/**
	 * Only the entity number; commitExceptedChanges takes a list of these.
	 */
	private String entityNumber;

	public String getEntityNumber() { return entityNumber; }

	public void setEntityNumber(String entityNumber) { this.entityNumber = entityNumber; }
}
