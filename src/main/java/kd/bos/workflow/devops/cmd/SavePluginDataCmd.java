/*
 * Stores one plug-in execution detail row from the info's plug-in number, process number and
 * process instance id. The info's number, dimension value and value are ignored.
 */
package kd.bos.workflow.devops.cmd;

import kd.bos.workflow.devopos.info.IndicatorInfo;
import kd.bos.workflow.devops.entity.PluginExeDetailEntity;
import kd.bos.workflow.devops.entity.PluginExeDetailEntityManager;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/**
 * Stores one plug-in execution from the info.
 */
public class SavePluginDataCmd implements Command<Void> {

	private final IndicatorInfo info;

	public SavePluginDataCmd(IndicatorInfo info) {
		this.info = info;
	}

	@Override
	public Void execute(CommandContext commandContext) {
		PluginExeDetailEntityManager manager = commandContext.getEntityManager(PluginExeDetailEntityManager.class);
		PluginExeDetailEntity detail = manager.create();
		// Fields are copied as given, nulls included; nothing here checks them.
		detail.setPluginno(info.getPluginNo());
		detail.setProcessno(info.getProcessNo());
		detail.setProcInstId(info.getProcInstId());
		// Each call inserts a new row, so the same execution saved twice gives two rows.
		manager.insert(detail);
		return null;
	}
}
