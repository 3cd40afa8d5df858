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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Use this class when you want unzip a file with service
 * 
 * The progress is shown in a notification
 * 
 * You also need permission android.permission.WRITE_EXTERNAL_STORAGE 
 * to write to external storage
 *
 */
public class LbUnZipFileService extends IntentService {

	/** Tag name */
	private static final String tag = LbUnZipFileService.class.getName();
	
	/** The dialog id */
	public static final int DIALOG_ID = 2;
	
	protected boolean isRunning = true;
	protected int mNotifyID = 10;
	private NotificationManager mNotifyManager; 
	/** The class name  */
	private String mClassName;
	/** The reference object of Notification */
	private Notification mNotify;
	/** The file name */
	private String mFileName = "";
	/** The folder path */
	private String mFolderPath = "";
	protected boolean running = true;
	
    public LbUnZipFileService() {
        super("Unziper");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	// The extras "fileName" and "folderpath" locate the archive. "class_name" names the
    	// activity opened from the notification.
    	mFileName = intent.getStringExtra("fileName");
    	mFolderPath = intent.getStringExtra("folderpath");
    	mClassName = intent.getStringExtra("class_name");
    	
    	unzip();
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	
		isRunning = false;
	}
	
	public void unzip() {
		int BUFFER_SIZE = 2048;
		int size;
		byte[] buffer = new byte[BUFFER_SIZE];

		try {
			// Set notify
			Intent intent = new Intent(this, Class.forName(mClassName));
	        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
	        mNotify = new Notification(R.drawable.ico_download_statusbar, mFileName, System.currentTimeMillis());
	        // The ongoing flag keeps the user from clearing the notification. Auto cancel removes
	        // it when it is tapped.
	        mNotify.flags |= Notification.FLAG_ONGOING_EVENT;
	        mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
	        mNotify.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.download_progress);
	        mNotify.contentIntent = pendingIntent;
	        mNotify.contentView.setTextViewText(R.id.notification_title, getString(R.string.unziping) + " " + mFileName);
	        mNotifyManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	        mNotifyManager.notify(mNotifyID, mNotify);
	        
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(mFolderPath + "/" + mFileName), BUFFER_SIZE));
			try {
				ZipEntry ze = null;
				boolean failed = false;
				while ((ze = zin.getNextEntry()) != null) {
					long lenghtOfFile = ze.getSize();
					// The prefix check adds a trailing separator so that a sibling folder with a
					// longer name is not accepted.
					String path = mFolderPath + "/" + ze.getName();
					// Skip entries that would be written outside the target folder
					if (!new File(path).getCanonicalPath().startsWith(new File(mFolderPath).getCanonicalPath() + File.separator)) {
						continue;
					}
					long total = 0;
					// Progress is counted in 2048-byte units. Entries under 2 KB, or of unknown
					// size (-1), report no progress.
					lenghtOfFile /= BUFFER_SIZE;

					if (ze.isDirectory()) {
						File unzipFile = new File(path);
						if (!unzipFile.isDirectory()) {
							unzipFile.mkdirs();
						}
					} else {
						// An archive may hold no directory entries, so the parent folders are made here.
						new File(path).getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(path, false);
						BufferedOutputStream fout = new BufferedOutputStream(out, BUFFER_SIZE);
						
						int count = 0;
						try {
							// running is never cleared in this class, so each copy ends only at
							// the end of the entry or on an error.
							while (running) {
								// Read till the end of the stream 
								size = zin.read(buffer, 0, BUFFER_SIZE);
								if (size != -1) {
									fout.write(buffer, 0, size);
								} else {
									break;
								}
								
								total += size;
								long size1 = total / BUFFER_SIZE;
								
								if (lenghtOfFile > 0) {
									// For example, a 100 KB entry is 50 units. After 40 KB, size1
									// is 20 and the progress is 40.
									final int currentValue = (int) ((size1 * 100)/ lenghtOfFile);
									//Update the notify only when the progress is changed 
									if (currentValue != count) {
										count = currentValue;
										
										mNotify.contentView.setProgressBar(R.id.status_progress, 100, currentValue, false);
										mNotifyManager.notify(mNotifyID, mNotify);
									}
								}
							}
							
							zin.closeEntry();
						} catch (Exception e) {
							failed = true;
						} finally {
							fout.flush();
							fout.close();
						}
					}
					
					// The notification is cancelled after every entry, including directories. The
					// next progress update posts it again.
					mNotifyManager.cancel(mNotifyID);
				}
				// The archive is deleted only once every entry was extracted, while zin still holds
				// it open.
				if (!failed) {
					LbSdcard lbFile = new LbSdcard();
					lbFile.deleteFile(mFolderPath+"/"+mFileName);
				}
			} catch (Exception ex) {
				// A read error ends extraction. The archive stream is still closed in finally.
				Log.e(tag, ex.toString());
			} finally {
				zin.close();
			}
		} catch (Exception e) {
			Log.e(tag,"Unzip exception", e);
		}
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}
}
