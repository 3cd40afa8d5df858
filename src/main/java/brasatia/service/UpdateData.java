/*
 * IntentService that downloads a URL into a folder under a "temp_" name and shows a progress
 * notification. It then replaces the final file and may hand a .zip off to an unzip service. The
 * intent extras set the instance fields before download() runs, and unZip() reuses them. onDestroy
 * clears isRunning, which ends the copy loop.
 */
package brasatia.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import brasatia.lb.file.LbFile;
import brasatia.lb.service.LbService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import vn.com.brasatia.vocabulary.R;

public class UpdateData extends IntentService {

	private static final String tag = UpdateData.class.getName();
	protected boolean isRunning = true;
	protected String mFolderPath;
	private Notification mNotify;
	public static String mFileName;
	private String mUrl;
	private String mTitle;
	private String mClassName;
	private NotificationManager mNotifyManager;
	/**
	 * Both the progress updates and the cancel calls use this one ID, so they act on the same
	 * notification.
	 */
	protected int mNotifyID = 10;
	private String mUnzip_ClassName = "";
	private String mPrefix = "temp_";

	public UpdateData() {
		super("Downloader");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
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
		isRunning = false;
	}

	public void download() {
		try {
			// For example, folderpath "/sd/app" and fileName "a.zip" give "/sd/app/temp_a.zip".
			String fileSave = mFolderPath + "/" + mPrefix + mFileName;
			// A fileName such as "../x" would resolve outside the folder, so download() returns
			// before it touches the network.
			if (!isInsideFolder(mFolderPath, new File(fileSave))) {
				return;
			}
			// class_name must name a loadable class; otherwise Class.forName throws and the catch
			// block logs the error.
			Intent intent = new Intent(this, Class.forName(mClassName));
			PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
			mNotify = new Notification(R.drawable.ico_download_statusbar, mTitle, System.currentTimeMillis());
			mNotify.flags |= Notification.FLAG_ONGOING_EVENT;
			mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
			mNotify.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.download_progress);
			mNotify.contentIntent = pIntent;
			mNotify.contentView.setTextViewText(R.id.notification_title, mTitle);
			mNotifyManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
			mNotifyManager.notify(mNotifyID, mNotify);

			URL url = new URL(mUrl);
			URLConnection conexion = url.openConnection();
			conexion.connect();
			conexion.setConnectTimeout(100 * 60 * 1000);
			// The length is -1 when the server does not send one, and the progress then stays at
			// 0.
			int lenghtOfFile = conexion.getContentLength();

			// url.openStream() opens its own connection, so the earlier connection is used only
			// for the content length.
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(fileSave);

			byte data[] = new byte[1024];
			long total = 0;
			int count, lastProgress = 0, newProgress = 0;
			
			while (isRunning && (count = input.read(data)) != -1) {
				total += count;
				// For example, 512000 of 1024000 bytes gives (512000*100)/1024000 = 50; total is a
				// long, so the multiplication does not overflow on large files.
				newProgress = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
				// The notification is reposted only when the whole percent changes, not once for
				// every 1 KB read.
				if (newProgress != lastProgress) {
					mNotify.contentView.setProgressBar(R.id.status_progress, 100, newProgress, false);
					mNotifyManager.notify(mNotifyID, mNotify);
					lastProgress = newProgress;
				}
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			// The progress notification is removed after a full copy, and by the catch below after
			// a failure.
			mNotifyManager.cancel(mNotifyID);
			// The old file is deleted first so that the temp file can be renamed to the final
			// name.
			new LbFile().deleteFile(mFolderPath + "/" + mFileName);
			new LbFile().renameFile(fileSave, mFolderPath + "/" + mFileName);
			// This matches ".zip" anywhere in the name, not only at the end.
			if (mFileName.contains(".zip")) unZip();
		} catch (Exception ex) {
			Log.e(tag, ex.toString());
			if (mNotifyManager != null)
				mNotifyManager.cancel(mNotifyID);
		}
	}

	/**
	 * The separator is appended so that a base "/a/b" does not accept "/a/bc/file"; canonical
	 * paths resolve ".." and symlinks before the prefix test.
	 */
	private static boolean isInsideFolder(String folder, File file) throws IOException {
		String base = new File(folder + "/").getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	/**
	 * The unzip service gets the same file, folder and notification class. It is started only when
	 * LbService reports that it is not already running.
	 */
	public void unZip() {
		try {
			LbService lbService = new LbService(this);
			boolean isRunning = lbService.isRunning(mUnzip_ClassName);
			if (!isRunning) {
				Intent intent_unZip = new Intent();
				intent_unZip.putExtra("fileName", mFileName);
				intent_unZip.putExtra("folderpath", mFolderPath);
				intent_unZip.putExtra("title", getString(R.string.unziping) + " " + mFileName);
				intent_unZip.putExtra("class_name", mClassName);
				intent_unZip.setClass(this, Class.forName(mUnzip_ClassName));
				startService(intent_unZip);
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
	}
}
