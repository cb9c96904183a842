/*
 * Looks up the scene's first enabled alarm rule and does nothing when there is none. Otherwise it
 * builds the message from the given title and content or from defaults. It stores an unfinished
 * log of scene, rule, monitor id, group and message text, then sends the message to the rule's
 * receivers with the log id as business data id.
 */
package kd.bos.workflow.devops.cmd;

import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.devops.entity.AlarmMsgSendLogEntity;
import kd.bos.workflow.devops.entity.AlarmMsgSendLogEntityManager;
import kd.bos.workflow.devops.entity.AlarmRuleEntity;
import kd.bos.workflow.devops.entity.AlarmRuleEntityManager;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.msg.info.MessageInfo;

/** Sends the alarm to the receivers of the scene's enabled rule, if any, and logs it as unfinished. */
public class SendAlarmMessageCmd implements Command<Void> {

	private final String scene;
	/**
	 * This field is not final because the monitor-id constructor sets it after delegating; the
	 * other constructors leave it null.
	 */
	private Long monitorId;
	private final String group;
	private final ILocaleString title;
	private final ILocaleString content;
	private final Map<String, Object> params;

	public SendAlarmMessageCmd(String scene, Long monitorId, Map<String, Object> params) {
		// The cast picks the group constructor, so group is null on this path.
		this(scene, (String) null, params);
		this.monitorId = monitorId;
	}

	public SendAlarmMessageCmd(String scene, String group, Map<String, Object> params) {
		// Null title and content make execute use the defaults.
		this(scene, group, null, null, params);
	}

	public SendAlarmMessageCmd(String scene, String group, ILocaleString title, ILocaleString content,
			Map<String, Object> params) {
		this.scene = scene;
		this.group = group;
		this.title = title;
		this.content = content;
		this.params = params;
	}

	@Override
	public Void execute(CommandContext commandContext) {
		AlarmRuleEntity rule = commandContext.getEntityManager(AlarmRuleEntityManager.class).findEnabledRule(scene);
		if (rule == null) {
			return null;
		}
		// With no title or content given, the title names the scene and the content lists the params.
		MessageInfo message = new MessageInfo();
		// Only the zh_CN value of a given title or content is used.
		message.setTitle(title != null ? title.getLocaleValue_zh_CN()
				: ResManager.loadKDString("流程运维告警：", "SendAlarmMessageCmd_1", "bos-wf-devops", new Object[0]) + scene);
		// With null params the content is the string null.
		message.setContent(content != null ? content.getLocaleValue_zh_CN() : String.valueOf(params));
		AlarmMsgSendLogEntityManager logs = commandContext.getEntityManager(AlarmMsgSendLogEntityManager.class);
		AlarmMsgSendLogEntity log = logs.create();
		log.setScene(scene);
		log.setRuleId(rule.getId());
		log.setMonitorId(monitorId);
		log.setGroup(group);
		log.setTitle(message.getTitle());
		log.setContent(message.getContent());
		log.setState(AlarmMsgSendLogEntityManager.UNFINISH);
		log.setCreateDate(new Date());
		// The log is inserted before sending so that its id exists for the business data id; an
		// exception from the send leaves the unfinished log behind.
		logs.insert(log);
		message.setType("message");
		message.setBizDataId(String.valueOf(log.getId()));
		message.setUserIds(rule.getReceivers());
		MessageCenterServiceHelper.sendMessage(message);
		return null;
	}
}
