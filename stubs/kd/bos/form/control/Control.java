// Stand-in for the host platform: a control of a form; a click reaches its click listeners.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.function.Consumer;

public class Control {
	private final String key;
	private final List<Consumer<EventObject>> clickListeners = new ArrayList<>();

	public Control(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void addClickListener(Consumer<EventObject> listener) {
		clickListeners.add(listener);
	}

	public void click() {
		EventObject e = new EventObject(this);
		clickListeners.forEach(l -> l.accept(e));
	}
}
