/*
 * Wraps a banner ad view. The constructor decides once, from the paid state and connectivity,
 * whether to create the banner and add it to the given layout. showAds then loads a request into
 * it and onDestroy releases it; both do nothing when no banner was created. The listener callbacks
 * are all empty.
 */
package brasatia.lb.advertiser;

import android.app.Activity;
import android.view.ViewGroup;

import brasatia.lb.internet.Internet;
import brasatia.lb.payment.Payment;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdMob implements AdListener {
	public static String ADKEY = "YOUR_ADMOB_PUBLISHER_ID";
	private Activity mActivity = null;
	private AdView mAdView = null;
	private ViewGroup mParentLayout = null;
	private AdRequest adRequest = null;
	private boolean isPayment = false;
	
	public AdMob(Activity activity, ViewGroup parentLayout) {
		mActivity = activity;
		mParentLayout = parentLayout;
		
		isPayment = Payment.getPaid(mActivity);
		
		// If the device is offline or paid when this object is built, no view is added, and later
		// showAds calls do nothing even if those conditions change.
		if (isPayment == false && Internet.isConnectedInternet(mActivity) == true) { 
			mAdView = new AdView(mActivity, AdSize.BANNER, ADKEY);

			mAdView.setAdListener(this);

			mParentLayout.addView(mAdView);

			adRequest = new AdRequest();
		} else {
			mAdView = null;
			adRequest = null;
		}
	}
	
	public void showAds() {
		if (mAdView == null) {
			return;
		}
		if (adRequest != null)
			mAdView.loadAd(adRequest);
	}
	
	public void onDestroy() {
		if (mAdView != null)
			mAdView.destroy();
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		
	}
}
