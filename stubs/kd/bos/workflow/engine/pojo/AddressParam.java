// Stand-in for the host platform: the bill whose process is to be found and started.
package kd.bos.workflow.engine.pojo;

public class AddressParam {
	private final String entityNumber;
	private final String businessKey;

	public AddressParam(String entityNumber, String businessKey) {
		this.entityNumber = entityNumber;
		this.businessKey = businessKey;
	}

	public String getEntityNumber() {
		return entityNumber;
	}

	public String getBusinessKey() {
		return businessKey;
	}
}
