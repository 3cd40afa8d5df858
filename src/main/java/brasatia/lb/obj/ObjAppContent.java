/*
 * Holds an app id, a content id and a parent id. Only app_id has a setter, and it starts with a
 * preset value.
 */
package brasatia.lb.obj;

public class ObjAppContent {
	private int app_id = 31; // this app's id (brasatia.obj.Common.APPID)
	private int content_id;
	private int parent_id;

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public int getContent_id() {
		return content_id;
	}

	public int getParent_id() {
		return parent_id;
	}
}
