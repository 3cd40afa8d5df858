/*
 * Downloads a set of files in the background and reports progress and results through one
 * status-bar notification. A subclass supplies the map from remote URL to local path, the
 * notification icon, flags and target activity, and an optional custom progress view. It receives
 * the success count and the failed entries in onFinishDownload. onCreate starts a single
 * AsyncDownloadTask unless the static isRunning flag is already set, and onDestroy cancels the
 * task and clears the flag; every notification uses SERVICE_ID, so each one replaces the last.
 */
package brasatia.lb.file;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

abstract class FileDownloadService extends Service
{
	public static final int SERVICE_ID = 1052932;
	/**
	 * 32 KB read buffer; with the notification refreshed on every 20th read, updates come at most
	 * once per 640 KB.
	 */
	public static final int BYTES_BUFFER_SIZE = 32768;
	
	/**
	 * Static, so one flag covers every subclass in the process: while it is set, another onCreate
	 * starts no task.
	 */
	protected static boolean isRunning = false;
	private final IBinder binder = new FileDownloadBinder();
	private AsyncDownloadTask task = null;
	
	private NotificationManager notificationManager;

	public static boolean isRunning() { return isRunning; }
	
    public class FileDownloadBinder extends Binder 
    {
    	FileDownloadService getService() {
            return FileDownloadService.this;
        }
    }
    
	@Override
	public void onCreate() 
	{
		if (isRunning) return;
		
		isRunning = true;
			
		notificationManager = (NotificationManager) 
						getSystemService(Context.NOTIFICATION_SERVICE);
		
		task = new AsyncDownloadTask();
		task.execute();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service if it is killed. Further start
		// requests start no new downloads, because the task is launched only from onCreate.
		return Service.START_STICKY;
	}
	
	@Override
	public void onDestroy() 
	{
		// cancel(true) also interrupts the worker thread; the task itself checks isCancelled
		// between files and between reads.
		if (task != null && ! task.isCancelled())
			task.cancel(true);
		
		isRunning = false;
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		return binder;
	}	
	
	protected abstract HashMap<String, String> getTargetFiles();
	protected abstract void onFinishDownload(int count, HashMap<String, String> fails);
	
	/**
	 * Returning null, as this default does, makes the task fall back to a text notification
	 * showing file and byte counts.
	 */
	protected RemoteViews getProgressView(int currentNumFile, int totalNumFiles, int currentReceivedBytes, int totalNumBytes) { return null; }
	
	protected abstract int getNotificationIcon();
	protected abstract int getNotificationFlag();
	protected abstract Class<?> getIntentForLatestInfo();
	/**
	 * Tapping the notification opens the activity class returned by getIntentForLatestInfo.
	 */
	protected void showNotification(String ticker, String title, String info)
	{
	    Notification notification = new Notification(getNotificationIcon(), ticker, System.currentTimeMillis());
	    
	    PendingIntent contentIntent = PendingIntent.getActivity(
	    		    this, 
	    		    0, 
	    		    new Intent(this, getIntentForLatestInfo()),
	    		    PendingIntent.FLAG_IMMUTABLE
	    		 );
	    
	    notification.setLatestEventInfo(
	    		getApplicationContext(), 
	    		title, 
	    		info, 
	    		contentIntent
	    		);	
	    notification.flags = getNotificationFlag();
	    notificationManager.notify(SERVICE_ID, notification);
	}
	
	
	protected void showNotification(RemoteViews remoteView, String ticker)
	{
	    Notification notification = new Notification(getNotificationIcon(), ticker, System.currentTimeMillis());
	    notification.contentView = remoteView;	    
	    notification.contentIntent = 
	    		PendingIntent.getActivity(
	    				this, 
	    				0, 
	    				new Intent(this, getIntentForLatestInfo()),
	    				PendingIntent.FLAG_IMMUTABLE
	    		);
	    
	    notification.flags = getNotificationFlag();
	    notificationManager.notify(SERVICE_ID, notification);
	}	
	
	private class AsyncDownloadTask extends AsyncTask<Void, Void, Void>
	{
		private HashMap<String, String> targetFiles =  null;
		private HashMap<String, String> failedFiles =  null;
		
		private int successCount, numTotalFiles;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			successCount = 0;
			
			// The target map is fetched once, before doInBackground runs; its keys are remote URLs
			// and its values local file paths.
			targetFiles = FileDownloadService.this.getTargetFiles();
			numTotalFiles = targetFiles.size();
			failedFiles = new HashMap<String, String>();
		}
		
		/**
		 * Opens a separate connection just to read the length, and returns -1 when the server
		 * reports none or the request throws.
		 */
		public int getFileSizeAtURL(URL url) {
			int size = -1; 
			try {
			        HttpURLConnection http = (HttpURLConnection) (url.openConnection());
			        size = http.getContentLength();
			        http.disconnect();
			} catch (Exception e) {
			}
			return size;
		}		
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			for (HashMap.Entry<String, String> entry : targetFiles.entrySet())
			{
				if (isCancelled())
					return null;
				
				String remoteFilepath = entry.getKey();
				String localFilepath = entry.getValue();
				
				try
				{
					int loopCount = 0;
					
				    URL u = new URL(remoteFilepath);
				    
				    int filesize = getFileSizeAtURL(u);
				    
				    // Only a reported length of exactly 0 is skipped as failed; -1 (unknown) still
				    // downloads, and the byte text then shows "-1 B".
				    if (filesize == 0)
				    {
				    	failedFiles.put(remoteFilepath, localFilepath);
				    	continue;
				    }
				    
				    URLConnection c =  u.openConnection();
				    c.setConnectTimeout(getConnectTimeout());
				    c.setReadTimeout(getReadTimeout());
					InputStream is = c.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					FileOutputStream fos = new FileOutputStream(new File(localFilepath));
					
					int totalBytesRead = 0;
					int bytesRead = 0;
																	
					byte[] bytes = new byte[BYTES_BUFFER_SIZE];	
					
					// Cancellation is checked before each read, so a cancelled task stops within
					// one buffer and leaves the partial file on disk.
					while ( !isCancelled() && (bytesRead = bis.read(bytes)) != -1)
					{
						totalBytesRead += bytesRead;
						fos.write(bytes, 0, bytesRead);
						
						if (isCancelled())
							break;
						
						// refresh the notification on the first chunk and every 20th after it
						if (loopCount++ % 20 != 0)
							continue;
						
						// successCount + 1 is the 1-based number of the file in progress, so the
						// text reads "(3 / 5)" while the third of five files downloads.
						RemoteViews view = getProgressView(successCount + 1, numTotalFiles, totalBytesRead, filesize);
						
						if (view == null)
						{
				    		String progress = String.format("Download Progress (%d / %d)", 
				    				successCount + 1, numTotalFiles);
				    		
				    		String kbytes = String.format("%s / %s", 
				    						getStringByteSize(totalBytesRead), 
				    						getStringByteSize(filesize));
							
				    		if (!isCancelled())
				    			showNotification("Downloading File(s)", progress, kbytes);
						}
						else
						{
							if (!isCancelled())
								showNotification(view, "Downloading File(s)");
						}
					}
					
					fos.close();
					bis.close();					
					
					// A file cut short by cancellation is not counted as a success.
					if (isCancelled())
						break;			

					++successCount;
				}
				catch(Exception e)
				{
					// Any exception, such as a timeout or a malformed URL, marks only this entry
					// as failed, and the loop continues with the next one.
					String ftitle = "Download Failed";
					String finfo = "Download Progress";
					String desc = "Failed: " + new File(remoteFilepath).getName();
					
		    		showNotification(ftitle, finfo, desc);
		    		failedFiles.put(remoteFilepath, localFilepath);
				}
			}
			
			return null;
		}
		
		@Override
		protected void onCancelled()
		{
			// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so
			// onFinishDownload is not called for a cancelled run.
			super.onCancelled();
			
		    String ftitle = "Download Cancelled";
			String finfo = "Download Progress";
			String desc = "Cancelled";
			
    		showNotification(ftitle, finfo, desc);			
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
		    FileDownloadService.this.onFinishDownload(successCount, failedFiles);
			
		    String ftitle = "Download Finished";
			String finfo = "Download Progress";
			String desc = String.format("Finished");
			
			// Failures are derived from counts, so skipped zero-length files count too: 5 targets
			// with 3 successes give "Finished (2 download(s) failed)".
			if (successCount != numTotalFiles)
				desc = String.format("Finished (%d download(s) failed)", numTotalFiles - successCount);
			
    		showNotification(ftitle, finfo, desc);
		}		
	}
	
	/**
	 * Both timeouts are 1000 ms, and subclasses may override them.
	 */
	protected int getConnectTimeout() { return 1000; }
	protected int getReadTimeout() { return 1000; }
	
	/**
	 * The thresholds are strict: 1024 gives "1024 B", 1536 gives "1.5 KB" and 3,145,728 gives "3.0
	 * MB".
	 */
	protected String getStringByteSize(int totalBytes) {
		return totalBytes > 1024*1024*1024 ? 
				String.format("%.1f GB", (float) totalBytes / (1024*1024*1024)) :
				(totalBytes > 1024*1024 ? String.format("%.1f MB", (float) totalBytes / (1024*1024)) : 
				    (totalBytes > 1024 ? String.format("%.1f KB", (float) totalBytes / (1024)) :
				    	String.format("%d B", totalBytes)) ) ;		
	}
	
}
