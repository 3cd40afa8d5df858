/*
 * onHandleIntent copies the request extras into fields and calls download(), so download(),
 * download1() and unZip() act on whichever request was stored last. download() posts a
 * notification whose tap opens the activity named by class_name. It streams the URL into the temp
 * file while moving that notification's progress bar, and moves the file into place once the
 * stream is complete. For names containing .zip, unZip() then starts the service named by
 * unzip_class_name. onDestroy and setRunning(false) both end the read loop through the shared
 * isRunning flag.
 */
package brasatia.lb.file;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import brasatia.lb.R;
import brasatia.lb.service.LbService;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one file per queued intent on the "Downloader" worker thread and shows progress in a
 * notification. Data goes to "temp_" plus the file name. The final name is replaced only when the
 * read loop reaches the end of the stream; a loop stopped by clearing isRunning removes the temp file
 * and keeps the old copy.
 */
public class LbDownloadFileService extends IntentService {
	private static final String tag = LbDownloadFileService.class.getName();

	/**
	 * Volatile because onDestroy runs on the main thread while download() polls the flag on the
	 * worker thread, so the loop sees the change on its next pass.
	 */
	protected volatile boolean isRunning = true;
	/**
	 * Every notify call and the final cancel use this one ID, so each progress update replaces the
	 * same notification.
	 */
	protected int mNotifyID = 10;

	private String mClassName;

	private String mTitle;
	private String mUrl;
	/**
	 * Static, so each handled intent overwrites the value seen by every instance and by any other
	 * class that reads it.
	 */
	public static String mFileName;
	protected String mFolderPath;
	private String mUnzip_ClassName = "";
	private String mPrefix = "temp_";

	private NotificationManager mNotifyManager;
	private Notification mNotify;

	public LbDownloadFileService() {
		super("Downloader");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// The keys must match the extras LbDownloadService puts; a missing key leaves the field
		// null.
		mFileName = intent.getStringExtra("fileName");
		mFolderPath = intent.getStringExtra("folderpath");
		mUrl = intent.getStringExtra("url");
		mTitle = intent.getStringExtra("title");
		mClassName = intent.getStringExtra("class_name");
		mUnzip_ClassName = intent.getStringExtra("unzip_class_name");

		download();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// A download still inside its loop stops at the next isRunning check, and its partial temp
		// file is then deleted.
		isRunning = false;
	}

	public void download() {
		try {
			Intent intent = null;
			// Class.forName throws if class_name is null or names no class; the catch logs it and
			// nothing is downloaded.
			intent = new Intent(this, Class.forName(mClassName));

			PendingIntent pend = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
			mNotify = new Notification(R.drawable.ico_download_statusbar, mTitle, System.currentTimeMillis());

			// ONGOING_EVENT keeps the notification from being cleared by the user, and AUTO_CANCEL
			// removes it when it is tapped.
			mNotify.flags |= Notification.FLAG_ONGOING_EVENT;
			mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
			mNotify.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.download_progress);
			mNotify.contentIntent = pend;
			mNotify.contentView.setTextViewText(R.id.notification_title, mTitle);

			mNotifyManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			mNotifyManager.notify(mNotifyID, mNotify);

			// Example: folderpath /sdcard/app and fileName db.zip give /sdcard/app/temp_db.zip.
			String pathTemp = mFolderPath + "/" + mPrefix + mFileName;
			URL url = new URL(mUrl);
			URLConnection confection = url.openConnection();

			confection.connect();
			confection.setConnectTimeout(6000);
			confection.getContentLength();
			// progress is measured against a fixed size, not the reported content length
			int lenghtOfFile = 1234345;

			// The bytes come from url.openStream(), which opens its own connection; confection
			// serves only for the length call, whose result is dropped.
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(pathTemp);

			byte data[] = new byte[1024];
			// total is a long, so total * 100 is computed in long arithmetic and does not wrap
			// past about 21 million bytes, as an int would.
			long total = 0;
			int count = 0;
			int progress = 0;
			int lastProgress = progress;

			while (isRunning) {

				count = input.read(data);
				if (count == -1) {
					break;
				}

				total += count;
				// Whole percent of the fixed size: after 123,435 bytes, 12,343,500 / 1,234,345
				// gives 10.
				progress = (int) (total * 100 / lenghtOfFile);
				// Notifying only when the percent changes limits updates to one per whole percent
				// instead of one per 1024-byte read.
				if (progress != lastProgress) {
					mNotify.contentView.setProgressBar(R.id.status_progress, 100, progress, false);
					mNotifyManager.notify(mNotifyID, mNotify);
					lastProgress = progress;
				}

				// A read may return fewer than 1024 bytes, so only count bytes are written.
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
			// Reached on both completion and stop; an exception thrown earlier jumps to the catch
			// and skips this cancel and the rename.
			mNotifyManager.cancel(mNotifyID);

			LbFile fileCommon = new LbFile();
			// count is -1 only when the loop reached the end of the stream; a stopped loop leaves a
			// partial copy, which is removed.
			if (count != -1) {
				fileCommon.deleteFile(pathTemp);
				return;
			}
			// The old file is deleted first so the temp copy is renamed onto a free name.
			fileCommon.deleteFile(mFolderPath + "/" + mFileName);
			fileCommon.renameFile(pathTemp, mFolderPath + "/" + mFileName);

			// This uses contains rather than endsWith, so a name like data.zip.bak also starts the
			// unzip service.
			if (mFileName.contains(".zip")) unZip();
		} catch (Exception ex) {
			Log.e(tag, ex.toString());
		}

	}

	/**
	 * Follows the same steps as download(), but divides progress by the length the connection
	 * reports, and its catch ends the method without logging.
	 */
	public void download1() {
		try {
			Intent intent = null;
			intent = new Intent(this, Class.forName(mClassName));

			PendingIntent pend = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
			mNotify = new Notification(R.drawable.ico_download_statusbar, mTitle, System.currentTimeMillis());

			mNotify.flags |= Notification.FLAG_ONGOING_EVENT;
			mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
			mNotify.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.download_progress);
			mNotify.contentIntent = pend;
			mNotify.contentView.setTextViewText(R.id.notification_title, mTitle);

			mNotifyManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			mNotifyManager.notify(mNotifyID, mNotify);

			String pathTemp = mFolderPath + "/" + mPrefix + mFileName;
			URL url = new URL(mUrl);
			URLConnection confection = url.openConnection();

			confection.connect();
			confection.setConnectTimeout(6000);
			int lenghtOfFile = confection.getContentLength();

			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(pathTemp);

			byte data[] = new byte[1024];
			long total = 0;
			int count = 0;
			int progress = 0;
			int lastProgress = progress;

			while (isRunning) {

				count = input.read(data);
				if (count == -1) {
					break;
				}

				total += count;
				progress = (int) (total * 100 / lenghtOfFile);
				if (progress != lastProgress) {
					mNotify.contentView.setProgressBar(R.id.status_progress, 100, progress, false);
					mNotifyManager.notify(mNotifyID, mNotify);
					lastProgress = progress;
				}

				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
			mNotifyManager.cancel(mNotifyID);

			LbFile fileCommon = new LbFile();
			if (count != -1) {
				fileCommon.deleteFile(pathTemp);
				return;
			}
			fileCommon.deleteFile(mFolderPath + "/" + mFileName);
			fileCommon.renameFile(pathTemp, mFolderPath + "/" + mFileName);

			if (mFileName.contains(".zip")) unZip();
		} catch (Exception ex) {
		}
	}

	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * Setting false stops a running read loop at its next check, the same as onDestroy does.
	 */
	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	/**
	 * Starts the unzip service only when LbService reports that class as not running, passing the
	 * file, folder, class_name and a title built from the unziping string; a class lookup that
	 * fails is logged and nothing starts.
	 */
	public void unZip() {
		try {
			LbService common = new LbService(this);
			if (!common.isRunning(mUnzip_ClassName)) {
				Intent intent = new Intent();
				intent.putExtra("fileName", mFileName);
				intent.putExtra("folderpath", mFolderPath);
				intent.putExtra("title", getString(R.string.unziping) + " " + mFileName);
				intent.putExtra("class_name", mClassName);
				intent.setClass(this, Class.forName(mUnzip_ClassName));
				startService(intent);
			}

		} catch (Exception ex) {
			Log.e(tag, ex.toString());
		}
	}

}
