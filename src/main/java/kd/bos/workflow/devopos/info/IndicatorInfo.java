/*
 * Moves indicator data between capture, storage and reporting in one of two shapes. The
 * three-argument constructor fills number, dimension value and value, as
 * CollectAndStatisticsIndicatorCmd does with today's yyyyMMdd date as the dimension value. The
 * no-argument constructor plus setters fills plug-in number, process number and instance id, which
 * SavePluginDataCmd stores.
 */
package kd.bos.workflow.devopos.info;

/**
 * One indicator value (number, dimension value, value) or one plug-in execution (plugin, process, instance).
 */
public class IndicatorInfo {

	/**
	 * Only DevopsIndicatorEntity.toInfo sets this, so infos built for capture carry a null id.
	 */
	private Long id;
	private String number;
	private String dimValue;
	/**
	 * Kept as a string even for counts, for example "12" from String.valueOf.
	 */
	private String value;
	private String pluginNo;
	private String processNo;
	private Long procInstId;

	public IndicatorInfo() {
	}

	public IndicatorInfo(String number, String dimValue, String value) {
		this.number = number;
		this.dimValue = dimValue;
		this.value = value;
	}

	public Long getId() { return id; }

	public void setId(Long id) { this.id = id; }

	public String getNumber() { return number; }

	public void setNumber(String number) { this.number = number; }

	public String getDimValue() { return dimValue; }

	public void setDimValue(String dimValue) { this.dimValue = dimValue; }

	public String getValue() { return value; }

	public void setValue(String value) { this.value = value; }

	public String getPluginNo() { return pluginNo; }

	public void setPluginNo(String pluginNo) { this.pluginNo = pluginNo; }

	public String getProcessNo() { return processNo; }

	public void setProcessNo(String processNo) { this.processNo = processNo; }

	public Long getProcInstId() { return procInstId; }

	public void setProcInstId(Long procInstId) { this.procInstId = procInstId; }
}
