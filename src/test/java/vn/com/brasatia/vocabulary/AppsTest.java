/*
 * Robolectric tests of the shared app screens. AppActivity fetches the app list into the apps
 * table of Sqlite and stores the fetch date under LbSharePref.UPDATE_APP. It fetches again only
 * once that date is about a week old, and its rows install through the market or open
 * AppDetailDialog. Further tests cover the date helpers LbDate and Date, the exit dialog, the
 * review dialog and GuluPhp's shop links. They also cover both Payment classes, which refuse the
 * licences tried here.
 */
package vn.com.brasatia.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.brasatia.vocabulary.AdsTest.started;
import static vn.com.brasatia.vocabulary.TestHost.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import brasatia.lb.app.AppActivity;
import brasatia.lb.datetime.LbDate;
import brasatia.lb.dialog.AppDetailDialog;
import brasatia.lb.dialog.DialogAppExit;
import brasatia.lb.dialog.DialogReview;
import brasatia.lb.dialog.MyCustomDialog;
import brasatia.lb.gulu.GuluPhp;
import brasatia.lb.gulu.ObjGulu;
import brasatia.lb.obj.ObjApp;
import brasatia.lb.sharepref.LbSharePref;
import brasatia.lb.sql.Sqlite;
import brasatia.lb.utils.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
	private Application app;
	private LbSharePref pref;

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		app = RuntimeEnvironment.getApplication();
		pref = new LbSharePref(app);
	}

	@Test
	public void appListFetchedIntoSqliteWithInstallAndDetail() throws Exception {
		// The list is fetched off the main thread, so the test waits for the adapter to hold the
		// three apps.
		AppActivity act = Robolectric.buildActivity(AppActivity.class).setup().get();
		ListView list = (ListView) act.findViewById(brasatia.lb.R.id.lsvApp_Apps);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		// A fetch stores today's date, which the weekly check in the next test compares against.
		assertEquals(Date.getCurrentDate(), pref.getString(LbSharePref.UPDATE_APP));

		// The row is built straight from the adapter at position 1, the second app.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Bai hat tieng Anh", ((TextView) row.findViewById(brasatia.lb.R.id.tvwName_LsvApp_RowItem)).getText().toString());
		row.findViewById(brasatia.lb.R.id.btnInstall_LsvApp_RowItem).performClick();
		// started() drains the intents, so the next check sees only the detail dialog's intent.
		assertEquals(Arrays.asList("market://details?id=vn.perso.application1"), started(act));

		// The item click uses position 0 although the view is row 1, and the detail shows the
		// first app: the dialog follows the position, not the view.
		list.performItemClick(row, 0, 0);
		AppDetailDialog detail = (AppDetailDialog) ShadowDialog.getLatestDialog();
		assertEquals("Hoc tieng Anh", ((TextView) detail.findViewById(brasatia.lb.R.id.tvwTitle_AddDetailDialog)).getText().toString());
		detail.findViewById(brasatia.lb.R.id.btnSetup_AddDetailDialog).performClick();
		// The setup button opens the market page for that app and closes the dialog.
		assertEquals(Arrays.asList("market://details?id=vn.com.brasatia1"), started(act));
		assertFalse(detail.isShowing());

		// A one-element array lets the lambda record the callback, since a lambda can only capture
		// effectively final locals.
		boolean[] ready = new boolean[1];
		MyCustomDialog custom = new MyCustomDialog(act, "x", () -> ready[0] = true);
		custom.show();
		// MyCustomDialog uses the close button id of the detail layout; a click calls the listener
		// and dismisses the dialog.
		custom.findViewById(brasatia.lb.R.id.btnClose_AddDetailDialog).performClick();
		assertTrue(ready[0]);
		assertFalse(custom.isShowing());
	}

	@Test
	public void appListFetchedAtMostWeekly() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -3);
		// The date is written as day/month/year without zero padding, with the month plus one
		// because Calendar months start at 0.
		String threeDays = c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
		pref.set(LbSharePref.UPDATE_APP, threeDays);
		AppActivity act = Robolectric.buildActivity(AppActivity.class).setup().get();
		ListView list = (ListView) act.findViewById(brasatia.lb.R.id.lsvApp_Apps);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		// Three days is under a week: no fetch, an empty adapter, and the stored date left as it
		// was.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(threeDays, pref.getString(LbSharePref.UPDATE_APP));

		// nine days back: Date.diffDate counts whole days between two calendars made a moment apart, so eight may read as seven
		c.add(Calendar.DATE, -6);
		pref.set(LbSharePref.UPDATE_APP, c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
		AppActivity again = Robolectric.buildActivity(AppActivity.class).setup().get();
		ListView list2 = (ListView) again.findViewById(brasatia.lb.R.id.lsvApp_Apps);
		// c is now nine days back (3 plus 6), so the list is fetched again.
		assertTrue(waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 3));
		Sqlite sql = new Sqlite(app);
		Cursor cursor = sql.select("apps");
		assertEquals(3, cursor.getCount());
		ArrayList<ObjApp> apps = new ArrayList<ObjApp>();
		sql.convertApps(apps, cursor);
		assertEquals(1, apps.get(0).getStatus());
		// emptying the table also resets its id sequence
		sql.delete("apps");
		// sqlite_sequence keeps one row per AUTOINCREMENT table; no row for apps means its next id
		// starts over.
		Cursor seq = sql.query("SELECT seq FROM sqlite_sequence WHERE name = ?", new String[] { "apps" });
		assertEquals(0, seq.getCount());
		seq.close();
		sql.close();
	}

	/** Afternoon times keep their hour: LbDate (the exit dialog's clock) reads back what it wrote, and a server time shows as 14:05. */
	@Test
	public void afternoonTimesKeepTheirHour() {
		Calendar c = Calendar.getInstance();
		// A fixed afternoon time with zero seconds and milliseconds gives the round trip through
		// LbDate one exact value to match.
		c.set(2026, Calendar.DECEMBER, 17, 14, 5, 0);
		c.set(Calendar.MILLISECOND, 0);
		assertEquals(c.getTimeInMillis(), LbDate.convert(LbDate.convert(c.getTimeInMillis())));
		// The server's year-first form comes out day first, still at hour 14 rather than 2.
		assertEquals("17/12/2026 14:05", Date.formatDate2("2026-12-17 14:05:00"));
	}

	@Test
	public void exitDialogOffersRateWhenAppsInstalledAndLoadsShopBanner() throws Exception {
		// With both listed apps installed, the first button of the exit dialog carries the
		// danhgia5sao text.
		for (String pkg : new String[] { "vn.com.brasatia1", "vn.perso.application1" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		DialogAppExit exit = new DialogAppExit(act);
		exit.show();
		Button free = (Button) exit.findViewById(brasatia.lb.R.id.btnFreeApp_DialogAppExit);
		assertEquals(act.getString(brasatia.lb.R.string.danhgia5sao), free.getText().toString());
		ImageView shop = (ImageView) exit.findViewById(brasatia.lb.R.id.imgGuluShop_DialogAppExit);
		// The shop image loads in the background; a BitmapDrawable marks it done.
		assertTrue(waitFor(() -> shop.getDrawable() instanceof BitmapDrawable));

		free.performClick();
		// The rate button opens the market page of this app's own package.
		assertEquals(Arrays.asList("market://details?id=" + app.getPackageName()), started(act));
		exit.findViewById(brasatia.lb.R.id.btnExit_DialogAppExit).performClick();
		// The exit button finishes the host activity.
		assertTrue(act.isFinishing());
	}

	@Test
	public void reviewDialogShowsImagesAndInfo() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// The array lets the anonymous listener record which button fired.
		String[] events = new String[1];
		DialogReview review = new DialogReview(act, new DialogReview.ReadyListener() {
			public void onOk(View v) {
				events[0] = "ok";
			}

			public void onClose(View v) {
				events[0] = "close";
			}
		});
		review.setTitle(brasatia.lb.R.string.gameluyentu);
		review.setContentQuick(brasatia.lb.R.string.danhgia5sao);
		review.setContentFull(brasatia.lb.R.string.hoctienganh);
		review.setListImage(Arrays.asList("http://app.example/apps/images/app1.png", "http://app.example/apps/images/app2.png"));
		review.show();
		TextView quick = (TextView) review.findViewById(brasatia.lb.R.id.tvwContent_DialogReview);
		assertEquals(View.VISIBLE, quick.getVisibility());
		assertEquals(act.getString(brasatia.lb.R.string.gameluyentu),
				((TextView) review.findViewById(brasatia.lb.R.id.tvwTitle_DialogReview)).getText().toString());
		LinearLayout images = (LinearLayout) review.findViewById(brasatia.lb.R.id.lltImages_DialogReview);
		// The dialog adds one child per image URL given, so two.
		assertEquals(2, images.getChildCount());

		review.findViewById(brasatia.lb.R.id.imgInfo_DialogReview).performClick();
		// The info button opens a popup holding the full content set above.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(act.getString(brasatia.lb.R.string.hoctienganh),
				((TextView) popup.getContentView().findViewById(brasatia.lb.R.id.tvwMessageView)).getText().toString());

		review.findViewById(brasatia.lb.R.id.btnInstall_DialogReview).performClick();
		// The install button calls onOk and dismisses the dialog.
		assertEquals("ok", events[0]);
		assertFalse(review.isShowing());
	}

	@Test
	public void guluUrlsFetched() {
		ArrayList<ObjGulu> list = new ArrayList<ObjGulu>();
		// getUrl fills the list from the host's answer, two entries here; the no-argument form
		// returns a string that holds the shop link.
		GuluPhp.getUrl(list);
		assertEquals(2, list.size());
		assertTrue(GuluPhp.getUrl().contains("http://shop.example/thoitrang"));
	}

	@Test
	public void licencesAreRefused() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		brasatia.lb.Payment old = new brasatia.lb.Payment(app);
		// The old Payment refuses the payment, stays inactive after the expiry check, has no today
		// date and keeps its price of 150.
		assertFalse(old.paymentBaoKim("123456789", "987654321", "1"));
		old.checkExpiration();
		assertFalse(brasatia.lb.Payment.getActive(app));
		assertNull(old.getToDay());
		assertEquals(150, old.getPrice());

		// The newer Payment refuses both the app and the account payment; after both expiry checks
		// the app is still not paid.
		brasatia.lb.payment.Payment pay = new brasatia.lb.payment.Payment(app, "device1", 31);
		assertFalse(pay.paymentAppBaoKim("123456789", "987654321", "1"));
		assertFalse(pay.paymentAccBaoKim("123456789", "987654321", "1"));
		pay.checkExpiration();
		pay.checkExpireLocal();
		assertFalse(brasatia.lb.payment.Payment.getPaid(app));
		// Getting back the default "null" means no expiry date was stored.
		assertEquals("null", pref.getString(brasatia.lb.payment.Payment.EXPERIED_DATE, "null"));
	}
}
