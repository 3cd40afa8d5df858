/*
 * Downloads one URL in an AsyncTask into mFolderPath under a temp_ name, reporting progress
 * through broadcasts with action "vn.persoft.brasatia.downloadstatus" sent via the application
 * context. The static LbConstants.IS_DOWNLOADING is set in onPreExecute and cleared in
 * onPostExecute. doInBackground publishes throttled triples of percent, bytes read and total
 * length, and onProgressUpdate formats them into a text extra. onPostExecute renames or deletes
 * the temp file and broadcasts the finish. A single Intent carries every broadcast, so extras set
 * earlier stay in later ones.
 */
package brasatia.lb.file;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import brasatia.lb.R;
import brasatia.lb.constants.LbConstants;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class LbDownloadFileProgressBar extends AsyncTask<String, Long, String> {
	private static final String tag = LbDownloadFileProgressBar.class.getName();
	protected Activity mActivity;
	protected String mFileName;
	protected String mFolderPath;
	protected boolean running = true;
	protected String tempFile;
	private String mPrefix = "temp_";
	/**
	 * Sent with every broadcast as KEY_DOWNLOADING_ID.
	 */
	protected int postId;
	private Intent sendStatus;

	/**
	 * Creates the download task that broadcasts its progress
	 * @param activity
	 */
	public LbDownloadFileProgressBar(Activity activity, 
			String fileName, 
			String folderPath, int postId) {
		mActivity = activity;
		running = true;
		mFileName = fileName;
		mFolderPath = folderPath;
		this.postId = postId;
		sendStatus = new Intent("vn.persoft.brasatia.downloadstatus");
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(!LbConstants.IS_DOWNLOADING)
			LbConstants.IS_DOWNLOADING = true;
		running = true;Log.e(tag, "onPreExecute");
	}
	
	
	//Run in background thread
	@Override
	protected String doInBackground(String... sUrl) {
		try {
			// Counts chunks only to throttle publishing: chunks 0, 50, 100 and so on publish, and
			// with reads of up to 1024 bytes those are at most about 50 KB apart.
			int count1 = 0;
			URL url;
			url = new URL(sUrl[0]);
			URLConnection conection;
			conection = url.openConnection();
			conection.connect();
			conection.setConnectTimeout(600000);
			long lenghtOfFile = conection.getContentLength();
			tempFile = mFolderPath + "/" + mPrefix + mFileName;
			InputStream isInputStream = new BufferedInputStream(url.openStream());
			OutputStream isOutputStream = new FileOutputStream(tempFile);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			long progess = 0;
			while (running == true && (count = isInputStream.read(data)) != -1) {
				total += count;
				progess = (total * 100) / lenghtOfFile;
				// Publish every 50th chunk, otherwise only near the end
				if(running == true && count1++ % 50 == 0) {
					publishProgress(progess, total, lenghtOfFile);
				} else if(running == true && progess >= 99) {
					// Once the percentage reaches 99, every remaining chunk publishes.
					publishProgress(progess, total, lenghtOfFile);
				}
				isOutputStream.write(data, 0, count);
			}
			isOutputStream.flush();
			isOutputStream.close();
			isInputStream.close();
			// A stopped download leaves a partial copy, which onPostExecute removes.
			if (!running) return null;
			LbFile fileCommon = new LbFile();
			// The old final file is deleted so onPostExecute can rename the temp file to its name.
			fileCommon.deleteFile(mFolderPath + "/" + mFileName);
			return tempFile;
		} catch (Exception e) {
			Log.e(tag, e.toString()); 
		}
		return null;
	}
	
	/**
	 * Broadcast download progress
	 */
	@Override
	protected void onProgressUpdate(Long... progress) {
		super.onProgressUpdate(progress);
		// The percentage is truncated to int for the extra.
		int percen = progress[0].intValue();
		
		String totalSize = "";
		String curSize = "";
		try {
			// Units step by 1024: 1572864 bytes is not below 1048576 but is below 1073741824, so
			// it shows as 1.50 MB.
			if(progress[2] < 1024*1024) {
				double tmp = (0.0d + progress[2])/1024;
				totalSize = String.format("%.2f kB", tmp);
			} else if(progress[2] < 1024*1024*1024) {
				double tmp = (0.0d + progress[2])/(1024*1024);
				totalSize = String.format("%.2f MB", tmp);
			} else if(progress[2] >= 1024*1024*1024) {
				double tmp = (0.0d + progress[2])/(1024*1024*1024);
				totalSize = String.format("%.2f GB", tmp);
			}
			
			if(progress[1] < 1024*1024) {
				double tmp = (0.0d + progress[1])/1024;
				curSize = String.format("%.2f kB", tmp);
			} else if(progress[1] < 1024*1024*1024) {
				double tmp = (0.0d + progress[1])/(1024*1024);
				curSize = String.format("%.2f MB", tmp);
			} else if(progress[1] >= 1024*1024*1024) {
				double tmp = (0.0d + progress[1])/(1024*1024*1024);
				curSize = String.format("%.2f GB", tmp);
			}
			// Example text: "a.zip (512.00 kB/1.50 MB)"; String.format uses the default locale, so
			// the decimal separator can be a comma.
			sendStatus.putExtra("KEY_DOWNLOADING_TEXT", mFileName + " (" + curSize + "/" + totalSize + ")");
			
		} catch (Exception e) {
			// A formatting failure replaces the text with the cant_download string; id and percent
			// are still sent.
			sendStatus.putExtra("KEY_DOWNLOADING_TEXT", mActivity.getString(R.string.cant_download));
		}
		
		sendStatus.putExtra("KEY_DOWNLOADING_ID", postId);
		sendStatus.putExtra("KEY_DOWNLOADING_PERCEN", percen);
		mActivity.getApplicationContext().sendBroadcast(sendStatus);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Cleared on success and failure alike.
		LbConstants.IS_DOWNLOADING = false;
		LbFile fileCommon = new LbFile();
		// result is null when the download failed or was stopped: the old copy stays, and the
		// finish carries the failure text.
		if (result != null) {
			fileCommon.renameFile(tempFile, mFolderPath + "/" + mFileName);
		} else {
			if (tempFile != null) fileCommon.deleteFile(tempFile);
			sendStatus.putExtra("KEY_DOWNLOADING_TEXT", mActivity.getString(R.string.cant_download));
		}
		// Because sendStatus is reused, this finish broadcast also carries the last id and
		// percent, and the last progress text unless the failure text replaced it.
		sendStatus.putExtra("KEY_DOWNLOADING_FINISH", true);
		mActivity.getApplicationContext().sendBroadcast(sendStatus);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	/**
	 * @return whether the download is running
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * @param running whether the download keeps running
	 */
	public void setRunning(boolean running) {
		this.running = running;
	}
}
