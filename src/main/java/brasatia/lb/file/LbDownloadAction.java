/*
 * Chooses where to download one file and hands the transfer to a background service.
 * downloadDatabase acts only when there is an internet connection. It tries external storage when
 * a card is present and falls back to internal storage only when the card attempt returns false.
 * Both storage methods first return true if checkDownloadedDatabase finds the file in either
 * folder, then compare free space with mFileSize. They then start the service class named by
 * mDownloadClassName, unless an LbDownloadService is already running, in which case they only show
 * a warning toast.
 */
package brasatia.lb.file;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import brasatia.lb.R;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.internet.Internet;
import brasatia.lb.service.LbService;

public class LbDownloadAction {
	private static final String tag = LbDownloadAction.class.getName();
	
	private String mFileName;
	private String mUrl;
	/**
	 * Joined directly with the file name in checkDownloadedDatabase, but prefixed with the phone's
	 * files path in the card space check.
	 */
	private String mFolderInternal;
	private String mFolderSdcard;
	/**
	 * Compared as-is with each storage's available size, so it must be given in the same unit.
	 */
	private int mFileSize;
	private Activity mActivity;
	/**
	 * Loaded with Class.forName; a name that cannot be loaded lands in the catch, which logs and
	 * returns true.
	 */
	private String mDownloadClassName;
	/**
	 * Only forwarded to the service, as the "unzip_class_name" extra; "class_name" likewise
	 * carries mOpenClassName.
	 */
	private String mUnZipClassName;
	private String mOpenClassName;
	
	////////////////////////////////////////////////////////////////////////////////////
	public LbDownloadAction(Activity activity, 
			String fileName, 
			String url, 
			String folderInternal, 
			String folderSdcard, 
			int fileSize, 
			String clsDownloadName, 
			String clsUnzipName, 
			String clsOpenName) {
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
	////////////////////////////////////////////////////////////////////////////////////
	
	public void downloadDatabase() {
		if (Internet.isConnectedInternet(mActivity) == true) { /// Kiem tra internet
			LbSdcard fileComnon = new LbSdcard();
			// downloadDatabaseToSdcard returns true when the file already exists, the service
			// starts, one is already running, or an exception was logged; in all those cases
			// internal storage is not tried.
			if (fileComnon.isPresent() == true) { /// Kiem tra bo nho ngoai
				// Tai file vao bo nho ngoai
				if (downloadDatabaseToSdcard()==false)
					// Neu ko tai file vao bo nho ngoai duoc, thi tai file vao bo nho trong
					downloadDatabaseToInternal();
			} else { ///Tai file vao bo nho trong
				downloadDatabaseToInternal();
			}
		}
	}
	
	public boolean downloadDatabaseToSdcard() {
		try {
			if (checkDownloadedDatabase() == true) return true;
			
			LbSdcard fileCommon = new LbSdcard();
			if (fileCommon.getDoubleOfAvailableSize() < mFileSize) { // Kiem tra dung luong bo nho
				LbPhone internalFile = new LbPhone(mActivity);
				// Too little card space still returns false, so internal storage is tried next;
				// the card toast is skipped when the file is already in the internal folder.
				if (internalFile.isExistingFile(internalFile.getFilesPath() + "/" + mFolderInternal + "/" + mFileName) == false) {
					CustomToast.showRandom(mActivity, R.string.dontenoughcapacity_external);
				}
				return false;
			}
			// A running LbDownloadService blocks a new start even when mDownloadClassName names
			// another class.
			if (new LbService(mActivity).isRunning(LbDownloadService.class.getName()) == false) {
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
			return true;
		} catch(Exception e) {
			Log.e(tag, e.toString()); 
		}
		return true;
	}
	
	public boolean downloadDatabaseToInternal() {
		try {
			if (checkDownloadedDatabase() == true) return true;
			
			LbPhone internalFile = new LbPhone(mActivity);
			// Example: mFileSize 50 with 30 free shows the toast and returns false, a result
			// downloadDatabase ignores.
			if (internalFile.getDoubleOfAvailableSize() < mFileSize) { // Kiem tra dung luong bo nho
				CustomToast.showRandom(mActivity, R.string.dontenoughcapacity_internal);
				return false;
			}
			if (new LbService(mActivity).isRunning(LbDownloadService.class.getName()) == false) {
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
			return true;
		} catch(Exception e) {
			Log.e(tag, e.toString()); 
		}
		return true;
	}
	
	/**
	 * Method check downloaded database
	 * @return true if the file exists on the sdcard or in internal storage
	 */
	public boolean checkDownloadedDatabase() {
		LbSdcard fileCommon = new LbSdcard();
		if(fileCommon.isPresent() == true) {
			// An empty branch means the file was found: control falls through to the final return
			// true.
			if (fileCommon.isExistingFile(mFolderSdcard + "/" + mFileName) == true) {
			} else {
				LbPhone internalFile = new LbPhone(mActivity);
				if (internalFile.isExistingFile(mFolderInternal + "/" + mFileName) == true) {
				} else {
					return false;
				}
			}
		} else {
			LbPhone internalFile = new LbPhone(mActivity);
			if (internalFile.isExistingFile(mFolderInternal + "/" + mFileName) == true) {
			} else {
				return false;
			}
		}
		return true;
	}
}
