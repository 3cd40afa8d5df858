/*
 * Moves files between two folders on a worker thread, one intent at a time. onHandleIntent reads
 * the folders, file names, notification title and activity class name from extras, then calls
 * cutFile. cutFile copies each file to a "temp_"-prefixed name in the destination while updating a
 * progress bar in one notification, then renames the copy and deletes the source. Clearing
 * isRunning, through onDestroy or setRunning, stops the copy loop, and a stopped file's partial
 * copy is deleted rather than renamed.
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class LbCutFileService extends IntentService {
	private static final String tag = LbCutFileService.class.getName();

	// --- --- define attribute --- --- //
	private NotificationManager mNotifyManager;
	private Notification mNotify;
	private String mTitle, mClassName;

	// --- --- define global --- --- //
	private String mFromFolder, mToFolder;
	private ArrayList<String> arrFileName = null;

	/**
	 * A copy carries this prefix until it is complete, so an unfinished copy never holds the final
	 * name.
	 */
	private String mPrefix = "temp_";

	/**
	 * Reset to true for each intent, so a stop affects only the intent being handled.
	 */
	protected boolean isRunning = true;
	protected int mNotifyID = 10;

	public LbCutFileService() {
		super("Downloader");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		this.mFromFolder = intent.getStringExtra("from_folder");
		this.mToFolder = intent.getStringExtra("to_folder");
		this.arrFileName = intent.getStringArrayListExtra("array_file_name");
		this.mTitle = intent.getStringExtra("title");
		this.mClassName = intent.getStringExtra("class_name");
		isRunning = true;

		this.cutFile();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		this.isRunning = false;
	}

	// --- --- cut file --- --- //
	public void cutFile() {
		try {
			// A class_name that cannot be loaded throws here and ends the job, which the outer
			// catch logs, before any notification is posted.
			Intent notificationIntent = new Intent(this, Class.forName(this.mClassName));
			PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
			this.mNotify = new Notification(R.drawable.ico_download_statusbar, this.mTitle, System.currentTimeMillis());
			this.mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
			this.mNotify.flags |= Notification.FLAG_ONGOING_EVENT;
			this.mNotify.contentView = new RemoteViews(getApplicationContext().getPackageName(),
					R.layout.download_progress);
			this.mNotify.contentIntent = contentIntent;
			this.mNotify.contentView.setTextViewText(R.id.notification_title, this.mTitle);

			this.mNotifyManager = (NotificationManager) getApplicationContext().getSystemService(
					Context.NOTIFICATION_SERVICE);

			// --- --- put the progress notification --- --- //
			this.mNotifyManager.notify(this.mNotifyID, this.mNotify);

			// --- --- cut file --- --- //
			if (this.arrFileName != null && this.arrFileName.size() > 0) {

				int percentComplete = 0;
				for (String fileName : this.arrFileName) {
					int lastProgress = 0;
					try {
						long total = 0;
						File fFrom = new File(this.mFromFolder + "/" + fileName);
						File fTo = new File(this.mToFolder + "/" + mPrefix + fileName);
						File toBase = new File(this.mToFolder + "/");
						// Names that resolve outside either folder, such as "../x", are skipped
						// without copying. The final name is checked as well, because the rename
						// writes it.
						if (!isInsideFolder(new File(this.mFromFolder + "/"), fFrom)
								|| !isInsideFolder(toBase, fTo)
								|| !isInsideFolder(toBase, new File(this.mToFolder + "/" + fileName))) {
							continue;
						}
						// An IOException while copying this file skips to the next name in the
						// list.
						InputStream in = new FileInputStream(fFrom);
						OutputStream out = new FileOutputStream(fTo);

						long lenghtOfFile = fFrom.length();
						byte[] buf = new byte[1024];

						int len;
						// For a zero-length source the first read returns -1, so the loop body and
						// its division never run.
						while (this.isRunning && (len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
							total += len;

							// Example: 512 of 2048 bytes gives 25. The notification is refreshed
							// only when the whole percentage changes, so at most about 100 times
							// per file.
							percentComplete = (int) ((total * 100) / lenghtOfFile);
							if(percentComplete != lastProgress){
								this.mNotify.contentView
								.setProgressBar(R.id.status_progress, 100, percentComplete, false);
								this.mNotifyManager.notify(this.mNotifyID, this.mNotify);
								lastProgress = percentComplete;
							}
							
						}
						in.close();
						out.close();

						// The copy takes its final name only if the loop was not stopped and
						// renameFile succeeds; only then is the source removed.
						LbFile fbFile = new LbFile();
						// --- --- delete file in folder once its whole copy took the name, else drop the copy --- --- //
						if (this.isRunning && fbFile.renameFile(mToFolder + "/" + mPrefix + fileName, mToFolder + "/"
								+ fileName)) {
							fFrom.delete();
						} else {
							fTo.delete();
						}
					} catch (IOException ioe) {
					}

				}

			}

			// --- --- close notification --- --- //
			this.mNotifyManager.cancel(this.mNotifyID);

		} catch (Exception ex) {
			Log.e(tag, ex.toString());
		}

	}

	// --- --- check that a file lies inside a folder --- --- //
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		// Canonical paths resolve ".", ".." and symbolic links before the comparison.
		String folderPath = folder.getCanonicalPath();
		// The trailing separator stops a folder "/data/a" from matching "/data/ab/file".
		if (!folderPath.endsWith(File.separator)) {
			folderPath = folderPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(folderPath);
	}

	// --- --- get running attribute --- --- //
	public boolean isRunning() {
		return isRunning;
	}

	// --- --- set running --- --- //
	public void setRunning(boolean isRunning) {
		// Setting this to false stops the copy loop of the file in progress after its current
		// buffer.
		this.isRunning = isRunning;
	}
}
