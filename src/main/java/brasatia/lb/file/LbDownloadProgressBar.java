/*
 * Picks a folder for a LbDownloadFileProgressBar download and hands it the URL. It uses the sdcard
 * folder when LbSdcard reports one present, otherwise the internal folder, and does nothing
 * without an Internet connection.
 */
package brasatia.lb.file;

import android.app.Activity;
import android.util.Log;

import brasatia.lb.internet.Internet;

public class LbDownloadProgressBar {
	private static final String tag = LbDownloadProgressBar.class.getName();

	private Activity mActivity;
	private String mUrl;
	private String mFileName;
	private String mFolderInternal;
	private String mFolderSdcard;
	private LbDownloadFileProgressBar downloadFile;
	private int postId;

	public LbDownloadProgressBar(Activity activity, int postId, String fileName, String url, String folderInternal, String folderSdcard) {
		mActivity = activity;
		mFileName = fileName;
		mUrl = url;
		mFolderInternal = folderInternal;
		mFolderSdcard = folderSdcard;
		this.postId = postId;
	}

	public void downloadFile() {
		if (Internet.isConnectedInternet(mActivity)) {
			LbSdcard checkSdcard = new LbSdcard();
			if (checkSdcard.isPresent()) {
				// downloadDatabaseToSdcard returns true even when execute throws, so the internal
				// fallback runs only when no sdcard is present.
				if (!downloadDatabaseToSdcard()) {
					downloadDatabaseToInternal();
				}
			} else {
				downloadDatabaseToInternal();
			}
		}
	}

	public boolean downloadDatabaseToSdcard() {
		try {
			// Exceptions from construction or execute are logged, and the method still returns
			// true.
			downloadFile = new LbDownloadFileProgressBar(mActivity, mFileName, mFolderSdcard,postId);
			downloadFile.execute(mUrl);

		} catch (Exception ex) {
			Log.e(tag, ex.toString());
		}

		return true;
	}

	public boolean downloadDatabaseToInternal() {
		try {
			downloadFile = new LbDownloadFileProgressBar(mActivity, mFileName, mFolderInternal,postId);
			downloadFile.execute(mUrl);

		} catch (Exception ex) {
			Log.e(tag, ex.toString());
		}

		return true;
	}
}
