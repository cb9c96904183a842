// Stand-in for the host platform: an element of a process model (id, stencil type, name, plug-in classes); getPlugins serves own code (the plug-in scan).
package kd.bos.workflow.bpmn.model;

import java.util.ArrayList;
import java.util.List;

public class FlowElement {
	private final String id, type, name;
	private final List<String> plugins = new ArrayList<>();

	public FlowElement(String id, String type, String name) {
		this.id = id;
		this.type = type;
		this.name = name;
	}

	public String getId() { return id; }
	public String getType() { return type; }
	public String getName() { return name; }
	public List<String> getPlugins() { return plugins; }
}
