/*
 * Keeps a paid licence state in the default SharedPreferences, backed by a billing web service.
 * The constructor gathers the package name, the device id and the joined account names that go
 * into request query strings. Each network method first sets the url field, then calls
 * httppostResponse, which leaves the reply body in the result field. The check methods then turn
 * that reply into an expiry date plus "expire_server", "expire_local" and "active" flags, which
 * the static getters read. checkExpiration is the entry point that runs the server check and then
 * derives "active" from both flags.
 */
package brasatia.lb;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class Payment {
	private static final String tag = Payment.class.getName();
	/**
	 * These four constants are preference keys; the flags behind them are stored as the strings
	 * "true" or "false", and the expiry date is stored as raw text.
	 */
	private static final String experiendDate = "experiendDate";
	private static final String active = "active";
	private static final String expire_server = "expire_server";
	private static final String expire_local = "expire_local";
	private String myPath = "http://billing.store.example/";
	private Context mContext;
	private String packageName = "";
	private String deviceid = "";
	private String email = "";
	private String url = "";
	/**
	 * Holds the last response body, with the text "null" meaning no reply yet; httppostResponse
	 * overwrites it only on success, so after a failed request it still holds the previous body.
	 */
	private String result = "null";
	

	/**
	 * Builds the identity sent with requests; e.g. two accounts named a and b give "a;b", which is
	 * then URL-encoded.
	 */
	public Payment(Context context) {
		mContext = context;
		packageName = mContext.getPackageName();

		// Imei
		TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		deviceid = tManager.getDeviceId();

		// Email

		AccountManager accountManager = AccountManager.get(mContext);
		Account[] account = accountManager.getAccounts();
		for (Account ac : account) {
			email += ac.name + ";";
		}

		// Drops the trailing ";" left by the loop; with no accounts, email stays empty and is sent
		// as an empty parameter.
		if (!email.equalsIgnoreCase("")) {
			email = email.substring(0, email.length() - 1);
			email = URLEncoder.encode(email);
		}
	}

	/**
	 * POSTs with no body to whatever url the caller set beforehand, joins all response lines
	 * without separators and stores them in result; any exception is only logged.
	 */
	private void httppostResponse() {
		try {
			
			
			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			HttpResponse response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();

			// Reads the reply as ISO-8859-1, one byte per char, with an 8-char buffer.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			is.close();

			result = sb.toString();
			// strip the UTF-8 byte order mark read as iso-8859-1
			result = result.replace("\u00ef\u00bb\u00bf", "");
		} catch (Exception e) {
			Log.e(tag, "Error in http connection " + e.toString());
		}
	}

	/**
	 * Card values are appended to the query unencoded; any reply other than "null" is saved as the
	 * expiry date and turns all three flags on.
	 */
	public boolean paymentBaoKim(String pin, String serial, String cardid) {
		boolean bResult = false;
		try {
			
			url = myPath + "redirect.php" + "?package=" + packageName
					+ "&deviceid=" + deviceid + "&email=" + email + "&pin="
					+ pin + "&serial=" + serial + "&cardid=" + cardid;
			httppostResponse();
			if (!result.equalsIgnoreCase("null")) {
				setExperiedDate(result);
				setExpireServer(true);
				setExpireLocal(true);
				setActive(true);
				bResult = true;
			}

		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
		return bResult;
	}

	/**
	 * Expects a reply of the form day-month-year; a reply with fewer than three parts, or any
	 * parse error, leaves the returned Calendar null.
	 */
	public Calendar getToDay() {
		url = myPath + "gettoday.php";
		Calendar myDate = null;
		try {
			httppostResponse();
			if (result != "null") {
				String[] split = result.split("-");
				if (split != null && split.length > 2) {
					int day = Integer.valueOf(split[0]);
					int month = Integer.valueOf(split[1]);
					int year = Integer.valueOf(split[2]);

					myDate = Calendar.getInstance();
					myDate.set(year, month, day);
				}
			}
		} catch (Exception e) {

		}
		return myDate;
	}

	/**
	 * Queries the server at most once per day-of-month value, and only while the server flag is
	 * unset or "true". An "expired" reply clears the date and both flags. Any other reply is
	 * stored only if no date is saved yet.
	 */
	public void checkExpireServer() 
	{
		try {
			boolean check = false;
			Calendar cal_today = Calendar.getInstance();

			// Only the day of month is compared, so a check made on the 5th suppresses another
			// query on the 5th of a later month.
			int today_phone = cal_today.get(Calendar.DAY_OF_MONTH);

			SharedPreferences mPreference = PreferenceManager
					.getDefaultSharedPreferences(mContext);

			// The default 0 never equals a real day (1 to 31), so the first run always queries.
			int check_today_internet = mPreference.getInt("today_check_server",
					0);

			String mExpire_Server = mPreference.getString(expire_server,
					"default");

			if (mExpire_Server.equalsIgnoreCase("default")) {
				check = true;
			}
			else if (getExpireServer(mContext)) {
				check = true;
			}

			if (check) {
				if (today_phone != check_today_internet) {
					check = false;
					url = myPath + "check_expire.php?deviceid=" + deviceid
							+ "&package=" + packageName;
					httppostResponse();
					if (!result.equalsIgnoreCase("null")) {
						String expire_date = getExperiedDate();
						if(result.equalsIgnoreCase("expired")){
							setExperiedDate("null");
							setExpireServer(false);
							setExpireLocal(false);
						} else if (expire_date.equalsIgnoreCase("null")) {
							setExperiedDate(result);
							setExpireServer(true);
							setExpireLocal(true);
						}
						
						// The day is recorded only after a reply; with no reply the local check
						// runs instead, and the next call tries the server again.
						SharedPreferences.Editor edit_preference = mPreference.edit();
						edit_preference.putInt("today_check_server", today_phone);
						edit_preference.commit();

					} else {
						checkExpireLocal();
					}
				}
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
	}

	/**
	 * Once per day-of-month value, and only while the local flag is unset or "true", compares
	 * today with the stored day-month-year expiry and sets the local flag.
	 */
	public void checkExpireLocal() {
		try {
			boolean check = false;
			Calendar cal_today = Calendar.getInstance();
			int today_phone = cal_today.get(Calendar.DAY_OF_MONTH);

			SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
			int check_today_local = mPreference.getInt("today_check_local",0);

			String mExpire_Local = mPreference.getString(expire_local,"default");

			if (mExpire_Local.equalsIgnoreCase("default")) {
				check = true;
			}
			else if (getExpireLocal(mContext)) {
				check = true;
			}

			if (check) {
				if (today_phone != check_today_local) {
					check = false;
					// With no saved date, this Calendar keeps the current time taken after
					// cal_today, so after() is false and the local flag is set to true.
					Calendar cal_experied = Calendar.getInstance();
					String experiaDate = getExperiedDate();
					if(!experiaDate.equalsIgnoreCase("null")){
						String[] split_ex = experiaDate.split("-");
						// A saved date with fewer than three dash parts throws here; the catch
						// logs it, and neither the flag nor the day is updated.
						int day_ex = Integer.valueOf(split_ex[0]);
						int month_ex = Integer.valueOf(split_ex[1]);
						int year_ex = Integer.valueOf(split_ex[2]);

						cal_experied.set(year_ex, month_ex, day_ex);
					}
					
					

					if (cal_today.after(cal_experied)) {
						check = false;
						setExpireLocal(false);
					} else {
						check = true;
						setExpireLocal(true);
					}
					SharedPreferences.Editor edit_preference = mPreference.edit();
					edit_preference.putInt("today_check_local", today_phone);
					edit_preference.commit();

				}
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
	}

	/**
	 * "active" ends up "true" only when the server flag and the local flag both read "true".
	 */
	public void checkExpiration() {
		checkExpireServer();

		if (!getExpireServer(mContext)) {
			setActive(false);
		} else {
			setActive(true);
			if (!getExpireLocal(mContext)) {
				setActive(false);
			}
		}
	}

	/**
	 * The value is stored as given; the text "null" is what the check methods treat as no date.
	 */
	public void setExperiedDate(String value) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit_preference = mPreference.edit();
		edit_preference.putString(experiendDate, value);
		edit_preference.commit();
	}

	public String getExperiedDate() {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreference.getString(experiendDate, "null");
	}

	/**
	 * Static so callers can read the flag without an instance; a missing key or any text other
	 * than "true" (case-insensitive) yields false.
	 */
	public static boolean getActive(Context context) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(context);
		String result = mPreference.getString(active, "false");
		boolean bResult = false;
		if (result.equalsIgnoreCase("true")) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Stores the flag as text and uses commit, which writes synchronously before returning.
	 */
	public void setActive(boolean value) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit_preference = mPreference.edit();
		String strValue = "false";
		if (value)
			strValue = "true";

		edit_preference.putString(active, strValue);
		edit_preference.commit();
	}

	/**
	 * Same parsing as getActive: only the text "true" (case-insensitive) counts as true.
	 */
	public static boolean getExpireServer(Context context) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(context);
		String result = mPreference.getString(expire_server, "false");
		boolean bResult = false;
		if (result.equalsIgnoreCase("true")) {
			bResult = true;
		}
		return bResult;
	}

	public void setExpireServer(boolean value) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit_preference = mPreference.edit();
		String strValue = "false";
		if (value)
			strValue = "true";

		edit_preference.putString(expire_server, strValue);
		edit_preference.commit();
	}

	/**
	 * Same parsing as getActive: only the text "true" (case-insensitive) counts as true.
	 */
	public static boolean getExpireLocal(Context context) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(context);
		String result = mPreference.getString(expire_local, "false");
		boolean bResult = false;
		if (result.equalsIgnoreCase("true")) {
			bResult = true;
		}
		return bResult;
	}

	public void setExpireLocal(boolean value) {
		SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit_preference = mPreference.edit();
		String strValue = "false";
		if (value)
			strValue = "true";

		edit_preference.putString(expire_local, strValue);
		edit_preference.commit();
	}

	/**
	 * Falls back to 150 when the request fails or the reply is not an integer, since the parse
	 * exception is caught.
	 */
	public int getPrice() {
		url = myPath + "getprice.php?package=" + packageName;
		int price = 150;
		try {
			httppostResponse();
			if (result != "null") {
				price = Integer.valueOf(result);
			}
		} catch (Exception e) {

		}
		return price;

	}

	/**
	 * Divides by 86,400,000 ms with integer truncation, so 36 hours gives 1 day and an end before
	 * start gives a negative count.
	 */
	public long countDays(Calendar start, Calendar end) {
		long milis1 = start.getTimeInMillis();
		long milis2 = end.getTimeInMillis();

		long diffDays = (milis2 - milis1) / (24 * 60 * 60 * 1000);

		return diffDays;
	}
}
