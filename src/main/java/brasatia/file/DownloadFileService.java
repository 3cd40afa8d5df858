/*
 * Runs on the IntentService worker thread and rebuilds word.db from per-level databases. download
 * first copies word.db to temp_word.db. Then, for each level from the start level to 7, it fetches
 * word_levelN.db into the app folder, copies its image and audio blobs into temp_word.db through
 * updateBlob, and deletes the level file and its journal. Its finally block then replaces word.db
 * with temp_word.db, even after an exception. onDestroy clears isRunning, which the read loop
 * checks.
 */
package brasatia.file;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import brasatia.lb.file.LbFile;
import brasatia.obj.ObjWord;
import brasatia.sqlsong.Sqlite;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadFileService extends IntentService {
	protected boolean isRunning = true;
	private int mLevelId;
	private static final String tag = DownloadFileService.class.getName();
	
	public DownloadFileService() {
		super("Downloader");
	}

	@Override
	protected void onHandleIntent(Intent data) {
		/** Chọn được cấp bậc thì sẽ cập nhật cho cấp bậc đó. */
		mLevelId = data.getIntExtra(FileCommon.LEVEL_ID, 2);
		// The start level defaults to 2 when the intent has no LEVEL_ID extra; with level 5,
		// download fetches levels 5, 6 and 7.
		download();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag makes the read loop in download stop at its next check.
		isRunning = false;
	}
	
	public void download() {
		String folder = "";
		String fileName_TempWord = "";
		String fileName_Word = "";
		LbFile fileCommon = new LbFile();
		try {
			Sdcard sdcard = new Sdcard(getApplicationContext());
			folder = sdcard.getAppFolder();
			fileName_TempWord = "temp_word.db";
			fileName_Word = "word.db";
			// Copy word.db -> temp_word.db
			LbFile lbFile = new LbFile();
			// Updates go to the copy, so word.db is only touched by the final rename.
			lbFile.copy(folder + "/" + fileName_Word, folder + "/" + fileName_TempWord);
			// If mLevelId is above 7, nothing is fetched, but the finally block still renames
			// temp_word.db over word.db.
			for (int level_id = mLevelId; level_id <= 7; level_id++) {
				String fileName = "word_level" + level_id + ".db";
				String url = "http://app.example/gamevocalbulary/database/level/" + fileName;
				String tempFile = folder + "/" + fileName;
				URL url_server = new URL(url);
				URLConnection conection = url_server.openConnection();
				conection.connect();
				conection.setConnectTimeout(3000);
				InputStream input = new BufferedInputStream(url_server
						.openStream());
				OutputStream output = new FileOutputStream(tempFile);
				
				byte data[] = new byte[1024];
				int count;
				// The loop ends at end of stream or once isRunning is false; a partly read file
				// still goes on to updateBlob.
				while (isRunning && ((count = input.read(data)) != -1)) {
					output.write(data, 0, count);
				}
	
				// flushing output
				output.flush();
				// closing streams
				output.close();
				input.close();
				updateBlob(folder, fileName, fileName_TempWord);
				fileCommon.deleteFile(folder + "/" + fileName);
				fileCommon.deleteFile(folder + "/" + fileName + "-journal");
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		} finally {
			// These steps run after success and after an exception alike.
			fileCommon.deleteFile(folder + "/" + fileName_Word + "-journal");
			fileCommon.deleteFile(folder + "/" + fileName_TempWord + "-journal");
			fileCommon.deleteFile(folder + "/" + fileName_Word);
			fileCommon.renameFile(folder + "/" + fileName_TempWord, folder + "/" + fileName_Word);
		}
	}
	public boolean isRunning() {
		return isRunning;
	}
	public void setRunning(boolean running) {
		isRunning = running;
	}
	
	/**
	 * Pages through the level database with an offset that grows by 20 per call (0, 20, 40, ...)
	 * and stops at the first empty page. Each word's image and audio are written to the row with
	 * the same id in the target database.
	 */
	public void updateBlob(String folder, String fromFileName, String toFileName) {
		Sqlite sqlLevel = null;
		Sqlite sqlWord = null;
		try {
			sqlLevel = new Sqlite(getApplicationContext(), fromFileName);
			sqlWord = new Sqlite(getApplicationContext(), toFileName);
			int start = 0;
			while(true) {
				ArrayList<ObjWord> arrWord = new ArrayList<ObjWord>();
				sqlLevel.selectArrWord_AudioBlob(arrWord, start);
				start += 20;
				int count = arrWord.size();
				if(count <= 0)
					break;
				for(int i = 0; i < count; i++) {
					ObjWord objWord = arrWord.get(i);
					sqlWord.updateWord(objWord.getId(), objWord.getImage1(), objWord.getAudio());
				}
			}
		} catch(Exception e) {
			Log.e(tag, e.toString());
		} finally {
			// Both databases are closed even when an exception stops the copy partway.
			if(sqlLevel != null)
				sqlLevel.close();
			if(sqlWord != null)
				sqlWord.close();
		}
	}
}
