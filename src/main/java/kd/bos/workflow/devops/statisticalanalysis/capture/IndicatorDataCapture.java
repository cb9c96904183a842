/*
 * Implements capture and fetch over DevopsIndicatorEntityManager. capture inserts one indicator
 * row built from the info. fetch converts the rows for a number and dimension value back into
 * IndicatorInfo.
 */
package kd.bos.workflow.devops.statisticalanalysis.capture;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.workflow.devopos.info.IndicatorInfo;
import kd.bos.workflow.devops.api.IDataCapture;
import kd.bos.workflow.devops.entity.DevopsIndicatorEntity;
import kd.bos.workflow.devops.entity.DevopsIndicatorEntityManager;

/**
 * Keeps indicator values as indicator rows.
 */
public class IndicatorDataCapture implements IDataCapture {

	/**
	 * Each capture instance has its own manager, and DataCaptureFactory creates a new capture on
	 * every call.
	 */
	private final DevopsIndicatorEntityManager manager = new DevopsIndicatorEntityManager();

	@Override
	public void capture(IndicatorInfo info) {
		manager.insert(DevopsIndicatorEntity.from(info));
	}

	@Override
	public List<IndicatorInfo> fetch(String number, String dimValue) {
		return manager.findByNumberAndDimValue(number, dimValue).stream().map(DevopsIndicatorEntity::toInfo)
				.collect(Collectors.toList());
	}
}
