/*
 * Static entry points that start the database download. The dialog path checks internet and free
 * phone space and restores word.db from temp_word.db. It then hands word.zip to
 * CheckDownloadDialog.checkVersionDatabase. The service path applies the same space check and
 * starts DownloadFileService from a given level, but only if it is not already running.
 */
package brasatia.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import brasatia.lb.customview.CustomToast;
import brasatia.lb.file.LbPhone;
import brasatia.lb.file.LbSdcard;
import brasatia.lb.internet.Internet;
import brasatia.lb.service.LbService;

import vn.com.brasatia.vocabulary.R;

public class DownloadUtil {
	/**
	 * CheckDownloadDialog stores its sdcard download task here; internal-storage downloads are not
	 * stored.
	 */
	public static DownloadFileDialog downloadFile = null; 
	/** Tải Database về bằng ProgressDialog (Tải lần đầu) */
	public static void downloadDatabase_Dialog(Activity activity, ProgressDialog prgDialog, int prgId) {
		if(Internet.isConnectedInternet(activity)) {
			LbSdcard sdcard = new LbSdcard();
			LbPhone lbPhone = new LbPhone(activity);
			// Needs at least 40 free on the phone without an sdcard, or 10 with one; with an
			// sdcard and 25 free, the download goes ahead.
			if ((!sdcard.isPresent())
					&& (lbPhone.getDoubleOfAvailableSize() < 40))
				return;
			else if ((sdcard.isPresent())
					&& (lbPhone.getDoubleOfAvailableSize() < 10))
				return;
			// Runs first, so a temp_word.db left by an interrupted service run becomes word.db
			// before the version check.
			checkFile(activity);
			String fileName = "word.db";
			// "word.db" becomes "word" plus ".zip", giving the level folder's word.zip.
			String url = "http://app.example/gamevocalbulary/database/level/" + fileName.replace(".db", "") + ".zip";
			String folderSdcard = sdcard.getPath("TuMoi_Gulu");
			String folderInternal = lbPhone.getFilesPath();
			// CheckDownloadDialog compares this against the free space on the chosen storage.
			int fileSize = 44; // Kích thước dự tính của file cần tải
			CheckDownloadDialog downloadDialog = new CheckDownloadDialog(activity, prgDialog, prgId, fileName, url, folderInternal, folderSdcard, fileSize);
			downloadDialog.checkVersionDatabase();
		}
	}
	/** Tải Database về bằng Service, bắt đầu từ cấp bậc level_id */
	public static void downloadDatabase_Service(Activity activity, int level_id) {
		if(Internet.isConnectedInternet(activity)) {
			LbSdcard sdcard = new LbSdcard();
			LbPhone lbPhone = new LbPhone(activity);
			if ((!sdcard.isPresent())
					&& (lbPhone.getDoubleOfAvailableSize() < 40))
				return;
			else if ((sdcard.isPresent())
					&& (lbPhone.getDoubleOfAvailableSize() < 10))
				return;
			LbService lbService = new LbService(activity);
			// If the service is already running, a warning toast is shown instead of starting a
			// second run.
			if(!lbService.isRunning(DownloadFileService.class.getName())) {
				Intent intent = new Intent();
				// Cấp bậc bắt đầu tải
				intent.putExtra(FileCommon.LEVEL_ID, level_id);
				intent.setClass(activity, DownloadFileService.class);
				activity.startService(intent);
			} else {
				CustomToast.showRandom(activity, R.string.downloading_warning);
			}
		}
	}
	// Nếu còn file temp_word.db thì dùng nó để viết lại file word.db
	public static void checkFile(Activity activity) {
		// Chỉ thực hiện khi Service tải không chạy
		LbService lbService = new LbService(activity);
		// Skipped while the service runs, because the service is still writing temp_word.db.
		if(!lbService.isRunning(DownloadFileService.class.getName())) {
			Sdcard sdcard = new Sdcard(activity);
			String fileName_TempWord = sdcard.getAppFolder() + "/" + "temp_word.db";
			String fileName_Word = sdcard.getAppFolder() + "/" + "word.db";
			if(sdcard.isExistingFile(fileName_TempWord)) {
				sdcard.deleteFile(fileName_Word);
				sdcard.renameFile(fileName_TempWord, fileName_Word);
			}
		}
	}
}
