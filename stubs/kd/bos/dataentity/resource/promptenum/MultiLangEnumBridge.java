// Stand-in for the host platform: a resource text with its key.
package kd.bos.dataentity.resource.promptenum;

public class MultiLangEnumBridge {
	private final String description;

	public MultiLangEnumBridge(String description, String key, String project) {
		this.description = description;
	}

	public String loadKDString() {
		return description;
	}
}
