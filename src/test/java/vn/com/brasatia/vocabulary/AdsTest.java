/*
 * Robolectric tests of the ad module as MainActivity and AdAction drive it. Starting MainActivity
 * runs an ad update on a worker. The update fills the AdSqlite cache, drops ads whose package is
 * installed and stores today's day of month under day_update_ads, and the tests wait for that day
 * before reading the cache. AdAction then shows dialog, notification and banner ads unless the
 * paid preference is set. A separate start-up check opens the market page of the ads.txt package
 * at most once per day, and AdMob adds its banner only when unpaid and online.
 */
package vn.com.brasatia.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.brasatia.vocabulary.TestHost.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import brasatia.gamevocalbulary.MainActivity;
import brasatia.lb.advertiser.AdAction;
import brasatia.lb.advertiser.AdCommon;
import brasatia.lb.advertiser.AdMob;
import brasatia.lb.advertiser.AdSqlite;
import brasatia.lb.advertiser.ObjAd;
import brasatia.lb.datetime.LbCalendar;
import brasatia.lb.datetime.LbDate;
import brasatia.lb.sharepref.LbSharePref;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.AdsHost;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private Application app;
	private LbSharePref pref;

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		app = RuntimeEnvironment.getApplication();
		pref = new LbSharePref(app);
		// The last ad update was on another day of the month (a fresh install counts as the 1st).
		pref.set("day_update_ads", 0);
	}

	@Test
	public void startUpdatesAdsThenShowsDialogAndNotification() throws Exception {
		// setup() runs the activity through create, start and resume, which starts the ad update;
		// adsUpdated() then waits for that update to finish.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(adsUpdated());
		// With no package installed, the update keeps the one dialog ad.
		assertEquals(1, ads(AdCommon.DISPLAY_DIALOG).size());
		assertEquals(new LbCalendar().getCurrentDayOfMonth(), pref.getInt("day_update_ads"));

		new AdAction(main).showDialogAds();
		// Runs what is queued on the main looper so the dialog is built before ShadowAlertDialog
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hoc tieng Anh", shadowOf(dialog).getTitle().toString());
		assertEquals("Hoc tu vung moi ngay", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button opens the market page of the ad's package; started() drains the
		// recorded intents.
		assertTrue(started(main).contains("market://details?id=vn.com.brasatia1"));

		new AdAction(main).showNotificationAds();
		shadowOf(Looper.getMainLooper()).idle();
		// The notification ad is posted under id 2, and its content intent opens the ad's page.
		Notification n = shadowOf(notifications()).getNotification(2);
		assertEquals("Bai hat tieng Anh", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("http://app.example/advertiser/ad2.html", shadowOf(n.contentIntent).getSavedIntent().getDataString());
	}

	@Test
	public void updateIsDailyAndDropsInstalledPackages() throws Exception {
		// The dialog ad's package, the one seen in the first test's market link, is installed
		// first, so the update drops that ad: zero dialog ads here against one in the first test.
		install("vn.com.brasatia1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(adsUpdated());
		assertEquals(1, ads(AdCommon.DISPLAY_NOTIFICATION).size());
		assertEquals(0, ads(AdCommon.DISPLAY_DIALOG).size());
		assertEquals(1, ads(AdCommon.DISPLAY_BANNER).size());

		AdSqlite sql = new AdSqlite(app);
		// The cache is emptied, then updateAds is called again on the same day; after a fixed 300
		// ms pause no notification ad has come back, so the update did not refill it.
		sql.deleteAll();
		sql.close();
		new AdAction(main).updateAds(31);
		// A waitFor condition that is never true just pauses for the given milliseconds, letting
		// any worker run.
		waitFor(() -> false, 300);
		assertEquals(0, ads(AdCommon.DISPLAY_NOTIFICATION).size());
	}

	@Test
	public void paidHidesEveryAd() throws Exception {
		pref.set("paid", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(adsUpdated());
		// Being paid still lets the update fill the cache; only the showing is suppressed.
		assertEquals(1, ads(AdCommon.DISPLAY_BANNER).size());
		AdAction action = new AdAction(main);
		action.showAds();
		action.showDialogAds();
		action.showNotificationAds();
		action.showRandomDialogAds(2);
		TextView banner = new TextView(main);
		action.showAdBanner(banner);
		waitFor(() -> false, 300);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, shadowOf(notifications()).size());
		// Nothing was shown: no dialog, no notification, and the banner text stays empty.
		assertEquals("", banner.getText().toString());

		pref.set("paid", false);
		// showAdBanner reads the paid preference on each call, so the same AdAction now fills the
		// banner at once, with no wait.
		action.showAdBanner(banner);
		assertEquals("Tu dien Anh Viet", banner.getText().toString());
	}

	@Test
	public void startOpensMarketForAdsTxtPackageOncePerDay() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// date_ads is stored once the ads.txt check has run, so waiting on it waits for that
		// check.
		assertTrue(waitFor(() -> pref.getString("date_ads") != null));
		assertEquals(AdsHost.ADS_PACKAGE, pref.getString("package_name"));
		assertTrue(started(main).contains("market://details?id=" + AdsHost.ADS_PACKAGE));

		File ads = new File(TestHost.root(), "app.example/advertiser/ads.txt");
		// ads.txt under TestHost.root() now names another package; a second start on the same day
		// must keep the saved package and open no market page.
		Files.write(ads.toPath(), "vn.example.other".getBytes(StandardCharsets.UTF_8));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> false, 500);
		assertEquals(AdsHost.ADS_PACKAGE, pref.getString("package_name"));
		assertFalse(started(main).contains("market://details?id=vn.example.other"));

		// A day later, with the package installed: saved, but no market page.
		pref.set("date_ads", LbDate.convert(System.currentTimeMillis() - 48 * LbDate.aHour));
		// With the package installed, package_name changes, yet no market intent is started.
		install("vn.example.other");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> "vn.example.other".equals(pref.getString("package_name"))));
		waitFor(() -> false, 300);
		assertFalse(started(main).contains("market://details?id=vn.example.other"));
	}

	@Test
	public void adMobBannerUnlessPaidOrOffline() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout parent = new LinearLayout(act);
		AdMob adMob = new AdMob(act, parent);
		adMob.showAds();
		// Online and unpaid, showAds adds exactly one AdView to the parent.
		assertEquals(1, parent.getChildCount());
		assertTrue(parent.getChildAt(0) instanceof AdView);
		adMob.onDestroy();

		pref.set("paid", true);
		LinearLayout paid = new LinearLayout(act);
		new AdMob(act, paid).showAds();
		assertEquals(0, paid.getChildCount());

		pref.set("paid", false);
		// A null active network makes the device offline, so no banner is added.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		LinearLayout offline = new LinearLayout(act);
		new AdMob(act, offline).showAds();
		assertEquals(0, offline.getChildCount());
	}

	/**
	 * Registers the package with the shadow package manager so the app sees it as installed.
	 */
	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Waits for MainActivity's ad update to store today, which it does after its last insert: before
	 * that, a read could open the cache while the update's worker is still creating it.
	 */
	private boolean adsUpdated() throws InterruptedException {
		return waitFor(() -> pref.getInt("day_update_ads") == new LbCalendar().getCurrentDayOfMonth());
	}

	/**
	 * Reads the cached ads of one display kind through a fresh AdSqlite, closed right after the
	 * select.
	 */
	private List<ObjAd> ads(int display) {
		ArrayList<ObjAd> list = new ArrayList<ObjAd>();
		AdSqlite sql = new AdSqlite(app);
		sql.select(list, display);
		sql.close();
		return list;
	}

	/** The data of every activity the screen has started so far (drained). */
	static List<String> started(Activity act) {
		// Idles the main looper first so that clicks which post their start are counted.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> list = new ArrayList<String>();
		// getNextStartedActivity removes each intent it returns, so a later call sees only newer
		// starts; null ends the loop. AppsTest uses this helper too.
		for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) {
			list.add(i.getDataString());
		}
		return list;
	}
}
