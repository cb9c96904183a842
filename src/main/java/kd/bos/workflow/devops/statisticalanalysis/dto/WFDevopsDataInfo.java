package kd.bos.workflow.devops.statisticalanalysis.dto;

import java.util.Map;

/**
 * A message of the operations module: its type and data.
 */
public class WFDevopsDataInfo {

	/**
	 * Null until setType is called; no default type is assigned.
	 */
	private String type;
	/**
	 * The setter keeps the caller's map reference as is, so the caller and this object share one
	 * map.
	 */
	private Map<String, Object> data;

	public String getType() { return type; }

	public void setType(String type) { this.type = type; }

	public Map<String, Object> getData() { return data; }

	public void setData(Map<String, Object> data) { this.data = data; }
}
