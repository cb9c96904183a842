package kd.bos.workflow.devops.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.devopos.info.IndicatorInfo;
import kd.bos.workflow.engine.impl.persistence.entity.EntityImpl;

/**
 * A stored indicator value: number, dimension value, value and how often it was sent.
 */
public class DevopsIndicatorEntity extends EntityImpl {

	public static final String ENTITY_NAME = "wf_devopsindicator";

	public DevopsIndicatorEntity(DynamicObject dynamicObject) {
		super(dynamicObject);
	}

	/** A new row holding the info's number, dimension value and value, not sent yet. */
	public static DevopsIndicatorEntity from(IndicatorInfo info) {
		DevopsIndicatorEntity entity = new DevopsIndicatorEntity(new DynamicObject(ENTITY_NAME));
		entity.set("number", info.getNumber());
		entity.set("dimvalue", info.getDimValue());
		entity.set("value", info.getValue());
		// Zero marks the row as not yet sent, as findUnsent expects.
		entity.setSendTimes(0);
		return entity;
	}

	/** This row as an IndicatorInfo carrying its id. */
	public IndicatorInfo toInfo() {
		IndicatorInfo info = new IndicatorInfo(getNumber(), getDimValue(), getValue());
		info.setId(getId());
		return info;
	}

	public String getNumber() { return get("number"); }

	public String getDimValue() { return get("dimvalue"); }

	public String getValue() { return get("value"); }

	/**
	 * Read as a long and narrowed to int.
	 */
	public int getSendTimes() { return (int) dynamicObject.getLong("sendtimes"); }

	public void setSendTimes(int sendTimes) { set("sendtimes", sendTimes); }
}
