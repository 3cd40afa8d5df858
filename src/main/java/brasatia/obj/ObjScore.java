/*
 * Holds one score entry: its own id, the user and app ids, the score, a status, and display fields
 * for user name, level name, avatar, send date and total money. Every field has a setter; only
 * score, user name, avatar and total money can be read back.
 */
package brasatia.obj;

public class ObjScore {
	private int id;
	private int score;
	private int user_id;
	private int app_id;
	private String userName;
	private int status;
	private String levelName;
	private String avatar;
	private String sendDate;
	/**
	 * Total money is a string here, unlike ObjUser's double money.
	 */
	private String totalMoney;

	public void setId(int id) {
		this.id = id;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
}
