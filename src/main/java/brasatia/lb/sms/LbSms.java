/*
 * Sends one text SMS through the default SmsManager.
 */
package brasatia.lb.sms;

import android.telephony.SmsManager;
import android.util.Log;

public class LbSms {
	private static final String tag = LbSms.class.getName();

	public boolean sendSMS(String number, String text) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// With null sent and delivery intents no report comes back, so true only means the
			// call did not throw.
			smsManager.sendTextMessage(number, null, text, null, null);
			return true;
		} catch (Exception e) {
			Log.e(tag, e.toString());
			return false;
		}
	}
}
