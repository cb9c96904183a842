/*
 * Counts, for each number in list order, all behaviour records stored under it whatever their
 * type. It hands that count to the number's capture interface as an indicator whose dimension
 * value is today's yyyyMMdd date. It stops after collectLimit numbers and returns how many it
 * captured.
 */
package kd.bos.workflow.devops.cmd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import kd.bos.workflow.devopos.info.IndicatorInfo;
import kd.bos.workflow.devops.entity.BehaviorCollectorEntityManager;
import kd.bos.workflow.devops.statisticalanalysis.DataCaptureFactory;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/**
 * Captures for at most collectLimit numbers the count of their behaviour values as today's indicator value.
 */
public class CollectAndStatisticsIndicatorCmd implements Command<Integer> {

	private final List<String> numbers;
	private final int collectLimit;

	public CollectAndStatisticsIndicatorCmd(List<String> numbers, int collectLimit) {
		this.numbers = numbers;
		this.collectLimit = collectLimit;
	}

	@Override
	public Integer execute(CommandContext commandContext) {
		BehaviorCollectorEntityManager behaviors = commandContext.getEntityManager(BehaviorCollectorEntityManager.class);
		// The date is computed once, so all infos of one run share a date even if the run crosses
		// midnight.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		int captured = 0;
		for (String number : numbers) {
			// The limit is checked before each capture, so a limit of 0 or less captures nothing
			// and returns 0; with 5 numbers and limit 3, the first 3 are captured and 3 is
			// returned.
			if (captured >= collectLimit) {
				break;
			}
			// A null type skips the type filter, so records of all types are counted.
			int count = behaviors.findByNumberAndType(number, null).size();
			DataCaptureFactory.getDataCaptureInterface(number).capture(new IndicatorInfo(number, today, String.valueOf(count)));
			captured++;
		}
		return captured;
	}
}
