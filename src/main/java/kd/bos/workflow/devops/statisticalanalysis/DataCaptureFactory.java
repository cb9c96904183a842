package kd.bos.workflow.devops.statisticalanalysis;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.devops.api.IDataCapture;
import kd.bos.workflow.devops.entity.DevopsIndictorLibraryEntityManager;
import kd.bos.workflow.devops.statisticalanalysis.capture.IndicatorDataCapture;
import kd.bos.workflow.exception.WFException;

/**
 * Hands out the capture for an indicator of the library.
 */
public class DataCaptureFactory {

	/** Throws WFException when the library lacks the number. */
	public static IDataCapture getDataCaptureInterface(String number) {
		// Only checks that the library holds the number; every known number gets the same kind of
		// capture.
		if (new DevopsIndictorLibraryEntityManager().findByQueryFilters(new QFilter("number", "=", number).toArray()).isEmpty()) {
			throw new WFException(String.format(ResManager.loadKDString("指标库中没有编码为%s的指标。",
					"DataCaptureFactory_1", "bos-wf-devops", new Object[0]), number));
		}
		// A new capture on each call, each with its own DevopsIndicatorEntityManager.
		return new IndicatorDataCapture();
	}
}
