/*
 * Holds one pager tab's data: the chat partner (null for the message-group tab), the fragment
 * shown, the tab title, and the broadcast action used to deliver messages to it. The two-argument
 * constructor leaves user and fragment null. The rest is plain accessors.
 */
package brasatia.lb.discuss;

import android.support.v4.app.Fragment;

import brasatia.lb.obj.ObjUser;

public class ObjArg {
	private ObjUser objUser;
	private Fragment fragment;
	/**
	 * The broadcast action is the name a tab's messages are sent under, one per chat partner.
	 */
	private String title, broacast_action;

	public ObjArg(String title, String broacast_action) {
		this.title = title;
		this.broacast_action = broacast_action;
	}

	public ObjArg(ObjUser objUser, Fragment fragment, String title, String broacast_action) {
		super();
		this.objUser = objUser;
		this.fragment = fragment;
		this.title = title;
		this.broacast_action = broacast_action;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBroacast_action() {
		return broacast_action;
	}

	public void setBroacast_action(String broacast_action) {
		this.broacast_action = broacast_action;
	}

	public ObjUser getObjUser() {
		return objUser;
	}

	public void setObjUser(ObjUser objUser) {
		this.objUser = objUser;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

}
