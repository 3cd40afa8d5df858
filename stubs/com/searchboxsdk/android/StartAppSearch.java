// Stand-in for the StartApp search box SDK: does nothing (no network).
package com.searchboxsdk.android;

import android.app.Activity;

public class StartAppSearch {

	public static void init(Activity activity) {
	}

	public static void showSearchBox(Activity activity) {
	}
}
