/*
 * Reads and writes typed values in the app's default SharedPreferences, opening the store afresh
 * in every call so each method stands alone. Generic set/get overloads take any key, and the fixed
 * key constants back the user-account helpers, which are the same operations bound to one key
 * each. Every setter commits synchronously, so a read right after a write, through this or another
 * instance, sees the new value.
 */
package brasatia.lb.sharepref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LbSharePref {
	/**
	 * Key names for callers to pass to the generic set/get methods; nothing in this class reads
	 * them itself.
	 */
	public static final String APP_ID = "app_id";
	public static final String UPDATE_APP = "update_app";
	public static final String USE_MEMORY = "use_memory";
	/**
	 * Plain int codes 0, 1 and 2; this class never reads or writes them, so any meaning comes from
	 * callers.
	 */
	public static final int USE_INTERNAL = 0;
	public static final int USE_EXTERNAL = 1;
	public static final int USE_ONLINE = 2;
	
	protected Context mContext;

	public LbSharePref(Context context) {
		mContext = context;
	}
	public void set(String key, String value) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putString(key, value);
		// commit() blocks until the value is written to storage, so calling it on the main thread
		// waits on disk I/O.
		edit.commit();
	}
	/**
	 * A key holds only one type: putting an int over a key that held a String replaces it, and a
	 * later getString on that key throws ClassCastException.
	 */
	public void set(String key, int value) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	public void setLong(String key, long value) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putLong(key, value);
		edit.commit();
	}
	public void set(String key, boolean value) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	public String getString(String key) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreference.getString(key, null);
	}
	public String getString(String key, String default_value) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreference.getString(key, default_value);
	}
	/**
	 * A missing key yields -1, so a stored -1 cannot be told apart from no value; use the
	 * two-argument form to pick another default.
	 */
	public int getInt(String key) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreference.getInt(key, -1);
	}
	public int getInt(String key, int default_value) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreference.getInt(key, default_value);
	}
	
	public long getLong(String key) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreference.getLong(key, -1);
	}
	public long getLong(String key, long default_value) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreference.getLong(key, default_value);
	}
	public boolean getBoolean(String key) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreference.getBoolean(key, false);
	}
	public boolean getBoolean(String key,boolean default_value) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreference.getBoolean(key,default_value);
	}
	/**
	 * Always returns false whatever the key, without looking at the stored preferences.
	 */
	public boolean checkSharePrefName(String key) {
		return false;
	}
	
	public static final String USER_ID = "user_id";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String AUTOLOGIN = "autologin";
	
	/**
	 * USER_ID is stored as a long and reads -1 when no user has been saved.
	 */
	public long getUserId()
	{
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreference.getLong(USER_ID, -1);
	}
	public void setUserId(long id)
	{
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putLong(USER_ID, id);
		edit.commit();
	}
	
	/**
	 * Returns null when no username has been stored.
	 */
	public String getUserName()
	{
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreference.getString(USERNAME, null);
	}
	
	public void setUserName(String username)
	{
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putString(USERNAME, username);
		edit.commit();
	}
	
	public String getPassWord()
	{
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreference.getString(PASSWORD, null);
	}
	public void setPassWord(String password)
	{
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putString(PASSWORD, password);
		edit.commit();
	}
	/**
	 * Unlike getBoolean(key), a missing AUTOLOGIN entry reads as true, so auto-login is on until
	 * setAutoLogin(false) is stored.
	 */
	public boolean isAutoLogin()
	{
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreference.getBoolean(AUTOLOGIN, true);
	}
	public void setAutoLogin(boolean value)
	{
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putBoolean(AUTOLOGIN, value);
		edit.commit();
	}
}
