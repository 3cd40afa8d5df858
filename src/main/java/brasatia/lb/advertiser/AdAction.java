/*
 * Handles in-app promotions. updateAds refreshes a local AdSqlite table from the server at most
 * once per day of month, and the show methods read that table to present a banner text, a dialog
 * or a system notification. The random entry points move onto a worker thread, where the table is
 * read, and the dialog and notification are then posted back to the UI thread with runOnUiThread.
 * Every display path returns early when the stored "paid" flag is set.
 */
package brasatia.lb.advertiser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.app.LbApp;
import brasatia.lb.datetime.LbCalendar;
import brasatia.lb.internet.Internet;
import brasatia.lb.sharepref.LbSharePref;

import java.util.ArrayList;
import java.util.Random;

public class AdAction {
	private Activity mActivity = null;
	private static final String tag = AdAction.class.getName();
	/**
	 * Preference key holding the day of month of the last successful ad refresh.
	 */
	private static final String DAY_UPDATE_ADS = "day_update_ads";

	public AdAction(Activity act) {
		mActivity = act;
	}

	public void updateAds(final int app_id) {
		final LbSharePref sharePref = new LbSharePref(mActivity);
		int day_update = sharePref.getInt(DAY_UPDATE_ADS, 1);

		LbCalendar calendar = new LbCalendar(mActivity);
		final int current_day = calendar.getCurrentDayOfMonth();
		// The refresh runs only when today differs from the stored day. For example, stored 14 and
		// today 14 skips, while today 15 fetches; with nothing stored, the default 1 skips on the
		// first of a month.
		if (current_day == day_update || !Internet.isConnectedInternet(mActivity))
			return;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdSqlite adSqlite = null;
				try {
					ArrayList<ObjAd> arrAds = new ArrayList<ObjAd>();
					AdPhp adPhp = new AdPhp();
					adPhp.selectAds(arrAds, app_id);
					// An empty fetch leaves the old table and the stored day untouched, so the
					// next call tries again.
					if (arrAds.size() > 0) {
						removeAdInstalled(arrAds);
						adSqlite = new AdSqlite(mActivity);
						// Old rows are deleted before the insert, so the table holds only the
						// latest server list minus the apps already installed.
						adSqlite.deleteAll();
						adSqlite.insert(arrAds);
						sharePref.set(DAY_UPDATE_ADS, current_day);
					}
				} catch (Exception e) {
					Log.e(tag, e.toString());
				} finally {
					if (adSqlite != null)
						adSqlite.close();
				}

			}
		}).start();
	}

	public void removeAdInstalled(ArrayList<ObjAd> arr) {
		if (arr == null)
			return;
		int len = arr.size();

		ObjAd objAd = null;
		LbApp app = new LbApp(mActivity);

		// Walking backwards means removing index i never shifts the indices still to be checked;
		// with three ads, dropping index 2 leaves 0 and 1 in place.
		for (int i = len - 1; i >= 0; i--) {
			objAd = arr.get(i);
			if (app.isInstalled(objAd.getPackage()))
				arr.remove(i);
		}
	}

	public void showAds() {
		if(new LbSharePref(mActivity).getBoolean("paid"))
			return;
		
		Random rand = new Random();
		// num is 0 to 3: 1 leads to the dialog path, 2 or 3 to the notification path, and 0 to
		// nothing. Combined with the inner draws, a dialog shows on 1/4 × 1/5 = 1/20 of calls and
		// a notification on 2/4 × 1/3 = 1/6.
		int num = rand.nextInt(4);

		if (num == 1) {
			showRandomDialogAds(5);
		}
		if (num == 2 || num == 3) {
			showRandomNotificationAds(3);
		}

	}

	private static final int NOTIFICATION_ID = 10;

	public void showRandomDialogAds(final int num) {
		if(new LbSharePref(mActivity).getBoolean("paid"))
			return;
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				Random random = new Random();
				// nextInt(num) yields 0 to num-1 and the dialog shows only on 1, so num must be at
				// least 2 for a dialog to appear at all, and nextInt throws if num is 0 or less.
				int number_rand = random.nextInt(num);

				if (number_rand == 1)
					showDialogAds();
			}
		}).start();
	}

	public void showDialogAds() {
		if(new LbSharePref(mActivity).getBoolean("paid"))
			return;
		
		AdSqlite adSqlite = null;
		try {
			ArrayList<ObjAd> arrAds = new ArrayList<ObjAd>();
			adSqlite = new AdSqlite(mActivity);
			// Runs on the caller's thread; when called from showRandomDialogAds that is the worker
			// thread, so only the dialog itself goes to the UI thread.
			adSqlite.select(arrAds, AdCommon.DISPLAY_DIALOG);
			if (arrAds.size() > 0) {
				Random rand = new Random();
				int num = rand.nextInt(arrAds.size());
				ObjAd objAd = arrAds.get(num);
				dialog(objAd);
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		} finally {
			if (adSqlite != null)
				adSqlite.close();
		}
	}

	public void showRandomNotificationAds(final int number) {
		if(new LbSharePref(mActivity).getBoolean("paid"))
			return;
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				Random random = new Random();
				int number_rand = random.nextInt(number);

				if (number_rand == 1)
					showNotificationAds();
			}
		}).start();
	}

	public void showNotificationAds() {
		if(new LbSharePref(mActivity).getBoolean("paid"))
			return;
		
		AdSqlite adSqlite = null;
		try {
			ArrayList<ObjAd> arrAds = new ArrayList<ObjAd>();
			adSqlite = new AdSqlite(mActivity);
			adSqlite.select(arrAds, AdCommon.DISPLAY_NOTIFICATION);
			if (arrAds.size() > 0) {
				Random rand = new Random();
				int num = rand.nextInt(arrAds.size());
				ObjAd objAd = arrAds.get(num);
				showNotificationAds(objAd);
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		} finally {
			if (adSqlite != null)
				adSqlite.close();
		}
	}

	public void showNotificationAds(final ObjAd objAd) {
		if(new LbSharePref(mActivity).getBoolean("paid"))
			return;
		if (objAd == null)
			return;
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String url = getUrl(objAd);

				NotificationManager mNotificationManager = (NotificationManager) mActivity
						.getApplicationContext()
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Intent notificationIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));

				Notification notification = new Notification(
						R.drawable.icon_advertiser, objAd.getName(),
						System.currentTimeMillis());

				notification.setLatestEventInfo(mActivity
						.getApplicationContext(), objAd.getName(), objAd
						.getDescription(), PendingIntent.getActivity(
						mActivity.getBaseContext(), 0, notificationIntent, 0));
				// Auto-cancel removes the notification when it is tapped, and only-alert-once
				// keeps a re-post under the same id from alerting again.
				notification.flags |= Notification.FLAG_AUTO_CANCEL
						| Notification.FLAG_ONLY_ALERT_ONCE;

				// The ad id serves as the notification id, so posting the same ad again replaces
				// its earlier notification.
				mNotificationManager.notify(objAd.getId(), notification);
			}
		});
	}

	public String getUrl(ObjAd objAd) {
		if (objAd == null)
			return "http://adsite.example";
		String url = objAd.getUrl();
		// A url shorter than five characters counts as absent; for example, "abc" becomes the
		// store details address for the ad's package.
		if (url == null || url.length() < 5)
			url = "market://details?id=" + objAd.getPackage();
		return url;
	}

	public void dialog(final ObjAd objAd) {
		if (objAd == null)
			return;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						mActivity);
				alertDialog.setTitle(objAd.getName());
				alertDialog.setMessage(objAd.getDescription());

				alertDialog.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String url = getUrl(objAd);

								// YES opens the ad's address through whichever app handles
								// ACTION_VIEW for it, then closes the dialog.
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(url));
								mActivity.startActivity(i);
								dialog.cancel();
							}
						});

				alertDialog.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				alertDialog.show();
			}
		});
	}

	public void showAdBanner(TextView tvw) {
		if(new LbSharePref(mActivity).getBoolean("paid"))
			return;
		if (tvw == null)
			return;
		AdSqlite adSqlite = null;
		try {
			ArrayList<ObjAd> arrAds = new ArrayList<ObjAd>();
			adSqlite = new AdSqlite(mActivity);
			adSqlite.select(arrAds, AdCommon.DISPLAY_BANNER);
			if (arrAds.size() > 0) {
				Random rand = new Random();
				int num = rand.nextInt(arrAds.size());
				// The database read runs on the caller's thread and shows a random banner ad's
				// description; with no banner ads the text view keeps its current text.
				tvw.setText(arrAds.get(num).getDescription());
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		} finally {
			if (adSqlite != null)
				adSqlite.close();
		}
	}

}
