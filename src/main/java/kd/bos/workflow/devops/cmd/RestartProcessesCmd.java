/*
 * Starts each bill's process again in list order and records the outcome by business key. For type
 * PROCESSNOTENTERED, it also removes the bill's process-not-entered rows after a successful start.
 * The same command context runs the removal.
 */
package kd.bos.workflow.devops.cmd;

import java.util.List;

import kd.bos.bec.engine.utils.BatchOptionResult;
import kd.bos.workflow.devops.enums.ReAddressType;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.util.BillProcessStarter;
import kd.bos.workflow.engine.pojo.AddressParam;

/** Starts each bill's process again; the result holds each bill's success or failure message, by business key. */
public class RestartProcessesCmd implements Command<BatchOptionResult<String>> {

	private final List<AddressParam> params;
	private final ReAddressType type;

	public RestartProcessesCmd(List<AddressParam> params, ReAddressType type) {
		this.params = params;
		this.type = type;
	}

	@Override
	public BatchOptionResult<String> execute(CommandContext commandContext) {
		BatchOptionResult<String> result = new BatchOptionResult<>();
		for (AddressParam param : params) {
			String entityNumber = param.getEntityNumber();
			String businessKey = param.getBusinessKey();
			try {
				BillProcessStarter.start(entityNumber, businessKey);
			} catch (RuntimeException e) {
				result.addFail(businessKey, e.getMessage());
				continue;
			}
			// Rows are removed only after a successful start, so a bill that failed to start keeps
			// its row for a later retry.
			if (type == ReAddressType.PROCESSNOTENTERED) {
				new RemoveProcessNotExistLogCmd(entityNumber, businessKey).execute(commandContext);
			}
			result.addSuccess(businessKey);
		}
		return result;
	}
}
