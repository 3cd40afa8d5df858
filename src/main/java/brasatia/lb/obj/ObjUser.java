/*
 * Holds one account's profile and session fields: login name and password, contact details, device
 * data, group, status and money. Each field has its own setter. Address, database, last_login,
 * group_id and status have no getter here. A new instance starts with id 0, money 0.0 and null
 * strings.
 */
package brasatia.lb.obj;

public class ObjUser {
	/**
	 * The id is a long, while ObjScore keeps user_id as an int.
	 */
	private long id;
	private String username;
	/**
	 * The password is kept exactly as passed to setPassword; the tests compare it with the typed
	 * password.
	 */
	private String password;
	private String fullname;
	private String email;
	private String phone;
	private String avatar;
	private String birthday;
	private String slogan;
	private String deviceId;
	private String deviceName;
	private String osVersion;
	private String ipaddress;
	private String address;
	private String database;
	private String last_login;
	private int group_id;
	private int status;
	/**
	 * Money is a double, so joining it to a string adds a decimal part: 50000 prints as "50000.0".
	 */
	private double money;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getIpaddress() {
		return ipaddress;
	}

	public void setIpaddress(String ipaddress) {
		this.ipaddress = ipaddress;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public void setLast_login(String last_login) {
		this.last_login = last_login;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}
