/*
 * Holds one paid-app record: a long id and app id, a device id, a status, and two string fields,
 * limit_usage and today. Every field has a setter, but only those two strings can be read back.
 */
package brasatia.lb.obj;

public class ObjAppPaid {
	private long id;
	private long app_id;
	private String device_id;
	private String limit_usage;
	private String today;
	private int status;

	public void setId(long id) {
		this.id = id;
	}

	public void setApp_id(long app_id) {
		this.app_id = app_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getLimit_usage() {
		return limit_usage;
	}

	public void setLimit_usage(String limit_usage) {
		this.limit_usage = limit_usage;
	}

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
