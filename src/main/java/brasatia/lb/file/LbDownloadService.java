/*
 * Decides whether and where to download a file, then starts the download service named by
 * clsDownloadName with the extras that service reads. downloadFile tries the sdcard folder first
 * when one is present. It falls back to internal storage only when downloadDatabaseToSdcard
 * returns false, which happens when the sdcard has too little space. Both paths skip the download
 * when checkDownloadedDatabase finds the file in either folder, and show a toast when a download
 * is already running.
 */
package brasatia.lb.file;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import brasatia.lb.R;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.internet.Internet;
import brasatia.lb.service.LbService;

public class LbDownloadService {
	private static final String tag = LbDownloadService.class.getName();

	private String mDownloadClassName;
	private String mOpenClassName;
	private String mFileName;
	private String mFolderInternal;
	private String mFolderSdcard;
	private String mUrl;
	private String mUnZipClassName;
	/**
	 * Compared directly with the getDoubleOfAvailableSize results, so it must be in their unit;
	 * for LbPhone that unit is megabytes.
	 */
	private int mFileSize;
	private Activity mActivity;

	public LbDownloadService(Activity activity, String fileName, String url, String folderInternal, String folderSdcard, int fileSize, String clsDownloadName, String clsUnzipName, String clsOpenName) {
		mActivity = activity;
		mFileName = fileName;
		mUrl = url;
		mFolderInternal = folderInternal;
		mFileSize = fileSize;
		mFolderSdcard = folderSdcard;
		mDownloadClassName = clsDownloadName;
		mUnZipClassName = clsUnzipName;
		mOpenClassName = clsOpenName;
	}

	public void downloadFile() {
		if (Internet.isConnectedInternet(mActivity)) {
			LbSdcard checkSdcard = new LbSdcard();
			if (checkSdcard.isPresent()) {
				if (!downloadDatabaseToSdcard()) {
					downloadDatabaseToInternal();
				}
			} else {
				downloadDatabaseToInternal();
			}
		}
	}

	public boolean downloadDatabaseToSdcard() {
		boolean ok = true;
		try {
			if (checkDownloadedDatabase() == false) {
				LbSdcard sdcard = new LbSdcard();
				if (sdcard.getDoubleOfAvailableSize() < mFileSize) {
					LbPhone phone = new LbPhone(mActivity);
					// The low-space toast shows only when no copy exists under the app files
					// folder; either way ok becomes false and downloadFile falls back to internal
					// storage.
					if (!phone.isExistingFile(phone.getFilesPath() + "/" + mFolderInternal + "/" + mFileName)) {
						CustomToast.showRandom(mActivity, R.string.dontenoughcapacity_external);
					}
					ok = false;
				} else {
					LbService common = new LbService(mActivity);
					// The check always names LbDownloadFileService, whatever class clsDownloadName
					// gives; while that service runs, a toast is shown instead of a new request.
					if (!common.isRunning(LbDownloadFileService.class.getName())) {
						Intent intent = new Intent();
						intent.putExtra("fileName", mFileName);
						intent.putExtra("folderpath", mFolderSdcard);
						intent.putExtra("url", mUrl);
						intent.putExtra("title", mActivity.getString(R.string.downloading) + " " + mFileName);
						intent.putExtra("class_name", mOpenClassName);
						intent.putExtra("unzip_class_name", mUnZipClassName);
						intent.setClass(mActivity, Class.forName(mDownloadClassName));
						mActivity.startService(intent);
					} else {
						CustomToast.showRandom(mActivity, R.string.downloading_warning);
					}
				}
			}

		} catch (Exception ex) {
			Log.e(tag, ex.toString());
		}
		return ok;
	}

	public boolean downloadDatabaseToInternal() {
		boolean ok = false;
		try {
			if (checkDownloadedDatabase()) {
				return true;
			} else {
				LbPhone checkPhone = new LbPhone(mActivity);

				// Example: mFileSize 50 with 20.5 free shows the toast and returns false; every
				// other path, including a caught exception or a running download, returns true.
				if (checkPhone.getDoubleOfAvailableSize() < mFileSize) {
					CustomToast.showRandom(mActivity, R.string.dontenoughcapacity_internal);
					return ok;
				} else {
					LbService common = new LbService(mActivity);
					if (!common.isRunning(LbDownloadFileService.class.getName())) {
						Intent intent = new Intent();
						intent.putExtra("fileName", mFileName);
						intent.putExtra("folderpath", mFolderInternal);
						intent.putExtra("url", mUrl);
						intent.putExtra("title", mActivity.getString(R.string.downloading) + " " + mFileName);
						intent.putExtra("class_name", mOpenClassName);
						intent.putExtra("unzip_class_name", mUnZipClassName);
						intent.setClass(mActivity, Class.forName(mDownloadClassName));
						mActivity.startService(intent);
					} else {
						CustomToast.showRandom(mActivity, R.string.downloading_warning);
					}
				}
			}

		} catch (Exception ex) {
			Log.e(tag, ex.toString());
		}

		return true;
	}

	/**
	 * True when the file is in the sdcard folder (checked only if the sdcard is present) or in the
	 * internal folder, so either copy stops a new download.
	 */
	public boolean checkDownloadedDatabase() {
		LbSdcard file = new LbSdcard();
		if (file.isPresent()) {
			if (file.isExistingFile(mFolderSdcard + "/" + mFileName)) {
				return true;
			}
		}

		LbPhone common = new LbPhone(mActivity);
		if (common.isExistingFile(mFolderInternal + "/" + mFileName)) {
			return true;
		}

		return false;
	}
}
