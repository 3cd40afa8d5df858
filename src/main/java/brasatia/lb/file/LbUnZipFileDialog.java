package brasatia.lb.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import brasatia.lb.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 
 * UnZip File Dialog
 * 
 * Use this class when you want unzip a file with progress dialog
 * 
 * To use this you have to have a progress dialog to show progress bar
 * 
 * You also need permission android.permission.WRITE_EXTERNAL_STORAGE 
 * to write to external storage
 *  
 * 
 */
public class LbUnZipFileDialog extends AsyncTask<Void, Integer, String> {

	/** Tag name */
	private static final String tag = LbUnZipFileDialog.class.getName();	
	/** The dialog id */
	public static final int DIALOG_ID = 2;
	
	protected Activity mActivity;
	protected ProgressDialog mProDialog;
	/** The folder path */
	protected String folderPath;
	/** The file name */
	protected String fileName;
	protected boolean running = true;
	
	/**
	 * Unzip file dialog constructor
	 * 
	 * @param activity the target activity
	 * @param progress_dialog the progress dialog
	 * @param folderPath the folder path
	 * @param fileName the file name
	 */
	public LbUnZipFileDialog(Activity activity, ProgressDialog progress_dialog, String folderPath, String fileName) {
		this.mActivity = activity;
		this.mProDialog = progress_dialog;
		this.folderPath = folderPath;
		this.fileName = fileName;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProDialog.setTitle(mActivity.getString(R.string.file_unziping));
		running = true;
	}

	@Override
	protected String doInBackground(Void... params) {
		int BUFFER_SIZE = 1024 * 10;
		int size;
		byte[] buffer = new byte[BUFFER_SIZE];
		boolean failed = false;

		try {
			// The archive is read from folderPath/fileName, and its entries are written under
			// folderPath.
			File f = new File(folderPath);
			if (!f.isDirectory()) {
				f.mkdirs();
			}
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(folderPath + "/" + fileName), BUFFER_SIZE));
			try {
				ZipEntry ze = null;
				while ((ze = zin.getNextEntry()) != null) {
					// The canonical prefix check includes a trailing separator so that a sibling
					// folder such as "out2" does not match "out".
					String path = folderPath + "/" + ze.getName();
					// Skip entries that would be written outside the target folder
					if (!new File(path).getCanonicalPath().startsWith(new File(folderPath).getCanonicalPath() + File.separator)) {
						continue;
					}
					long lengthofFile = ze.getSize();
					// Size is kept in BUFFER_SIZE units. getSize gives -1 when unknown, and
					// entries under 10 KB drop to 0, so no progress is published for either.
					lengthofFile /= BUFFER_SIZE;
					long total = 0;
	
					if (ze.isDirectory()) {
						File unzipFile = new File(path);
						if (!unzipFile.isDirectory()) {
							unzipFile.mkdirs();
						}
					} else {
						// An archive may hold no directory entries, so the parent folders are made here.
						new File(path).getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(path, false);
						BufferedOutputStream fout = new BufferedOutputStream(out, BUFFER_SIZE);
						try {
							// running is cleared in onCancelled and onPostExecute. Once it is
							// false, the copy loop stops writing.
							while (running) {
								size = zin.read(buffer, 0, BUFFER_SIZE);
								if (size != -1) {
									fout.write(buffer, 0, size);
								} else {
									break;
								}
								
								total += size;
								long size1 = total / BUFFER_SIZE;
								if (lengthofFile > 0) {
									// For example, a 50 KB entry is 5 units. After 30 KB, size1 is
									// 3 and the progress is 60.
									publishProgress((int) ((size1 * 100)/ lengthofFile));
								}
							}
							
							// An error while copying one entry keeps the archive. The output is still
							// flushed and closed, and the next entry is read.
							zin.closeEntry();
						} catch (Exception e) {
							failed = true;
						} finally {
							fout.flush();
							fout.close();
						}
					}
	
				}
			} finally {
				zin.close();
			}
			if (!failed) return fileName;
		} catch (Exception e) {
			Log.e(tag,"Unzip exception", e);
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		
		mProDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			running = false;
			
			LbSdcard lbTool = new LbSdcard();
			// The archive is deleted only when every entry was extracted, so a failed one can be retried.
			if (result != null) lbTool.deleteFile(folderPath+"/"+fileName);
			
			// The caller must show the progress dialog under DIALOG_ID for this call to dismiss
			// it.
			mActivity.removeDialog(DIALOG_ID);
		} catch (Exception ex) {
			Log.e(tag, ex.toString());
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		running = false;
		mActivity.removeDialog(DIALOG_ID);
	}

}
