/*
 * Account helpers: a static guard that closes a screen when no session user exists, plus instance
 * helpers bound to an activity. The instance helpers launch login, save or clear credentials in
 * shared preferences, rebuild a user from saved credentials, and look a user up by device id. The
 * list helpers match users only by id.
 */
package brasatia.lb.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import brasatia.lb.device.Device;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.Public;
import brasatia.lb.server.AccountServer;
import brasatia.lb.sharepref.LbSharePref;

import java.util.ArrayList;

public class AccountUtil {

	/**
	 * Used by every launch, preference and device helper; the no-arg constructor leaves it null,
	 * so only the static guard and the list helpers work on such an instance.
	 */
	private Activity mActivity; // call from this activity

	public AccountUtil() {
		super();
	}

	public AccountUtil( Activity activity) {
		this.mActivity = activity;
	}

	/** Closes the screen when there is no session user (the process was restored, or nobody logged in); true when it did. */
	public static boolean finishWithoutUser(Activity activity) {
		if (Public.myUser != null) return false;
		activity.finish();
		return true;
	}

	/**
	 * Passes the caller's name under the "activity" extra.
	 */
	public void callLoginActivity(String activity) {
		Intent intent = new Intent(mActivity, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("activity", activity);
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
	}

	public void callLoginActivity(String activity, int requestCode) {
		Intent intent = new Intent(mActivity, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("activity", activity);
		intent.putExtras(bundle);
		mActivity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns null unless the saved username has at least two characters, so an empty or
	 * one-character name means no saved user.
	 */
	public ObjUser getUserInSharePref() {
		ObjUser objUser = null;
		LbSharePref sharePref = new LbSharePref(mActivity);
		String username = sharePref.getUserName();
		if (username != null && username.length() > 1) {
			objUser = new ObjUser();
			objUser.setUsername(username);
			objUser.setPassword(sharePref.getPassWord());
			objUser.setId(sharePref.getUserId());
		}
		return objUser;
	}

	/**
	 * With autoLogin off, wipes saved credentials to empty strings and id -1; a null user leaves
	 * preferences untouched.
	 */
	public void setUserToSharePref(ObjUser objUser, boolean autoLogin) {
		if (objUser != null) {
			LbSharePref sharef = new LbSharePref(mActivity);
			if (autoLogin) {
				sharef.setUserName(objUser.getUsername());
				sharef.setPassWord(objUser.getPassword());
				sharef.setUserId(objUser.getId());
				sharef.setAutoLogin(true);
			} else {
				sharef.setUserName("");
				sharef.setPassWord("");
				sharef.setUserId(-1L);
				sharef.setAutoLogin(false);
			}
		}
	}

	/**
	 * Reads this device's id and asks AccountServer for the user linked to it.
	 */
	public ObjUser getUserByDeviceId() {
		Device device = new Device(mActivity);
		String device_id = device.getDeviceId();
		AccountServer accServer = new AccountServer();
		ObjUser objUser = accServer.searchByDeviceId(device_id);
		return objUser;
	}

	// ------------------ support data

	public int existingUser(ArrayList<ObjUser> arrUser, ObjUser objUser) {
		// Returns the index of the first element whose id equals the user's id, or -1 when there
		// is no match or either argument is null.
		if (arrUser != null && objUser != null) {
			int _id = -1;
			int len = arrUser.size();
			long userId = objUser.getId();
			for (int i = 0; i < len; i++) {
				if (arrUser.get(i).getId() == userId) {
					_id = i;
					break;
				}
			}
			return _id;
		}
		return -1;
	}

	/**
	 * search user in user's arrays
	 */
	public ObjUser getUser(ArrayList<ObjUser> arrUser, long userId) {
		// Returns the first element with a matching id, or null when none matches or the list is
		// null.
		if (arrUser != null) {
			ObjUser objUser = null;
			int len = arrUser.size();
			for (int i = 0; i < len; i++) {
				ObjUser objU = arrUser.get(i);
				if (userId == objU.getId()) {
					objUser = objU;
					break;
				}
			}
			return objUser;
		}
		return null;
	}

	/**
	 * remove user in arrays
	 */
	public boolean removeUser(ArrayList<ObjUser> arrUser, ObjUser objUser) {
		// Removes only the first element with a matching id; the break right after remove stops
		// the for-each iterator before it can throw ConcurrentModificationException. Returns true
		// even when nothing matched.
		if (arrUser != null && objUser != null) {
			for (ObjUser object : arrUser) {
				if (object.getId() == objUser.getId()) {
					arrUser.remove(object);
					break;
				}
			}
			return true;
		}
		return false;
	}

}
