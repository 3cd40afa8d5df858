/*
 * Holds one discussion post: its id and parent id; its title, description, content and attachment;
 * the app and content it belongs to; the author's user id, name and avatar; a date string; the
 * posting device's id, name and OS version; and a status. Fields are filled through setters.
 * Getters exist only for content, attachment, user id, username, avatar, date and device id.
 */
package brasatia.lb.obj;

public class ObjDiscuss {
	private int id;
	private int parentId;
	private String title;
	private String description;
	private String content;
	private String attachment;
	private int app_id;
	private int contentId;
	/**
	 * The user id is a long, while the post, parent and content ids are ints.
	 */
	private long userId;
	private String username;
	private String avatar;
	private String date;
	private String deviceId;
	private String deviceName;
	private String osVersion;
	private int status;

	public void setId(int id) {
		this.id = id;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
