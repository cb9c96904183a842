// Stand-in for the host platform: the message service; sent messages are kept in memory so a caller can read them back.
package kd.bos.servicehelper.workflow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.workflow.engine.msg.info.MessageInfo;

public class MessageCenterServiceHelper {
	public static final List<MessageInfo> SENT = Collections.synchronizedList(new ArrayList<>());

	public static Long sendMessage(MessageInfo message) {
		SENT.add(message);
		return DB.genGlobalLongId();
	}
}
