package kd.bos.workflow.devops.api;

import java.util.List;

import kd.bos.workflow.devopos.info.IndicatorInfo;

/**
 * Stores captured indicator values and reads them back.
 */
public interface IDataCapture {

	/**
	 * Stores one value.
	 */
	void capture(IndicatorInfo info);

	/**
	 * Returns the values of one number and dimension value.
	 */
	List<IndicatorInfo> fetch(String number, String dimValue);
}
