/*
 * Wraps an Activity to query the package manager and to start system intents for apps. It covers
 * listing installed packages, checking install state and version code, launching, opening store
 * pages, uninstalling, installing an APK file and sharing store links. Store navigation goes
 * through myStartActivity, which turns a failed start into false. Callers use that to try the
 * market: URI first, then the https Play page, and then show a toast.
 */
package brasatia.lb.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import brasatia.lb.R;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.file.LbPhone;
import brasatia.lb.file.LbSdcard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LbApp {

	private Activity mActivity;

	public LbApp(Activity activity){
		mActivity = activity;
	}

	/**
	 * Returns null rather than an empty list when the package manager reports no packages.
	 */
	public ArrayList<String> listAppInstalled() {
		ArrayList<String> arrPkgName = null;
		PackageManager pm = mActivity.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		if (packages != null && packages.size() > 0) {
			arrPkgName = new ArrayList<String>();
			for (ApplicationInfo packageInfo : packages) {
				arrPkgName.add(packageInfo.packageName);
			}
		}
		return arrPkgName;
	}

	public boolean isInstalled(String packageName) {
		boolean isInstalled;
		try {
			// Flags 0 fetch no extra detail; only whether the lookup throws matters.
			mActivity.getPackageManager().getPackageInfo(packageName, 0);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}

	public void launchApp(String packageName) {
		Intent LaunchIntent = mActivity.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		mActivity.startActivity(LaunchIntent);
	}

	/**
	 * Tries a market search, then a web search, and shows a toast if both fail. The catch opens
	 * the web search directly, without myStartActivity, so a failure there is not caught.
	 */
	public void searchBrasaTiaApp() {
		String pkName = "brasatia.com.vn";
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://search?q=" + pkName));
			
			if (myStartActivity(intent) == false) {
				intent.setData(Uri.parse("https://play.google.com/store/search?q=" + pkName));
				if (myStartActivity(intent) == false) {
					CustomToast.showRandom(mActivity, R.string.dont_install_chplay);
				}
			}
			
		} catch (Exception e) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/search?q=brasatia.com.vn"));
			mActivity.startActivity(browserIntent);
		}
	}

	/**
	 * Uses the same market, then web, then toast chain as the search, but for one package's
	 * details page.
	 */
	public void goToMarket(String pckName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + pckName));
		
		if (myStartActivity(intent) == false) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pckName));
			if (myStartActivity(intent) == false) {
				CustomToast.showRandom(mActivity, R.string.dont_install_chplay);
			}
		}
	}

	/**
	 * Any exception from startActivity, not only ActivityNotFoundException, gives false; true only
	 * means the start call returned normally.
	 */
	public boolean myStartActivity(Intent intent) {
		boolean addedToBackStack = true;
		try {
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			addedToBackStack = false;
		} catch (Exception e) {
			addedToBackStack = false;
		}
		return addedToBackStack;
	}

	public void unInstall(String pckName) {
		// ACTION_DELETE takes the target as a "package:" URI built from the package name.
		Uri packageUri = Uri.parse("package:" + pckName);
		Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
		mActivity.startActivity(intent);
	}

	public void installAPK(String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type is what routes this view intent to the package installer.
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		mActivity.startActivity(intent);
	}

	public int checkUserMemory(long memory) {
		LbSdcard sdcard = new LbSdcard(mActivity);
		LbPhone phone = new LbPhone(mActivity);

		return 1;
	}

	public String getAppName(){
		String appName = null;
		PackageManager pm = mActivity.getPackageManager();
		ApplicationInfo ai = null;
		try {
			ai = pm.getApplicationInfo(mActivity.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		// Falls back to "(unknown)" when this app's own info cannot be found; the label is a
		// CharSequence cast to String.
		appName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)"); 

		return appName;
	}
	
	public void shareApp(String pName){
		String smsBody = mActivity.getResources().getString(R.string.smsshare);
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// The subject reads: the app string, then this app's name in quotes, then the useful
		// string.
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				mActivity.getString(R.string.app) + " \"" + getAppName() + "\" " + mActivity.getString(R.string.useful));
		// The body is the share text followed by a space and the Play details link for the given
		// package.
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, smsBody
				+ " https://play.google.com/store/apps/details?id=" + pName);
		mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getString(R.string.smstitle)));
	}
	
	public void shareApps(){
		String smsBody = mActivity.getResources().getString(R.string.smsshare);
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				mActivity.getString(R.string.app) + " \"" + getAppName() + "\" " + mActivity.getString(R.string.useful));
		// Same as shareApp, except that it links to the Play search results instead of a single
		// app.
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, smsBody
				+ " https://play.google.com/store/search?q=brasatia.com.vn");
		mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getString(R.string.smstitle)));
	}
	
	public int getAppVersionCode(String appPackageName) {
		// Stays -1 when the package is not installed.
		int version = -1;
		try {
			version = mActivity.getPackageManager().getPackageInfo(appPackageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {}
		return version;
	}
}
