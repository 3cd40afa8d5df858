/*
 * Holds one message between two users: id and parent id, app id, title, description, content,
 * attachment, sender and receiver user ids, a date string, a status, and a username and avatar for
 * display. Fields are written through setters. Getters exist for the id, content, attachment, both
 * user ids, date, username and avatar.
 */
package brasatia.lb.obj;

public class ObjMsg {
	private int id;
	private int parentId;
	private int app_id;
	private String title;
	private String description;
	private String content;
	private String attachment;
	/**
	 * The sender and receiver ids are longs, matching ObjUser's long id, while the message and
	 * parent ids are ints.
	 */
	private long send_user_id;
	private long receive_user_id;
	private String date;
	private int status;
	private String username;
	private String avatar;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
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

	public long getSend_user_id() {
		return send_user_id;
	}

	public void setSend_user_id(long send_user_id) {
		this.send_user_id = send_user_id;
	}

	public long getReceive_user_id() {
		return receive_user_id;
	}

	public void setReceive_user_id(long receive_user_id) {
		this.receive_user_id = receive_user_id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setStatus(int status) {
		this.status = status;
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
}
