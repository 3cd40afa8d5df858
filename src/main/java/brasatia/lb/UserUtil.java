/*
 * Reads owner details through the Activity given at construction: the first account whose name is
 * shaped like an email address, and the SIM's line number. Each lookup catches a SecurityException
 * when permission is refused, logs it and returns an empty string.
 */
package brasatia.lb;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;

public class UserUtil {
	private static final String tag = UserUtil.class.getName();
	private Activity mActivity;

	public UserUtil(Activity activity) {
		mActivity = activity;
	}

	/** Email of the first account on the device, "" when none */
	public String getAccount() {
		try {
			Account[] accounts = AccountManager.get(mActivity).getAccounts();
			for (Account account : accounts) {
				// Accounts with names that are not email-shaped are skipped; if none match, the
				// loop ends and the empty string is returned.
				if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches())
					return account.name;
			}
		} catch (SecurityException e) {
			Log.e(tag, e.toString());
		}
		return "";
	}

	/** Line number of the SIM, "" when unknown or refused */
	public String getPhoneNumber() {
		try {
			TelephonyManager tManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tManager.getLine1Number();
			if (number != null)
				return number;
		} catch (SecurityException e) {
			Log.e(tag, e.toString());
		}
		return "";
	}
}
