/*
 * Downloads the vocabulary levels one at a time, unpacks each one and merges its word images and
 * audio into the main word database, showing progress in one row per part. A positive game-mode
 * extra skips all of this and opens MainActivity straight away. Otherwise download() picks the
 * next level, then a background thread fetches its zip. The unzip step and then, for levels after
 * 0, updateBlob follow, each on its own thread and each started from the UI thread. The last step
 * calls download() again, so the chain repeats until no level is left. The row widget fields and
 * level_id are set on the UI thread before each step and are then read by that step's worker
 * thread through runOnUiThread.
 */
package brasatia.gamevocalbulary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import brasatia.file.Sdcard;
import brasatia.lb.file.LbFile;
import brasatia.obj.ObjLevel;
import brasatia.obj.ObjWord;
import brasatia.sqlsong.Sqlite;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import vn.com.brasatia.vocabulary.R;

public class DownloadActivity extends Activity {
	
	private Button btnStartPlay;
	private TextView txtPercent, txtPartTitle;
	private ProgressBar prbPartProcess;
	private LinearLayout lnlPart;
	
	/**
	 * Set in onCreate, and every zip, unpacked file, temporary copy and the word database live
	 * directly in this folder.
	 */
	private String appFolder = "";
	private String dbName = "word.db";
	/**
	 * Index of the level being processed; it is also the child index of its row in lnlPart, and
	 * the label shows it plus one.
	 */
	private int level_id = 0;
	/**
	 * Marks files still in progress (the zip being downloaded and the copy of the database being
	 * merged), so the real file is replaced only after that step finishes.
	 */
	private final String PREFIX = "temp_";
	
	public static final int MODE_PLAYME = 3;
	private int mode = -1;
	
	/**
	 * The download and unzip loops stop reading as soon as this is false.
	 */
	private boolean running = true;
	
	private static final String URL = "http://androidapp.vocabgame.example/gamevocalbulary/database/level/";
	
	private static final String tag = DownloadActivity.class.getCanonicalName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		
		btnStartPlay = (Button)findViewById(R.id.btnDownload_DownloadActivity);
		lnlPart = (LinearLayout)findViewById(R.id.lnlPart_DownloadActivity);
		// Must run before download(), because processLayout finds each level's row by its child
		// index in lnlPart.
		initial();
		
		getExtra();
		
		Sdcard sdcard = new Sdcard(getApplicationContext());
		sdcard.createFolder("TuMoi_Gulu");
		// Must be set before download(), since getNextLevel checks this folder for the database.
		appFolder = sdcard.getPath("TuMoi_Gulu");
		
		// A missing extra leaves mode at -1, which starts the download chain.
		if(mode > 0){
			// Play Me
			startGameActivity(mode);
		}
		else{
			// Download
			download();
		}
		
	}
	
	@Override
	public void onBackPressed() {		
		super.onBackPressed();
		
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	private void initial(){
		LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = null;
		TextView txtTitle = null;
		String text = getString(R.string.part);
		// Builds eight rows, children 0 to 7, and row i is labelled as part i; download() accepts
		// level ids 0 to 7 to match.
		for(int i = 1; i <= 8; i++){
			view = inflater.inflate(R.layout.part_button, null);
			lnlPart.addView(view);
			
			txtTitle = (TextView)view.findViewById(R.id.txtTitle_PartButton);
			// After the loop this points at the last row's bar; processLayout rebinds it to the
			// current level's row before any download uses it.
			prbPartProcess = (ProgressBar)view.findViewById(R.id.prbProcess_PartButton);
			txtTitle.setText(text + " " + i);
		}
		
	}
	
	private void getExtra(){
		try {
			Intent intent = getIntent();
			mode  = intent.getIntExtra("KEY_GAMEMODE", -1);
		} catch (Exception e) {}
	}
	
	private void startGameActivity(int mode){
		Intent intent = new Intent(this, MainActivity.class);
		// A positive mode finishes this activity; the Play now button passes -1, which leaves this
		// activity and its running threads in place.
		if(mode > 0){
			intent.putExtra("KEY_GAMEMODE", mode);
			startActivity(intent);
			finish();
		}
		else{
			startActivity(intent);
		}
	}
	
	public void onClickPlayNow(View v){
		startGameActivity(-1);
	}
	
	private void download(){
		// The result is 0 when there is no database yet, the first level not yet downloaded, or 10
		// when all are done; anything above 7 ends the chain.
		level_id = getNextLevel();
		if(level_id <= 7){
			processLayout();
			// For example, level 3 fetches "word_level3.zip".
			download(appFolder, "word_level"+level_id+".zip");
		}
		else{
			startGameActivity(-1);
			finish();
		}
	}
	
	private void processLayout(){
		// Binds the current level's row to the fields that the worker threads update.
		View view = lnlPart.getChildAt(level_id);
		prbPartProcess = (ProgressBar)view.findViewById(R.id.prbProcess_PartButton);
		txtPartTitle = (TextView)view.findViewById(R.id.txtTitle_PartButton);
		txtPercent = (TextView)view.findViewById(R.id.txtPercent_PartButton);
		
		Sqlite sql = null;
		try {
			sql = new Sqlite(getApplicationContext());					
			ArrayList<ObjLevel> arrLevel = new ArrayList<ObjLevel>();
			// Each level returned for flag 1 gets its row shown as finished: the bar is hidden,
			// the label shows the downloaded text and the part number (id plus one), and the
			// percent shows 100%.
			sql.selectLevel_Download(arrLevel, 1);
			
			int part = 0, id = 0;
			String strDataDwn = getString(R.string.data_downloaded);
			View v = null;
			TextView txt = null, txtPercent = null;
			ProgressBar prb = null;
			for(ObjLevel objLevel : arrLevel){
				id = objLevel.getId();
				part = id + 1;
				
				v = lnlPart.getChildAt(id);
				prb = (ProgressBar)v.findViewById(R.id.prbProcess_PartButton);
				txt = (TextView)v.findViewById(R.id.txtTitle_PartButton);
				txtPercent = (TextView)v.findViewById(R.id.txtPercent_PartButton);
				prb.setVisibility(View.GONE);
				txt.setText(strDataDwn + " " + part);
				txtPercent.setText("100%");
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
		finally{
			if(sql != null){
				sql.close();
			}
		}
	}
	
	private int getNextLevel(){
		int level = 0;
		
		Sdcard sdcard = new Sdcard(getApplicationContext());
		// With no database file the level stays 0, so a first run fetches level 0, whose database
		// becomes the main one.
		if(sdcard.isExistingFile(appFolder+"/"+dbName)){
			Sqlite sql = null;
			try {
				sql = new Sqlite(getApplicationContext());					
				ArrayList<ObjLevel> arrLevel = new ArrayList<ObjLevel>();
				sql.selectLevel_Download(arrLevel, 0);
				
				// The first level returned for flag 0 is the next one to fetch; the Play now
				// button appears once level 0 is already in place.
				if(arrLevel.size() > 0){
					level = arrLevel.get(0).getId();
					if(level > 0){
						btnStartPlay.setVisibility(View.VISIBLE);
					}
				}
				else{
					level = 10; // Tải hết
				}
			} catch (Exception e) {
				Log.e(tag, e.toString());
			}
			finally{
				if(sql != null){
					sql.close();
				}
			}
			
		}
		
		return level;
	}
	
	public void download(final String folderName, final String fileName) {
		// The widgets are set up here, while the network work runs on a new thread, because
		// Android does not allow network access on the main thread.
		prbPartProcess.setVisibility(View.VISIBLE);
		int part = level_id + 1;
		txtPartTitle.setText(getString(R.string.part_downloading) + " " + part);
		txtPercent.setText("0%");
		
		new Thread(new Runnable() {
			public void run() {
				
				try {
					// The zip is written under the temp_ name, so a partial download never takes
					// the real zip's name.
					String tempFilePath = folderName + "/" + PREFIX + fileName;
					URL url = new URL(URL + fileName);
					URLConnection urlConnection = url.openConnection();
					urlConnection.connect();
					urlConnection.setConnectTimeout(60000);
					
					// this will be useful so that you can show a tipical 0-100% progress bar
					int lenghtOfFile = urlConnection.getContentLength();
					
					InputStream input = new BufferedInputStream(url.openStream());
					OutputStream output = new FileOutputStream(tempFilePath);

					byte data[] = new byte[1024];
					long total = 0;
					int progress = 0, lastProgress = 0, count = 0; 
					// getContentLength gives -1 when the server sends no length, and then the
					// bytes are copied with no progress shown.
					if(lenghtOfFile > 0){
						while (running && (count = input.read(data)) != -1) {
							total += count;
							// For example, with 512000 bytes expected and 256000 read, progress is
							// 50; the UI is posted only when the percent changes.
							progress = (int)(total * 100 / lenghtOfFile);
							if(progress != lastProgress){
								final int value = progress;
								runOnUiThread(
										  new Runnable() {
										     public void run() {
										    	 prbPartProcess.setProgress(value);
										    	 txtPercent.setText(value + "%");
										     }
								});
								lastProgress = progress;
							}
							
							output.write(data, 0, count);
						}
					}
					else{
						while (running && (count = input.read(data)) != -1) {
							total += count;							
							output.write(data, 0, count);
						}
					}
					
					output.flush();
					output.close();
					input.close();
					
					LbFile fileCommon = new LbFile();
					// The old zip is removed first, then the finished temp file takes its name.
					fileCommon.deleteFile(folderName + "/" + fileName);
					fileCommon.renameFile(tempFilePath, folderName + "/" + fileName);
					
					runOnUiThread(
							  new Runnable() {
							     public void run() {
							    	 // unzip touches widgets before starting its own thread, so it
							    	 // is called on the UI thread.
							    	 unzip(folderName, fileName);
							     }
					});
				}
				catch (Exception e) {
					// On any failure only a toast is shown, and the chain stops here.
					Log.e(tag, e.toString());
					runOnUiThread(
							  new Runnable() {
							     public void run() {
							    	 Toast.makeText(DownloadActivity.this, R.string.error_connect, Toast.LENGTH_LONG).show();
							     }
					});
				}
			}
		}).start();
	}
	
	public void unzip(final String folderName, final String fileName) {
		int part =level_id + 1;
		txtPartTitle.setText(getString(R.string.part_unziping) + " " + part);
		prbPartProcess.setProgress(0);
		txtPercent.setText("0%");
		new Thread(new Runnable() {
			public void run() {
				int BUFFER_SIZE 	= 2048;
				byte[] buffer 		= new byte[BUFFER_SIZE];
				
				long lenghtOfFile 	= 0, total = 0;
				int progress = 0, lastProgress = 0;
				
				try{
					ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(folderName + "/" + fileName), BUFFER_SIZE));
					ZipEntry ze = null;
					try {
						while ((ze = zin.getNextEntry()) != null) {	
							
							lenghtOfFile 	= ze.getSize();
							total 			= 0;
							lastProgress 	= 0;
															
							String path = folderName + "/" + ze.getName();
							// Sizes are compared in whole buffers. For example, a 204800-byte
							// entry is 100 buffers, and after 51200 bytes t is 25, so progress is
							// 25%. An unknown size of -1 becomes 0, and then no progress is shown.
							lenghtOfFile /= BUFFER_SIZE;
							
							// skip entries that would end up outside the target folder
							if (!new File(path).getCanonicalPath().startsWith(new File(folderName).getCanonicalPath() + File.separator)) {
								continue;
							}
							
							if (ze.isDirectory()) {
								File unzipFile = new File(path);
								if(!unzipFile.isDirectory()) {
								unzipFile.mkdirs();
								}
							}
							else {
								// Passing false overwrites any file left from an earlier run.
								FileOutputStream out = new FileOutputStream(path, false);
								BufferedOutputStream fout = new BufferedOutputStream(out, BUFFER_SIZE);															
								int size = 0;
								try {
									while (running && (size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
										fout.write(buffer, 0, size);
										
										total += size;
										long t = total / BUFFER_SIZE;
										if(lenghtOfFile > 0){
											progress = (int) (t * 100 / lenghtOfFile);
											if(progress != lastProgress){
												final int value = progress;
												runOnUiThread(
														new Runnable() {
															public void run() {
																prbPartProcess.setProgress(value);
																txtPercent.setText(value + "%");
															}
												});
												lastProgress = progress;
											}
										}
									}
									
									zin.closeEntry();
								} catch (Exception e) {
									// a truncated entry stops the unzip, so it is never used as the level's data
									throw e;
								} finally {
									// Runs even if reading fails, so the output file is always
									// closed.
									fout.flush();
									fout.close();
								}
							}
						}
						
						// For example, word_level3.zip is expected to contain word_level3.db.
						String db_level = fileName.replace(".zip", "")+".db";
						// Level 0's database becomes word.db as it is, and the chain moves
						// straight on to the next level.
						if(level_id == 0){
							Sdcard sdcard = new Sdcard(getApplicationContext());
							sdcard.renameFile(folderName + "/" + db_level, folderName + "/" + dbName);
							runOnUiThread(
								  new Runnable() {
								     public void run() {
								    	 
								    	 download();
								     }
							});
						}
						else{
							Sdcard sdcard = new Sdcard(getApplicationContext());
							String temp = folderName + "/" + PREFIX + dbName; 
							// Later levels are merged into a copy of word.db, so word.db stays
							// unchanged if the merge fails.
							sdcard.copy(folderName + "/" + dbName, temp);
							
							final String s = db_level;
							runOnUiThread(
									  new Runnable() {
									     public void run() {
									    	 updateBlob(folderName, s, PREFIX+dbName);
									     }
							});
						}
					} catch (Exception e) {
						Log.e(tag, e.toString());
					}
					finally{
						zin.close();
					}
				}
				catch (Exception e) {
					Log.e(tag, "Unzip exception", e);
				}
			}
		}).start();     
    }
	
	public void updateBlob(final String folder, final String fromFileName, final String toFileName) {
		int part = level_id + 1;
		txtPartTitle.setText(getString(R.string.part_mix_data) + " " + part);
		prbPartProcess.setProgress(0);
		txtPercent.setText("0%");
		new Thread(new Runnable() {
			public void run() {
				boolean update_ok = false;
				Sqlite sql_level = null, sql = null;
								
				try {						
					// Both databases are opened by file name in the app folder: the level's own
					// database and the temp copy of the main one.
					sql_level = new Sqlite(getApplicationContext(), fromFileName);
					sql = new Sqlite(getApplicationContext(), toFileName);
					int count = sql_level.countWord(), i = 0, j = 0, len = 0, progress = 0;
					while(true){
						ArrayList<ObjWord> arrWord = new ArrayList<ObjWord>();
						// Reads up to 20 words from offset i, and each word's image and audio are
						// written into the target row with the same id.
						sql_level.selectArrWord_AudioBlob(arrWord, i);
						i += 20;
						
						len = arrWord.size();
						if(len > 0){
							for(j = 0; j < len; j++){
								ObjWord objWord = arrWord.get(j);
								sql.updateWord(objWord.getId(), objWord.getImage1(), objWord.getAudio());
							}
							
							// For example, with count 45 the pages end at 20, 40 and 60, which
							// gives 44%, 88% and then min(60, 45), so 100%.
							progress = Math.min(i, count) * 100 / count;
							final int value = progress;
							runOnUiThread(new Runnable() {
								public void run() {
									prbPartProcess.setProgress(value);
									txtPercent.setText(value + "%");
								}
							});
						}
						else{
							// An empty page means every word is copied; marking level_id with 1
							// stops getNextLevel from returning it again and makes processLayout
							// show it as done.
							sql.updateLevel(level_id, 1);
							update_ok = true;
							break;
						}
					}
				} catch (Exception e) {
					Log.e(tag, e.toString());
				}
				finally{
					if(sql_level != null){
						sql_level.close();
					}
					if(sql != null){
						sql.close();
					}
				}
				
				// Only after a full merge is word.db deleted and the temp copy renamed into its
				// place.
				if(update_ok){
					Sdcard sdcard = new Sdcard(getApplicationContext());
					sdcard.deleteFile(folder + "/" + dbName);
					sdcard.renameFile(folder + "/" + toFileName, folder + "/" + dbName);
					
					runOnUiThread(new Runnable() {
						public void run() {
							// Starts the next level, which repeats until getNextLevel returns 10.
							download();
						}
					});
				}
			}
		}).start();
    }

}
