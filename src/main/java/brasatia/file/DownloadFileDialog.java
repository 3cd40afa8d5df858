package brasatia.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import brasatia.lb.file.LbFile;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import vn.com.brasatia.vocabulary.R;

public class DownloadFileDialog extends AsyncTask<String, Integer, String> {
	protected Activity mActivity;
	protected ProgressDialog mProDialog = null;
	protected boolean running = true;
	protected String mFileName;
	protected String mFolderPath;
	protected String tempFile;// Đường dẫn đến file tạm (Nếu có)
	protected int mDialogId = 0; // ID của dialog tiến trình trong Activity
	private String mPrefix = "temp_"; // Tiền tố cho file tạm
	private static final String tag = DownloadFileDialog.class.getName();
	private LbFile fileCommon;

	/** Khởi tạo hàm */
	public DownloadFileDialog(Activity activity, ProgressDialog prgDialog, String fileName 
			, String folderPath, int dialog_id) {
		this.mActivity = activity;
		/** Mỗi lần tạo lại hàm nên gán dialog lại */
		this.mProDialog = prgDialog;
		/** Mỗi lần khởi tạo, đặt running = true để thực hiện tải file */
		this.running = true;
		
		this.mFileName = fileName;
		this.mFolderPath = folderPath;
		this.mDialogId = dialog_id;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProDialog.setTitle(mActivity.getString(R.string.file_downloading));
		mActivity.showDialog(mDialogId);
		running = true;
		fileCommon = new LbFile();
	}

	@Override
	protected String doInBackground(String... url) {
		boolean done = false;
		try {
			URL url_server = new URL(url[0]);
			URLConnection conection = url_server.openConnection();
			conection.connect();
			conection.setConnectTimeout(3000);
			// this will be useful so that you can show a typical 0-100% progress
			// bar
			int lenghtOfFile = conection.getContentLength();
			tempFile = mFolderPath + "/" + mPrefix + mFileName;
			// download the file
			InputStream input = new BufferedInputStream(url_server.openStream());
			OutputStream output = new FileOutputStream(tempFile);

			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((running) && ((count = input.read(data)) != -1) && (running)) {
				total += count;
				// publishing the progress....
				int progress = (int) (total * 100 / lenghtOfFile);
				publishProgress(progress);
				output.write(data, 0, count);
			}

			// flushing output
			output.flush();
			// closing streams
			output.close();
			input.close();
			// Only a download that reached the end of the stream replaces the file
			done = running;
		} catch (Exception e) {
			Log.e(tag, e.toString());
		} finally {
			if (done) {
				fileCommon.deleteFile(mFolderPath + "/" + mFileName);
				fileCommon.renameFile(tempFile, mFolderPath + "/" + mFileName);
			}
		}
		return done ? mFileName : null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		mProDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mActivity.removeDialog(mDialogId);
		/** Nếu người dùng không dừng tải thì mới bắt đầu tải bằng Service */
		if(result != null)
			DownloadUtil.downloadDatabase_Service(mActivity, 1);
		else if(!running)
			fileCommon.deleteFile(mFolderPath + "/" + mFileName); 
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		fileCommon.deleteFile(mFolderPath + "/" + mFileName);
		mActivity.removeDialog(mDialogId);
	}
	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
	
}
