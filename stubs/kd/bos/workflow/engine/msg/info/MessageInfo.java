// Stand-in for the host platform: a message to users.
package kd.bos.workflow.engine.msg.info;

import java.util.List;

public class MessageInfo {
	private String title;
	private String content;
	private String type;
	private String entityNumber;
	private String bizDataId;
	private List<Long> userIds;

	public String getTitle() { return title; }

	public void setTitle(String title) { this.title = title; }

	public String getContent() { return content; }

	public void setContent(String content) { this.content = content; }

	public String getType() { return type; }

	public void setType(String type) { this.type = type; }

	public String getEntityNumber() { return entityNumber; }

	public void setEntityNumber(String entityNumber) { this.entityNumber = entityNumber; }

	public void setBizDataId(String bizDataId) { this.bizDataId = bizDataId; }

	public List<Long> getUserIds() { return userIds; }

	public void setUserIds(List<Long> userIds) { this.userIds = userIds; }
}
