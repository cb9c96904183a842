// Stand-in for the host platform: opens a form from its layout resource and records what the view shows.
package kd.bos.form;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.plugin.AbstractFormPlugin;

public class FormView implements IFormView {
	public final List<String> notifications = new ArrayList<>();
	public final List<FormShowParameter> shownForms = new ArrayList<>();
	public final List<IFormView> formActions = new ArrayList<>();
	public boolean closed;
	private final FormShowParameter parameter;
	private final IFormView parent;
	private final DataModel model;
	private final Map<String, Control> controls = new HashMap<>();

	public FormView(FormShowParameter parameter, IFormView parent) throws Exception {
		this.parameter = parameter;
		this.parent = parent;
		Properties layout = new Properties();
		try (Reader in = new InputStreamReader(getClass().getResourceAsStream("/form/" + parameter.getFormId() + ".properties"),
				StandardCharsets.UTF_8)) {
			layout.load(in);
		}
		model = new DataModel(layout);
		for (String key : DataModel.list(layout, "buttons")) {
			controls.put(key, new Control(key));
		}
		for (String key : DataModel.list(layout, "entries")) {
			controls.put(key, new EntryGrid(key));
		}
		AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(layout.getProperty("plugin")).getDeclaredConstructor()
				.newInstance();
		plugin.setView(this);
		plugin.initialize();
		plugin.registerListener(new EventObject(this));
		plugin.afterCreateNewData(new EventObject(model));
	}

	public FormShowParameter getFormShowParameter() {
		return parameter;
	}

	public IFormView getParentView() {
		return parent;
	}

	public DataModel getModel() {
		return model;
	}

	@SuppressWarnings("unchecked")
	public <T extends Control> T getControl(String key) {
		return (T) controls.get(key);
	}

	public void showTipNotification(String text) {
		notifications.add("tip:" + text);
	}

	public void showErrorNotification(String text) {
		notifications.add("error:" + text);
	}

	public void showSuccessNotification(String text) {
		notifications.add("success:" + text);
	}

	public void showForm(FormShowParameter parameter) {
		shownForms.add(parameter);
	}

	public void sendFormAction(IFormView view) {
		formActions.add(view);
	}

	public void close() {
		closed = true;
	}
}
