/*
 * Works out what to do with an app link and then does it: download the APK, start the package
 * installer on a copy already on the SD card or in internal storage, or open the link's last path
 * segment in the store. checkFile calls modifyDownload, which fills the fileName, mUrl and folder
 * fields, and then returns a status code. The two installApp variants and downloadFile switch on
 * that code and reuse those fields, so checkFile must run before any path is built. The codes are:
 * -2 not an APK, -1 not enough space, 0 no local copy, 1 on the SD card, 2 in internal storage.
 */
package brasatia.lb.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import brasatia.lb.R;
import brasatia.lb.constants.LbConstants;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

public class DownloadApp {
	private Activity act;
	private String tag = DownloadApp.class.getName();
	/**
	 * Refilled on every checkFile call and read again by the click listener when it fires, so a
	 * later checkFile on the same object changes what an earlier listener opens.
	 */
	private String targetFolder, fileName, folderInternal, folderSdcard, mUrl, detailId;
	private int isFileExists;
	private long fileSize;
	private String fileName2 = null;

	private LbSdcard sdcard;
	private LbPhone lbPhone;

	public DownloadApp(Activity act, String targetFolder) {
		this.act = act;
		this.targetFolder = targetFolder;
	}

	public DownloadApp(Activity act, String fileName, String targetFolder) {
		this.act = act;
		this.targetFolder = targetFolder;
		this.fileName2 = fileName;
	}

	private void modifyDownload(String mUrl) {
		sdcard = new LbSdcard();
		lbPhone = new LbPhone(act);

		// The URL is split using the R.string.split_url resource as a regular expression. The last
		// piece, with R.string.split_space turned back into spaces, becomes the local file name
		// unless fileName2 was given.
		String[] listSplit = mUrl.split(act.getResources().getString(R.string.split_url));
		if (fileName2 != null) {
			this.fileName = fileName2;
		} else {
			this.fileName = listSplit[listSplit.length - 1].replace(act.getResources().getString(R.string.split_space),
					" ");
		}

		// The stored URL is trimmed and has its spaces replaced by R.string.split_space, while the
		// file name above was taken from the untrimmed argument.
		this.mUrl = mUrl.trim().replace(" ", act.getResources().getString(R.string.split_space));
		folderSdcard = sdcard.getPath(targetFolder);
		folderInternal = lbPhone.getFilesPath();
	}

	public int checkFile(String mUrl) {
		// For an APK link this stays -1 only when the available-size check below fails, which
		// callers report as no space.
		int isExists = -1;
		modifyDownload(mUrl);
		String[] listSplit = this.mUrl.split("\\.");

		String extend = listSplit[listSplit.length - 1];
		if (!extend.equalsIgnoreCase(act.getString(R.string.apk))) {
			listSplit = this.mUrl.split("/");
			detailId = listSplit[listSplit.length - 1];
			isExists = -2;
		} else {
			try {
				URL url = new URL(this.mUrl);
				URLConnection urlConnection = url.openConnection();

				urlConnection.connect();

				// Integer division gives whole megabytes rounded down: 5,500,000 bytes gives 5,
				// and an unknown length of -1 gives 0. If the connection throws, fileSize keeps
				// its earlier value.
				fileSize = urlConnection.getContentLength() / (1024 * 1024);
			} catch (Exception e) {
			}

			// With a card present, a copy on the card wins over one in internal storage, and the
			// size check uses the card's figure even when only the internal copy exists.
			if (sdcard.isPresent()) {
				if (sdcard.getDoubleOfAvailableSize() >= fileSize) {
					if (sdcard.isExistingFile(folderSdcard + "/" + fileName)) {
						isExists = 1;
					} else if (lbPhone.isExistingFile(folderInternal + "/" + fileName)) {
						isExists = 2;
					} else {
						isExists = 0;
					}
				}
			} else {
				if (lbPhone.getDoubleOfAvailableSize() >= fileSize) {
					if (lbPhone.isExistingFile(folderInternal + "/" + fileName)) {
						isExists = 2;
					} else {
						isExists = 0;
					}
				}
			}
		}

		return isExists;
	}

	public void installApp(final Button btnInstall, final ProgressBar prbDownload, final TextView tvwCurSize,
			String mUrl, final int postId) {
		btnInstall.setVisibility(View.VISIBLE);
		// The button is shown in every case, but its label changes only for codes 1 and 2, where a
		// local copy exists.
		isFileExists = checkFile(mUrl);

		if (isFileExists > 0) {
			btnInstall.setText(R.string.caidat);
		}
		btnInstall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Pre-set to the SD-card copy; case 2 replaces the data with the internal-storage
				// path.
				intent.setDataAndType(Uri.fromFile(new File(folderSdcard + "/" + fileName)),
						"application/vnd.android.package-archive");
				switch (isFileExists) {
				case 0:
					// While the shared LbConstants.IS_DOWNLOADING flag is set, a click only shows
					// the waiting text and disables the button instead of starting a second
					// download.
					if (!LbConstants.IS_DOWNLOADING) {
						LbDownloadProgressBar d = new LbDownloadProgressBar(act, postId, fileName, DownloadApp.this.mUrl,
								folderInternal, folderSdcard);
						d.downloadFile();
					} else {
						prbDownload.setVisibility(View.VISIBLE);
						prbDownload.setMax(100);
						tvwCurSize.setVisibility(View.VISIBLE);
						tvwCurSize.setText(R.string.waitting);
						btnInstall.setClickable(false);
					}
					break;
				case 1:
					intent.setDataAndType(Uri.fromFile(new File(folderSdcard + "/" + fileName)),
							"application/vnd.android.package-archive");
					act.startActivity(intent);
					break;
				case 2:
					intent.setDataAndType(Uri.fromFile(new File(folderInternal + "/" + fileName)),
							"application/vnd.android.package-archive");
					act.startActivity(intent);
					break;
				case -1:
					Toast.makeText(act, R.string.no_space, Toast.LENGTH_SHORT).show();
					act.finish();
					break;
				case -2:
					try {
						// Tries a market: URI first and falls back to the web store page when no
						// activity can handle it.
						act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + detailId)));
					} catch (ActivityNotFoundException e) {
						act.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/" + detailId)));
					}
					break;
				}
			}
		});
	}

	/**
	 * Makes the same decision as the button variant but acts on it at once; postId is passed
	 * through to LbDownloadProgressBar.
	 */
	public void installApp(final ProgressBar prbDownload, final TextView tvwCurSize, String mUrl, final int postId) {
		isFileExists = checkFile(mUrl);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(folderSdcard + "/" + fileName)),
				"application/vnd.android.package-archive");
		switch (isFileExists) {
		case 0:
			if (!LbConstants.IS_DOWNLOADING) {
				LbDownloadProgressBar d = new LbDownloadProgressBar(act, postId, fileName, this.mUrl, folderInternal,
						folderSdcard);
				d.downloadFile();
			} else {
				prbDownload.setVisibility(View.VISIBLE);
				prbDownload.setMax(100);
				tvwCurSize.setVisibility(View.VISIBLE);
				tvwCurSize.setText(R.string.waitting);
			}
			break;
		case 1:
			intent.setDataAndType(Uri.fromFile(new File(folderSdcard + "/" + fileName)),
					"application/vnd.android.package-archive");
			act.startActivity(intent);
			break;
		case 2:
			intent.setDataAndType(Uri.fromFile(new File(folderInternal + "/" + fileName)),
					"application/vnd.android.package-archive");
			act.startActivity(intent);
			break;
		case -1:
			Toast.makeText(act, R.string.no_space, Toast.LENGTH_SHORT).show();
			act.finish();
			break;
		case -2:
			try {
				act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + detailId)));
			} catch (ActivityNotFoundException e) {
				act.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/" + detailId)));
			}
			break;
		}
	}

	/**
	 * Only starts a download, with post id 0, or reports lack of space; codes 1, 2 and -2 take no
	 * action here.
	 */
	public void downloadFile(String mUrl) {
		isFileExists = checkFile(mUrl);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(folderSdcard + "/" + fileName)),
				"application/vnd.android.package-archive");
		switch (isFileExists) {
		case 0:
			if (!LbConstants.IS_DOWNLOADING) {
				LbDownloadProgressBar d = new LbDownloadProgressBar(act, 0, fileName, this.mUrl, folderInternal,
						folderSdcard);
				d.downloadFile();
			}
			break;
		case -1:
			Toast.makeText(act, R.string.no_space, Toast.LENGTH_SHORT).show();
			act.finish();
			break;
		}
	}
}
