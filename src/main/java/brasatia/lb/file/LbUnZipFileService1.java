package brasatia.lb.file;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Use this class when you want unzip a file with service, without progress
 * 
 * You also need permission android.permission.WRITE_EXTERNAL_STORAGE 
 * to write to external storage
 *
 */
public class LbUnZipFileService1 extends IntentService {

	/** Tag name */
	private static final String tag = LbUnZipFileService1.class.getName();
	
	protected boolean isRunning = true;
	/** The file name */
	private String mFileName = "";
	/** The folder path */
	private String mFolderPath = "";
	protected boolean running = true;
	
    public LbUnZipFileService1() {
        super("Unziper");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	// The extras "fileName" and "folderpath" locate the archive. Entries are written under
    	// folderPath.
    	mFileName = intent.getStringExtra("fileName");
    	mFolderPath = intent.getStringExtra("folderpath");
    	
    	unzip();
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	
		isRunning = false;
	}
	
	public void unzip() {
		int BUFFER_SIZE = 2048;
		int size;
		byte[] buffer = new byte[BUFFER_SIZE];

		try {
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(mFolderPath + "/" + mFileName), BUFFER_SIZE));
			try {
				ZipEntry ze = null;
				boolean failed = false;
				while ((ze = zin.getNextEntry()) != null) {
					long lenghtOfFile = ze.getSize();
					// The prefix check adds a trailing separator so that a sibling folder with a
					// longer name is not accepted.
					String path = mFolderPath + "/" + ze.getName();
					// Skip entries that would be written outside the target folder
					if (!new File(path).getCanonicalPath().startsWith(new File(mFolderPath).getCanonicalPath() + File.separator)) {
						continue;
					}
					lenghtOfFile /= BUFFER_SIZE;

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
							// running is never cleared here, so copying ends at the end of the
							// entry or on an error.
							while (running) {
								// Read till the end of the stream 
								size = zin.read(buffer, 0, BUFFER_SIZE);
								if (size != -1) {
									fout.write(buffer, 0, size);
								} else {
									break;
								}
							}
							
							// A copy error keeps the archive, and the next entry is read. The output is
							// still flushed and closed.
							zin.closeEntry();
						} catch (Exception e) {
							failed = true;
						} finally {
							fout.flush();
							fout.close();
						}
					}
				}
				// The archive is deleted only once every entry was extracted, while zin still holds
				// it open.
				if (!failed) {
					LbFile lbFile = new LbFile();
					lbFile.deleteFile(mFolderPath+"/"+mFileName);
				}
			} catch (Exception ex) {
				// A read error ends extraction. zin is still closed in finally.
				Log.e(tag, ex.toString());
			} finally {
				zin.close();
			}
		} catch (Exception e) {
			Log.e(tag,"Unzip exception", e);
		}
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}
}
