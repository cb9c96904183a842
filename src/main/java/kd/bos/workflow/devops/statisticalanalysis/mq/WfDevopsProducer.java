package kd.bos.workflow.devops.statisticalanalysis.mq;

import kd.bos.mq.MessagePublisher;
import kd.bos.workflow.devops.statisticalanalysis.dto.WFDevopsDataInfo;

/**
 * Publishes operations messages to the module's MQ queue.
 */
public class WfDevopsProducer {

	/**
	 * Builds a new publisher on every call and always targets the same queue; info is passed on
	 * unchecked.
	 */
	public static void publish(WFDevopsDataInfo info) {
		new MessagePublisher("wf.devops.statisticalanalysis").publish(info);
	}
}
