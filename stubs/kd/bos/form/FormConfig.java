// Stand-in for the host platform: the configuration of a form, read from its metadata row.
package kd.bos.form;

public class FormConfig {
	private final String modelType;

	public FormConfig(String modelType) {
		this.modelType = modelType;
	}

	public String getModelType() {
		return modelType;
	}
}
