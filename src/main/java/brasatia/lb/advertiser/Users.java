package brasatia.lb.advertiser;

import android.app.Activity;

import brasatia.lb.obj.Public;

public class Users {
	private Activity mActivity = null;

	public Users(Activity act) {
		mActivity = act;
	}

	// Brings this app's ads up to date, then shows one.
	public void checkAppInfo() {
		AdAction adAction = new AdAction(mActivity);
		if (Public.appContent != null)
			adAction.updateAds(Public.appContent.getApp_id());
		adAction.showAds();
	}
}
