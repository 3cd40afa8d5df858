/*
 * Builds and shows a new Wi-Fi confirm dialog on each call to show. The dialog has the wifi icon
 * and OK label, no No button and a close button; OK opens the system Wi-Fi settings screen.
 */
package brasatia.lb.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import brasatia.lb.R;

public class DIalogCheckWifi {
	private Activity mActivity;	
	private int content;

	public DIalogCheckWifi(Activity macti) {
		this.mActivity = macti;
		this.content = R.string.wificontent;
	}

	public DIalogCheckWifi(Activity macti, int content) {
		this.mActivity = macti;
		this.content = content;
	}

	public void show() {
		ConfirmDialog dialogWifi;		
		// Unlike CheckConnectInternet, nothing is cached and there is no check for a dialog
		// already showing.
		dialogWifi = new ConfirmDialog(mActivity, new OnWifiDialog(),
				R.string.wifi, content, R.drawable.ico_wifi, R.string.wifibuttonok, ConfirmDialog.HIDE,
				true);
		dialogWifi.show();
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
