package brasatia.lb.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import brasatia.lb.R;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.internet.Internet;

/**
 * Same storage choice as LbDownloadAction, but the download runs in-process in an
 * LbDownloadFileDialog task showing the given progress dialog instead of starting a service.
 */
public class LbDownloadDialog {
	private static final String tag = LbDownloadDialog.class.getName();
	////////////////////////////////////////////////////////////////////////////////////
	private String mFileName;///File Name
	private String mUrl;//Địa chỉ URL
	private String mFolderInternal;
	private String mFolderSdcard;
	private int mFileSize;
	private Activity mActivity;
	private ProgressDialog prgDialog;
	private int prgId;
	////////////////////////////////////////////////////////////////////////////////////
	
	public LbDownloadDialog(Activity activity, 
			ProgressDialog progressDialog, 
			int progressId, 
			String fileName, 
			String url, 
			String folderInternal, 
			String folderSdcard, 
			int fileSize) {
		mActivity = activity;
		mFileName = fileName;
		mUrl = url;
		mFolderInternal = folderInternal;
		mFileSize = fileSize;
		mFolderSdcard = folderSdcard;
		this.prgDialog = progressDialog;
		this.prgId = progressId;
	}
	
	public void downloadFile() {
		if (Internet.isConnectedInternet(mActivity) == true) { // Kiem tra internet
			LbSdcard fileComnon = new LbSdcard();
			if (fileComnon.isPresent() == true) {// Kiem tra bo nho ngoai
				// Tai file vao bo nho ngoai
				if (downloadDatabaseToSdcard()==false)
					// Neu ko tai file vao bo nho ngoai duoc, thi tai file vao bo nho trong
					downloadDatabaseToInternal();
			} else { // Tai file vao bo nho trong
				downloadDatabaseToInternal();
			}
		}
	}
	
	public boolean downloadDatabaseToSdcard() {
		try {
			if (checkDownloadedDatabase() == true) return true;
			
			LbSdcard fileCommon = new LbSdcard();
			// False lets downloadFile fall back to internal storage.
			if (fileCommon.getDoubleOfAvailableSize() < mFileSize) { // Kiem tra dung luong bo nho
				LbPhone internalFile = new LbPhone(mActivity);
				if (internalFile.isExistingFile(internalFile.getFilesPath() + "/" + mFolderInternal + "/" + mFileName) == false) {
					CustomToast.showRandom(mActivity, R.string.dontenoughcapacity_external);
				}
				return false;
			}
			
			// Unlike LbDownloadAction, no running-download check is made here; each call starts
			// its own task.
			LbDownloadFileDialog downloadFileAsyn = new LbDownloadFileDialog(
					mActivity, 
					prgDialog,
					mFileName, 
					mFolderSdcard,
					prgId);
			// execute returns at once, so true means the task was started, not that the file
			// arrived.
			downloadFileAsyn.execute(mUrl);
			return true;
		} catch(Exception e) {
			Log.e(tag, e.toString()); 
		}
		return true;
	}
	
	public boolean downloadDatabaseToInternal() {
		try {
			// An existing copy on either storage skips the download.
			if (checkDownloadedDatabase() == true) return true;
			
			LbPhone internalFile = new LbPhone(mActivity);
			if (internalFile.getDoubleOfAvailableSize() < mFileSize) { // Kiem tra dung luong bo nho
				CustomToast.showRandom(mActivity, R.string.dontenoughcapacity_internal);
				return false;
			}
			LbDownloadFileDialog downloadFile = new LbDownloadFileDialog(
					mActivity, 
					prgDialog,
					mFileName,
					mFolderInternal,
					prgId);
			downloadFile.execute(mUrl);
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
		// Returns true for the first location holding the file; with no external storage only the
		// internal folder is checked.
		LbSdcard fileCommon = new LbSdcard();
		if(fileCommon.isPresent() == true) {
			if (fileCommon.isExistingFile(mFolderSdcard + "/" + mFileName) == true) {
				return true;
			} else {
				LbPhone internalFile = new LbPhone(mActivity);
				if (internalFile.isExistingFile(mFolderInternal + "/" + mFileName) == true) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			LbPhone internalFile = new LbPhone(mActivity);
			if (internalFile.isExistingFile(mFolderInternal + "/" + mFileName) == true) {
				return true;
			} else {
				return false;
			}
		}
	}
}
