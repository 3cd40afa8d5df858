/*
 * Downloads one URL in an AsyncTask into mFolderPath under a temp_ name while the activity shows a
 * progress dialog by id. onPreExecute styles the dialog and creates the LbFile helper that
 * doInBackground and onPostExecute share. doInBackground streams 1 KB chunks, publishing a
 * percentage for each, and returns the temp path only when the loop ended with running still true.
 * onPostExecute then renames the temp file over the final name or deletes it, and removes the
 * dialog.
 */
package brasatia.lb.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import brasatia.lb.R;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class LbDownloadFileDialog extends AsyncTask<String, Integer, String> {
	private static final String tag = LbDownloadFileDialog.class.getName();
	protected Activity mActivity;
	protected String mFileName;
	protected String mFolderPath;
	protected ProgressDialog mProDialog = null;
	/**
	 * Checked before every read; setRunning(false) ends the loop at the next chunk.
	 */
	protected boolean running = true;
	protected int mDialogId = 0;
	protected String tempFile;
	private String mPrefix = "temp_";
	/**
	 * Created in onPreExecute, so it exists only once the task has been executed.
	 */
	private LbFile fileCommon;
	
	/**
	 * Creates the download task shown in a progress dialog
	 * @param activity
	 */
	public LbDownloadFileDialog(Activity activity, 
			ProgressDialog progressDialog, 
			String fileName, String folderPath, 
			int dialog_id) {
		mActivity = activity;
		mProDialog = progressDialog;
		running = true;
		mFileName = fileName;
		mFolderPath = folderPath;
		mDialogId = dialog_id;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProDialog.setTitle(mActivity.getString(R.string.file_downloading));
		
		// The same id is passed to removeDialog in onPostExecute and onCancelled.
		mActivity.showDialog(mDialogId);
		
		running = true;
		
		fileCommon = new LbFile();
	}
	
	
	//Run in background thread
	@Override
	protected String doInBackground(String... sUrl) {
		try {
			URL url;
			url = new URL(sUrl[0]);
			URLConnection conection;
			conection = url.openConnection();
			conection.connect();
			conection.setConnectTimeout(600000);
			int lenghtOfFile = conection.getContentLength();
			// Example: folder "/data" and name "a.zip" give "/data/temp_a.zip".
			tempFile = mFolderPath + "/" + mPrefix + mFileName;
			InputStream isInputStream = new BufferedInputStream(url.openStream());
			OutputStream isOutputStream = new FileOutputStream(tempFile);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while (running == true && (count = isInputStream.read(data)) != -1) {
				total += count;
				// Example: 512000 of 1024000 bytes read gives 50.
				int progess = (int) ((total * 100) / lenghtOfFile);
				publishProgress(progess);
				isOutputStream.write(data, 0, count);
			}
			isOutputStream.flush();
			isOutputStream.close();
			isInputStream.close();
			// A stopped download leaves a partial copy, which onPostExecute removes.
			if (!running) return null;
			// The old final file is deleted here so onPostExecute can rename the temp file to its
			// name.
			fileCommon.deleteFile(mFolderPath + "/" + mFileName);
			return tempFile;
		} catch (Exception e) {
			Log.e(tag, e.toString()); 
		}
		return null;
	}
	
	/**
	 * Update progress bar
	 */
	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		mProDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// result is null when the download failed or was stopped: the old copy stays.
		if (result != null) fileCommon.renameFile(tempFile, mFolderPath + "/" + mFileName);
		else if (tempFile != null) fileCommon.deleteFile(tempFile);
		mActivity.removeDialog(mDialogId);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		mActivity.removeDialog(mDialogId);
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
