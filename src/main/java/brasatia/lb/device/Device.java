/*
 * Gives device details from the Context: model name, OS release string and an identifier. The
 * identifier is ANDROID_ID, else the telephony device id, else a hash of the build fingerprint. A
 * failure of the telephony lookup is logged and skipped.
 */
package brasatia.lb.device;

import java.util.UUID;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class Device {
	private static final String tag = Device.class.getName();
	private Context mContext;

	public Device(Context context) {
		mContext = context;
	}

	public String getDeviceId() {
		String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			try {
				TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				id = tManager.getDeviceId();
			} catch (Exception e) {
				Log.e(tag, e.toString());
			}
		}
		// For the same fingerprint, the name-based UUID always gives the same 32 hex characters
		// once its dashes are removed.
		if (id == null || id.length() == 0) {
			// last resort: an id derived from the build
			id = UUID.nameUUIDFromBytes(Build.FINGERPRINT.getBytes()).toString().replace("-", "");
		}
		return id;
	}

	public String getDeviceName() {
		return Build.MODEL;
	}

	public String getOsVerion() {
		return Build.VERSION.RELEASE;
	}
}
