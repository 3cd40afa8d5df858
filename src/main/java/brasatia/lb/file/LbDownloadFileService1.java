/*
 * Downloads the URL from each intent into a temp_ file in the given folder on the IntentService
 * worker thread, with no notification. When the read loop reaches the end of the stream, the temp
 * file replaces the final file, and names containing .zip are handed to the service named in
 * unzip_class_name. onDestroy clears isRunning, which ends the loop before its next read.
 */
package brasatia.lb.file;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import brasatia.lb.R;
import brasatia.lb.service.LbService;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class LbDownloadFileService1 extends IntentService {
	private static final String tag = LbDownloadFileService1.class.getName();

	protected boolean isRunning = true;

	private String mUrl;
	/**
	 * Static, so each handled intent overwrites it for every instance.
	 */
	public static String mFileName;
	protected String mFolderPath;
	private String mUnzip_ClassName = "";
	private String mPrefix = "temp_";

	public LbDownloadFileService1() {
		super("Downloader");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		mFileName = intent.getStringExtra("fileName");
		mFolderPath = intent.getStringExtra("folderpath");
		mUrl = intent.getStringExtra("url");
		mUnzip_ClassName = intent.getStringExtra("unzip_class_name");

		download();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// The worker thread may still be inside download(); it stops at the next isRunning check.
		isRunning = false;
	}

	public void download() {

		try {

			String pathTemp = mFolderPath + "/" + mPrefix + mFileName;
			URL url = new URL(mUrl);
			URLConnection confection = url.openConnection();

			confection.connect();
			confection.setConnectTimeout(600000);
			int lenghtOfFile = confection.getContentLength();

			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(pathTemp);

			byte data[] = new byte[1024];
			long total = 0;
			// Starts at 0, so if isRunning is already false the loop never reads, count stays 0
			// and the temp file is deleted below.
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
					lastProgress = progress;
				}

				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();

			LbFile fileCommon = new LbFile();
			// count is -1 only when the loop reached the end of the stream; a stopped loop leaves a
			// partial copy, which is removed and the old copy is kept.
			if (count != -1) {
				fileCommon.deleteFile(pathTemp);
				return;
			}
			fileCommon.deleteFile(mFolderPath + "/" + mFileName);
			// A stream that is empty from the first read still ends with count -1, so a zero-byte
			// file replaces the old one.
			fileCommon.renameFile(pathTemp, mFolderPath + "/" + mFileName);

			if (mFileName.contains(".zip")) unZip();
		} catch (Exception ex) {
		}
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	/**
	 * Runs after the rename and sends fileName, folderpath and a title; if the class name cannot
	 * be resolved, it logs the error rather than throwing.
	 */
	public void unZip() {
		try {
			LbService common = new LbService(this);
			if (!common.isRunning(mUnzip_ClassName)) {
				Intent intent = new Intent();
				intent.putExtra("fileName", mFileName);
				intent.putExtra("folderpath", mFolderPath);
				intent.putExtra("title", getString(R.string.unziping) + " " + mFileName);
				intent.setClass(this, Class.forName(mUnzip_ClassName));
				startService(intent);
			}

		} catch (Exception ex) {
			Log.e(tag, ex.toString());
		}
	}

}
