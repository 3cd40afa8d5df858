/*
 * Shows a no-internet confirm dialog whose OK button opens the system Wi-Fi settings. A
 * ConfirmDialog passed in is reused. If it is null, show builds one on its first call, with the
 * internet title, the stored message, the default icon, a connect OK button, a hidden No button
 * and a close button, and keeps it for later calls.
 */
package brasatia.lb.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import brasatia.lb.R;

public class CheckConnectInternet {
	private ConfirmDialog dialogWifi;
	private Activity mActivity;	
	private int content;

	public CheckConnectInternet(Activity macti, ConfirmDialog dialogWifi) {
		this.mActivity = macti;
		this.dialogWifi = dialogWifi;
		this.content = R.string.not_connect_internet;
	}

	public CheckConnectInternet(Activity macti, ConfirmDialog dialogWifi,
			int content) {

		this.mActivity = macti;
		this.dialogWifi = dialogWifi;
		this.content = content;
	}

	
	public void show() {
		if (null == dialogWifi) {
			this.dialogWifi = new ConfirmDialog(this.mActivity, new OnWifiDialog(),
					R.string.internet, content, ConfirmDialog.DEFAULT, R.string.connect, ConfirmDialog.HIDE,
					true);
		}
		// Skipping a dialog that is already visible keeps repeated calls from showing it twice.
		if (!dialogWifi.isShowing()) {
			dialogWifi.show();
		}
	}

	private class OnWifiDialog implements ConfirmDialog.ReadyListener {

		public void onClose() {

		}

		public void onOk() {
			mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		}

		public void onNo() {
		}
	}
}
