/*
 * Builds a localized title and a content that names the bill's billno. It sends them through the
 * message center to the submitter in the ProcessNotExistPoJo, tagged with the bill's entity number
 * and business key. It then stores a processnotentered alarm log in state unfinish, holding the
 * same title and content, and returns the new log's id.
 */
package kd.bos.workflow.devops.cmd;

import java.util.Collections;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.devopos.ProcessNotExistPoJo;
import kd.bos.workflow.devops.entity.AlarmMsgSendLogEntity;
import kd.bos.workflow.devops.entity.AlarmMsgSendLogEntityManager;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.msg.info.MessageInfo;

/** Tells the bill's submitter that the bill (named by its billno) entered no process; returns the stored alarm log's id. */
public class NotifySubmitterProcessNotEnteredCmd implements Command<Long> {

	private final DynamicObject businessModel;
	private final ProcessNotExistPoJo poJo;

	public NotifySubmitterProcessNotEnteredCmd(DynamicObject businessModel, ProcessNotExistPoJo poJo) {
		this.businessModel = businessModel;
		this.poJo = poJo;
	}

	@Override
	public Long execute(CommandContext commandContext) {
		// The text is loaded by key from the bos-wf-devops resources, and the Chinese literal is
		// the default text.
		String title = ResManager.loadKDString("单据未进入流程", "NotifySubmitterProcessNotEnteredCmd_1", "bos-wf-devops",
				new Object[0]);
		// The loaded pattern keeps its %s, which String.format fills with the billno; a null
		// billno prints as null.
		String content = String.format(ResManager.loadKDString("您提交的单据%s未进入流程。",
				"NotifySubmitterProcessNotEnteredCmd_2", "bos-wf-devops", new Object[0]),
				businessModel.getString("billno"));
		MessageInfo message = new MessageInfo();
		message.setTitle(title);
		message.setContent(content);
		message.setEntityNumber(poJo.getEntityNumber());
		message.setBizDataId(poJo.getBusinessKey());
		message.setUserIds(Collections.singletonList(poJo.getSubmitterId()));
		// The message is sent before the log is stored, so an exception from the send leaves no
		// log, and a failing insert leaves a sent message with no log.
		MessageCenterServiceHelper.sendMessage(message);
		AlarmMsgSendLogEntityManager manager = commandContext.getEntityManager(AlarmMsgSendLogEntityManager.class);
		AlarmMsgSendLogEntity log = manager.create();
		log.setScene("processnotentered");
		log.setTitle(title);
		log.setContent(content);
		log.setState(AlarmMsgSendLogEntityManager.UNFINISH);
		log.setCreateDate(new Date());
		manager.insert(log);
		// The id is read only after insert; the log records neither the bill nor its receiver,
		// only title, content and scene.
		return log.getId();
	}
}
