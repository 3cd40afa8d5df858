// Stand-in for the StartApp SDK's interstitial ad class: does nothing (no network).
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppAd {

	public StartAppAd(Activity activity) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
