package brasatia.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import brasatia.lb.customview.CustomToast;
import brasatia.lb.dialog.ConfirmDialog;
import brasatia.lb.file.LbFile;
import brasatia.lb.file.LbPhone;
import brasatia.lb.file.LbSdcard;
import brasatia.lb.internet.Internet;
import brasatia.server.VersionServer;
import brasatia.sqlsong.Sqlite;

import vn.com.brasatia.vocabulary.R;

public class CheckDownloadDialog {
	/** Activity dùng để hiện dialog và tạo AsyncTask tải file */
	private Activity mActivity;
	/** Tên file cần tải */
	private String mFileName;
	/** Đường dẫn đầy đủ để tải file */
	private String mUrl;
	/** Đường dẫn thư mục bộ nhớ trong */
	private String mFolderInternal;
	/** Đường dẫn thư mục thẻ nhớ */
	private String mFolderSdcard;
	/** Kích thước file để tải để test dung lượng */
	private int mFileSize;
	/** ID của Dialog ở trong Activity */
	private int prgId;
	/** Dialog hiển thị tiến trình tải */
	private ProgressDialog prgDialog;
	/** Phiên bản Database trên Server */
	private int serverVersion;
	/** Phiên bản Database trên máy */
	private int localVersion;
	/** chữ TAG cho log trong console */
	private static final String tag = CheckDownloadDialog.class.getName();
	
	public CheckDownloadDialog(Activity mActivity, ProgressDialog prgDialog, int prgId, String mFileName, String mUrl, String mFolderInternal, String mFolderSdcard, int mFileSize) {
		this.mActivity = mActivity;
		this.mFileName = mFileName;
		this.mUrl = mUrl;
		this.mFolderInternal = mFolderInternal;
		this.mFileSize = mFileSize;
		this.mFolderSdcard = mFolderSdcard;
		this.prgDialog = prgDialog;
		this.prgId = prgId;
	}
	/** Kiểm tra phiên bản Database trên Server. Nếu có bản mới thì hỏi người dùng để tải lại. */
	public void checkVersionDatabase() {
		if(!Internet.isConnectedInternet(mActivity.getApplicationContext()))
			return;
		if(!checkDownloadedDatabase()) {
			downloadFile();
		} else {
			Thread updateVersionThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					serverVersion = -1;
					localVersion = -1;
					VersionServer vs = new VersionServer();
					Sqlite sql = new Sqlite(mActivity, true);
					try {
						serverVersion = vs.getVersionServer();
						localVersion = sql.checkVersion();
					} catch(Exception e) {
						
					}
					if (serverVersion != -1 && localVersion != -1 && serverVersion == localVersion) {
						final int level_id = sql.selectMinLevelId();
						if(level_id <= 7)
							DownloadUtil.downloadDatabase_Service(mActivity, level_id);
					} else if ((serverVersion != -1 && localVersion != -1 && serverVersion != localVersion) || (serverVersion != -1 && localVersion == -1)) {
						/** Có phiên bản mới trên Server */
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								String notification = mActivity.getResources().getString(R.string.dialog_new_version_content, serverVersion);
								ConfirmDialog updateDatabase = new ConfirmDialog(mActivity, new ConfirmDialog.ReadyListener() {
									
									@Override
									public void onOk() {
										LbFile fileCommon = new LbFile();
										fileCommon.deleteFile(mFolderSdcard + "/" + mFileName);
										fileCommon.deleteFile(mFolderInternal + "/" + mFileName);
										downloadFile();
									}
									
									@Override
									public void onNo() {
										
									}

									@Override
									public void onClose() {
										
									}
									
								}, R.string.dialog_new_version_title, notification, false);
								updateDatabase.setCanceledOnTouchOutside(false);
								updateDatabase.show();
							}
						});
					}
					sql.close();
				}
			});
			updateVersionThread.start();
		}
	}
	/** Bắt đầu tải file, ưu tiên lưu vào thẻ nhớ */
	public void downloadFile() {
		if (Internet.isConnectedInternet(mActivity)) {
			LbSdcard sdcard = new LbSdcard();
			if (sdcard.isPresent()) {
				if (!downloadDatabaseToSdcard())
					downloadDatabaseToInternal();
			} else {
				downloadDatabaseToInternal();
			}
		}
	}
	/** Tải Database từ máy chủ về lưu vào bộ nhớ ngoài */
	public boolean downloadDatabaseToSdcard() {
		try {
			if(checkDownloadedDatabase())
				return true;
			LbSdcard sdcard = new LbSdcard();
			double doubleSize = sdcard.getDoubleOfAvailableSize();
			if (doubleSize < mFileSize) {
				LbPhone lbPhone = new LbPhone(mActivity);
				String path = lbPhone.getFilesPath() + "/" + mFolderInternal + "/" + mFileName;
				if(!lbPhone.isExistingFile(path)) {
					CustomToast.showRandom(mActivity, R.string.dontenoughcapacity_external);
				}
				return false;
			}
			DownloadUtil.downloadFile = new DownloadFileDialog(mActivity, prgDialog, mFileName, mFolderSdcard, prgId);
			DownloadUtil.downloadFile.execute(mUrl);
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
		return true;
	}
	/** Tải Database từ máy chủ về lưu vào bộ nhớ trong */
	public boolean downloadDatabaseToInternal() {
		try {
			if(checkDownloadedDatabase())
				return true;
			LbPhone lbPhone = new LbPhone(mActivity);
			double doubleSize = lbPhone.getDoubleOfAvailableSize();
			if (doubleSize < mFileSize) {
				CustomToast.showRandom(mActivity, R.string.dontenoughcapacity_internal);
				return false;
			}
			DownloadFileDialog downloadFile = new DownloadFileDialog(mActivity, prgDialog, mFileName, mFolderInternal, prgId);
			downloadFile.execute(mUrl);
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
		return true;
	}
	/** Kiểm tra dữ liệu đã tải về hay chưa ? */
	public boolean checkDownloadedDatabase() {
		LbSdcard sdcard = new LbSdcard();
		if((!sdcard.isPresent()) || !sdcard.isExistingFile(mFolderSdcard + "/" + mFileName)) {
			LbPhone lbPhone = new LbPhone(mActivity);
			if(!lbPhone.isExistingFile(mFolderInternal + "/" + mFileName)) {
				return false;
			}
		}
		return true;
	}
}
