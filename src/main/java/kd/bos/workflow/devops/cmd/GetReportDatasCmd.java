/*
 * Loads the indicator rows whose send count is 0 or null and turns each into an IndicatorInfo that
 * carries its row id, the key that batchUpdateDevopsIndicatorsSendTimes takes.
 */
package kd.bos.workflow.devops.cmd;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.workflow.devopos.info.IndicatorInfo;
import kd.bos.workflow.devops.entity.DevopsIndicatorEntity;
import kd.bos.workflow.devops.entity.DevopsIndicatorEntityManager;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/**
 * The stored indicator values not sent yet.
 */
public class GetReportDatasCmd implements Command<List<IndicatorInfo>> {

	@Override
	public List<IndicatorInfo> execute(CommandContext commandContext) {
		// Nothing is marked as sent here, so repeated calls return the same rows until their send
		// count is raised.
		return commandContext.getEntityManager(DevopsIndicatorEntityManager.class).findUnsent().stream()
				.map(DevopsIndicatorEntity::toInfo).collect(Collectors.toList());
	}
}
