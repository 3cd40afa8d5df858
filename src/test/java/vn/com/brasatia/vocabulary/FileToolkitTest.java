/*
 * Robolectric tests of the file toolkit: download and unzip services, dialogs and tasks, file
 * moves, the app installer, server reads, the word database update chain, a video player and
 * database re-encryption. Services are driven by the run helper, which handles one intent on the
 * test thread and returns the next service it started. A chain such as download then unzip is
 * therefore stepped through as run(run(intent)). Background tasks are awaited with waitFor, mostly
 * until their dialog is removed. Expected database bytes come from the level archives through
 * levelDb, and expected words from the seed file through seedWords.
 */
package vn.com.brasatia.vocabulary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.brasatia.vocabulary.TestHost.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import brasatia.file.DownloadFileService;
import brasatia.file.DownloadUtil;
import brasatia.file.FileCommon;
import brasatia.gamevocalbulary.MainActivity;
import brasatia.lb.constants.LbConstants;
import brasatia.lb.file.DownloadApp;
import brasatia.lb.file.FetchService;
import brasatia.lb.file.LbCutFileService;
import brasatia.lb.file.LbDownloadAction;
import brasatia.lb.file.LbDownloadDialog;
import brasatia.lb.file.LbDownloadFile;
import brasatia.lb.file.LbDownloadFileDialog;
import brasatia.lb.file.LbDownloadFileProgressBar;
import brasatia.lb.file.LbDownloadFileService;
import brasatia.lb.file.LbDownloadFileService1;
import brasatia.lb.file.LbDownloadService;
import brasatia.lb.file.LbDownloadService1;
import brasatia.lb.file.LbSdcard;
import brasatia.lb.file.LbServerFile;
import brasatia.lb.file.LbUnZipFileDialog;
import brasatia.lb.file.LbUnZipFileService;
import brasatia.lb.file.LbUnZipFileService1;
import brasatia.lb.secure.LbEcrypt1;
import brasatia.lb.video.VideoPlayer;
import brasatia.service.UpdateData;
import brasatia.sqlsong.EncryptData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import standin.LevelData;
import standin.WebServer;

@RunWith(RobolectricTestRunner.class)
public class FileToolkitTest {
	/**
	 * Base of the level archive URLs; downloads from it are compared with the archives levelDb
	 * reads from LevelData.dir(TestHost.root()).
	 */
	private static final String LEVEL_URL = "http://androidapp.vocabgame.example/gamevocalbulary/database/level/";
	private Context app;
	/**
	 * card is external storage; gulu is the folder under it where the update chain keeps word.db,
	 * and setUp creates it before each test.
	 */
	private File card, gulu;

	/** A screen that hosts progress dialogs, as the toolkit's callers must (onCreateDialog gives the dialog). */
	public static class Screen extends Activity {
		/**
		 * Package-private so a test can swap in a fresh dialog before showing another dialog id.
		 */
		ProgressDialog dialog;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			// Made in onCreate so it exists as soon as setup() returns.
			dialog = new ProgressDialog(this);
		}

		@Override
		protected Dialog onCreateDialog(int id) {
			// Every id gets the current dialog, which is how a test holds the very dialog the
			// toolkit shows.
			return dialog;
		}
	}

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		app = RuntimeEnvironment.getApplication();
		card = Environment.getExternalStorageDirectory();
		gulu = new File(card, "TuMoi_Gulu");
		gulu.mkdirs();
		// By default both external and internal storage report 1 GB free; tests that need a full
		// card lower this.
		space(card, 262144);
		space(Environment.getDataDirectory(), 262144);
	}

	@Test
	public void downloadActionFetchesToCardThenUnzips() throws Exception {
		// The action gets the phone folder and the card folder. With room on the card, the
		// download service it starts must target the card folder and title itself with the
		// downloading text and the file name.
		File folder = new File(card, "lbtest");
		folder.mkdirs();
		Screen act = Robolectric.buildActivity(Screen.class).setup().get();
		new LbDownloadAction(act, "word_level1.zip", LEVEL_URL + "word_level1.zip", app.getFilesDir().getPath(), folder.getPath(), 5,
				LbDownloadFileService.class.getName(), LbUnZipFileService.class.getName(), MainActivity.class.getName()).downloadDatabase();
		Intent download = shadowOf(act).getNextStartedService();
		assertEquals(folder.getPath(), download.getStringExtra("folderpath"));
		assertEquals(act.getString(R.string.downloading) + " word_level1.zip", download.getStringExtra("title"));
		// Handling the download yields the unzip service it chains to, and the zip must already
		// sit in the card folder.
		Intent unzip = run(download);
		assertEquals(LbUnZipFileService.class.getName(), unzip.getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), unzip.getStringExtra("class_name"));
		assertTrue(new File(folder, "word_level1.zip").isFile());
		// After unzipping, the folder holds the archive's only entry byte for byte, and the zip is
		// gone.
		run(unzip);
		assertArrayEquals(levelDb(1), Files.readAllBytes(new File(folder, "word_level1.db").toPath()));
		assertFalse(new File(folder, "word_level1.zip").exists());
	}

	@Test
	public void downloadServiceFallsBackToPhoneWhenCardIsFull() throws Exception {
		// 100 blocks is 400 KB, too little on the card, so the download must go to the phone
		// folder instead.
		space(card, 100);
		Screen act = Robolectric.buildActivity(Screen.class).setup().get();
		String phone = app.getFilesDir().getPath();
		new LbDownloadService(act, "word_level2.zip", LEVEL_URL + "word_level2.zip", phone, card.getPath(), 5,
				LbDownloadService1.class.getName(), LbUnZipFileService1.class.getName(), MainActivity.class.getName()).downloadFile();
		Intent download = shadowOf(act).getNextStartedService();
		assertEquals(phone, download.getStringExtra("folderpath"));
		// Runs the download, then the unzip service it starts; afterwards neither storage keeps a
		// zip.
		run(run(download));
		assertArrayEquals(levelDb(2), Files.readAllBytes(new File(phone, "word_level2.db").toPath()));
		assertFalse(new File(phone, "word_level2.zip").exists());
		assertFalse(new File(card, "word_level2.zip").exists());
	}

	@Test
	public void cutFileServiceMovesTheNamedFiles() throws Exception {
		File from = new File(card, "from"), to = new File(card, "to");
		from.mkdirs();
		to.mkdirs();
		Files.write(new File(from, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(from, "b.txt").toPath(), "beta".getBytes(StandardCharsets.UTF_8));
		// The service takes the source and target folders and the list of names to move; both
		// files must arrive intact and the source folder end empty.
		Intent cut = new Intent(app, LbCutFileService.class).putExtra("from_folder", from.getPath()).putExtra("to_folder", to.getPath())
				.putStringArrayListExtra("array_file_name", new ArrayList<String>(Arrays.asList("a.txt", "b.txt")))
				.putExtra("title", "cut").putExtra("class_name", MainActivity.class.getName());
		run(cut);
		assertEquals("alpha", read(new File(to, "a.txt")));
		assertEquals("beta", read(new File(to, "b.txt")));
		assertEquals(0, from.list().length);
	}

	@Test
	public void downloadDialogThenUnzipDialogShowProgress() throws Exception {
		Screen act = Robolectric.buildActivity(Screen.class).setup().get();
		ProgressDialog downloading = act.dialog;
		new LbDownloadDialog(act, downloading, 1, "word_level3.zip", LEVEL_URL + "word_level3.zip", app.getFilesDir().getPath(), card.getPath(), 5)
				.downloadFile();
		// downloadFile shows the dialog at once; its removal marks the end, with progress at 100
		// and the zip left on the card, not unzipped.
		assertTrue(downloading.isShowing());
		assertTrue(waitFor(() -> shadowOf(act).getDialogById(1) == null));
		assertEquals(100, downloading.getProgress());
		assertTrue(new File(card, "word_level3.zip").isFile());

		// A fresh dialog replaces the used one before showDialog, because onCreateDialog hands out
		// whatever act.dialog holds at that moment.
		act.dialog = new ProgressDialog(act);
		act.showDialog(LbUnZipFileDialog.DIALOG_ID);
		new LbUnZipFileDialog(act, act.dialog, card.getPath(), "word_level3.zip").execute();
		assertTrue(waitFor(() -> shadowOf(act).getDialogById(LbUnZipFileDialog.DIALOG_ID) == null));
		// The database must match the archive's entry, and the archive itself must be gone.
		assertArrayEquals(levelDb(3), Files.readAllBytes(new File(card, "word_level3.db").toPath()));
		assertFalse(new File(card, "word_level3.zip").exists());
	}

	@Test
	public void downloadAppBroadcastsProgressThenInstalls() throws Exception {
		// 100 KB of random bytes from a fixed seed, stored under TestHost.root() by host and path
		// to match the URL below; the file name holds a space, which the URL carries unencoded.
		byte[] apk = new byte[100 * 1024];
		new java.util.Random(1).nextBytes(apk);
		File served = new File(TestHost.root(), "app.example/apps/Tu Moi.apk");
		served.getParentFile().mkdirs();
		Files.write(served.toPath(), apk);
		String url = "http://app.example/apps/Tu Moi.apk";
		new File(card, "apps").mkdirs();
		// Listening starts before the click so no status broadcast is missed.
		List<Intent> status = statusBroadcasts();
		Screen act = Robolectric.buildActivity(Screen.class).setup().get();

		Button install = new Button(act);
		new DownloadApp(act, "apps").installApp(install, new ProgressBar(act), new TextView(act), url, 7);
		// The click starts the download; the static IS_DOWNLOADING flag must turn on at once and
		// off by the time the finishing broadcast has arrived.
		install.performClick();
		assertTrue(LbConstants.IS_DOWNLOADING);
		assertTrue(waitFor(() -> !status.isEmpty() && status.get(status.size() - 1).getBooleanExtra("KEY_DOWNLOADING_FINISH", false)));
		assertFalse(LbConstants.IS_DOWNLOADING);
		Intent last = status.get(status.size() - 1);
		// The last broadcast reports the id 7 given to installApp, and 100 percent.
		assertEquals(7, last.getIntExtra("KEY_DOWNLOADING_ID", 0));
		assertEquals(100, last.getIntExtra("KEY_DOWNLOADING_PERCEN", 0));
		File got = new File(card, "apps/Tu Moi.apk");
		assertArrayEquals(apk, Files.readAllBytes(got.toPath()));

		Button again = new Button(act);
		// With the file now present, a new installer shows the caidat text, and its click asks the
		// system to install that APK from its file URI.
		new DownloadApp(act, "apps").installApp(again, new ProgressBar(act), new TextView(act), url, 7);
		assertEquals(act.getString(R.string.caidat), again.getText().toString());
		again.performClick();
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.android.package-archive", view.getType());
		assertEquals(Uri.fromFile(got), view.getData());
		assertFalse(act.isFinishing());
	}

	@Test
	public void downloadFileAndServerFileFetchAtOnce() throws Exception {
		File text = new File(TestHost.root(), "app.example/lbtest/notes.txt");
		text.getParentFile().mkdirs();
		Files.write(text.toPath(), "  xin \n chao \n".getBytes(StandardCharsets.UTF_8));
		LbDownloadFile.download(card.getPath(), "notes.txt", "http://app.example/lbtest/notes.txt");
		assertArrayEquals(Files.readAllBytes(text.toPath()), Files.readAllBytes(new File(card, "notes.txt").toPath()));
		// The download goes through a temp_ prefixed file, which must not remain.
		assertFalse(new File(card, "temp_notes.txt").exists());
		LbServerFile server = new LbServerFile();
		// readTextFile yields the text with its spaces and line breaks gone, xinchao here;
		// checkSize gives the served length, 14 bytes for this text.
		assertEquals("xinchao", server.readTextFile("http://app.example/lbtest/notes.txt"));
		assertEquals(text.length(), server.checkSize("http://app.example/lbtest/notes.txt"));
	}

	@Test
	public void stoppedDownloadServicesAndFailedMoveKeepTheOldFile() throws Exception {
		File old = new File(card, "w.db"), temp = new File(card, "temp_w.db");
		String url = LEVEL_URL + "word_level1.zip";
		// Each service is destroyed before it handles its intent, as if stopped part way; it must
		// neither replace w.db nor leave temp_w.db behind.
		for (Class<? extends IntentService> cls : Arrays.asList(LbDownloadFileService.class, LbDownloadFileService1.class, LbDownloadService1.class)) {
			Files.write(old.toPath(), "old".getBytes(StandardCharsets.UTF_8));
			Intent download = new Intent(app, cls).putExtra("fileName", "w.db").putExtra("folderpath", card.getPath()).putExtra("url", url)
					.putExtra("title", "w").putExtra("class_name", MainActivity.class.getName());
			Robolectric.buildIntentService(cls, download).create().destroy().handleIntent();
			assertEquals(cls.getName(), "old", read(old));
			assertFalse(temp.exists());
		}
		// isRunning is static and shared by all tests, so the finally sets it back whatever
		// happens.
		LbDownloadFile.isRunning = false;
		try {
			LbDownloadFile.download(card.getPath(), "w.db", url);
		} finally {
			LbDownloadFile.isRunning = true;
		}
		assertEquals("old", read(old));
		assertFalse(temp.exists());

		// a move whose target name is taken by a folder keeps its source
		File from = new File(card, "from"), to = new File(card, "to");
		// to/a.txt is a folder with a child, so the moved file cannot take that name.
		new File(to, "a.txt/b").mkdirs();
		from.mkdirs();
		Files.write(new File(from, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
		run(new Intent(app, LbCutFileService.class).putExtra("from_folder", from.getPath()).putExtra("to_folder", to.getPath())
				.putStringArrayListExtra("array_file_name", new ArrayList<String>(Arrays.asList("a.txt")))
				.putExtra("title", "cut").putExtra("class_name", MainActivity.class.getName()));
		assertEquals("alpha", read(new File(from, "a.txt")));
		assertFalse(new File(to, "temp_a.txt").exists());
	}

	@Test
	public void stoppedDownloadTasksKeepTheOldFileAndSayItFailed() throws Exception {
		File old = new File(card, "w.db");
		Files.write(old.toPath(), "old".getBytes(StandardCharsets.UTF_8));
		List<Intent> status = statusBroadcasts();
		Screen act = Robolectric.buildActivity(Screen.class).setup().get();
		// each task is stopped between its start and its read loop, which runs here on its own
		List<Runnable> jobs = new ArrayList<Runnable>();
		LbDownloadFileDialog dialog = new LbDownloadFileDialog(act, act.dialog, "w.db", card.getPath(), 1);
		// Using jobs::add as the executor collects the task's background work instead of running
		// it, so setRunning(false) is in place before that work begins.
		dialog.executeOnExecutor(jobs::add, LEVEL_URL + "word_level1.zip");
		dialog.setRunning(false);
		LbDownloadFileProgressBar bar = new LbDownloadFileProgressBar(act, "w.db", card.getPath(), 7);
		bar.executeOnExecutor(jobs::add, LEVEL_URL + "word_level1.zip");
		bar.setRunning(false);
		for (Runnable job : jobs) {
			// Each job runs on this thread, then idle delivers the task's result on the main
			// looper before the file is checked.
			job.run();
			TestHost.idle();
			assertEquals("old", read(old));
			assertFalse(new File(card, "temp_w.db").exists());
		}
		assertNull(shadowOf(act).getDialogById(1));
		Intent last = status.get(status.size() - 1);
		// The latest status broadcast must mark the end and carry the cant_download text.
		assertTrue(last.getBooleanExtra("KEY_DOWNLOADING_FINISH", false));
		assertEquals(act.getString(R.string.cant_download), last.getStringExtra("KEY_DOWNLOADING_TEXT"));
	}

	@Test
	public void unzipMakesNestedFoldersAndKeepsAnArchiveThatFailsLater() throws Exception {
		// nested entries with no directory entries; the second one is cut short
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The stream is never finished, so the bytes hold only the local entries. Random data
		// barely compresses, so dropping the last 100 bytes cuts into the second entry's data
		// while the first stays whole.
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("sub/a.txt"));
		zip.write("alpha".getBytes(StandardCharsets.UTF_8));
		zip.putNextEntry(new ZipEntry("sub/b.bin"));
		byte[] b = new byte[8192];
		new java.util.Random(1).nextBytes(b);
		zip.write(b);
		zip.closeEntry();
		byte[] cut = Arrays.copyOf(bytes.toByteArray(), bytes.size() - 100);
		Screen act = Robolectric.buildActivity(Screen.class).setup().get();
		// The two unzip services and the dialog each get their own folder, named after the class
		// or the word dialog.
		for (String cls : Arrays.asList(LbUnZipFileService.class.getName(), LbUnZipFileService1.class.getName(), "dialog")) {
			File folder = new File(card, cls), archive = new File(folder, "n.zip");
			folder.mkdirs();
			Files.write(archive.toPath(), cut);
			if (cls.equals("dialog")) {
				act.showDialog(LbUnZipFileDialog.DIALOG_ID);
				new LbUnZipFileDialog(act, act.dialog, folder.getPath(), "n.zip").execute();
				assertTrue(waitFor(() -> shadowOf(act).getDialogById(LbUnZipFileDialog.DIALOG_ID) == null));
			} else {
				run(new Intent().setClassName(app, cls).putExtra("fileName", "n.zip").putExtra("folderpath", folder.getPath())
						.putExtra("class_name", MainActivity.class.getName()));
			}
			// The first entry must be written into sub/, made on demand, and the archive kept
			// because extraction failed on the second.
			assertEquals(cls, "alpha", read(new File(folder, "sub/a.txt")));
			assertTrue(cls, archive.isFile());
		}
	}

	@Test
	public void fileDownloadServiceFetchesAFileSentWithoutALength() throws Exception {
		// a chunked answer, which tells no content length
		WebServer.add((ex, host, path, query) -> {
			// Other paths are left to the server's other handlers.
			if (!"/lbtest/chunked.txt".equals(path)) {
				return false;
			}
			// A length of 0 makes HttpExchange send the body chunked.
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = ex.getResponseBody()) {
				out.write("xin chao".getBytes(StandardCharsets.UTF_8));
			}
			return true;
		});
		File got = new File(card, "chunked.txt");
		// FetchService takes its work from the static files map, URL to target path.
		FetchService.files.put("http://app.example/lbtest/chunked.txt", got.getPath());
		ServiceController<FetchService> service = Robolectric.buildService(FetchService.class).create();
		// The service works on its own; the test waits until finished is no longer negative, then
		// expects exactly one file done.
		assertTrue(waitFor(() -> FetchService.finished >= 0));
		service.destroy();
		assertEquals(1, FetchService.finished);
		assertEquals("xin chao", read(got));
	}

	@Test
	public void nextFileNameSkipsOtherNamesAndAMissingFolder() throws Exception {
		File photos = new File(card, "photos");
		// The folder holds a matching photo, an unrelated file and a subfolder; only the matching
		// name counts, and numbers are zero-padded to nine digits.
		new File(photos, "thumbs").mkdirs();
		Files.write(new File(photos, "photo-000000001.jpg").toPath(), new byte[1]);
		Files.write(new File(photos, "notes.txt").toPath(), new byte[1]);
		LbSdcard sdcard = new LbSdcard();
		assertEquals("photo-000000002.jpg", sdcard.makeNextFile(photos.getPath() + "/", "photo", "jpg"));
		// A folder that does not exist starts numbering at 1.
		assertEquals("photo-000000001.jpg", sdcard.makeNextFile(card.getPath() + "/none/", "photo", "jpg"));
	}

	@Test
	public void updateChainDownloadsWordDbThenMergesEveryLevel() throws Exception {
		Screen act = Robolectric.buildActivity(Screen.class).setup().get();
		// With no word.db yet, dialog id 1 shows and the database arrives with the level 0
		// contents. The merge service for level 1 is then started, and some words still lack audio
		// at that point.
		DownloadUtil.downloadDatabase_Dialog(act, act.dialog, 1);
		assertTrue(act.dialog.isShowing());
		assertTrue(waitFor(() -> shadowOf(act).getDialogById(1) == null));
		assertEquals(100, act.dialog.getProgress());
		assertArrayEquals(levelDb(0), Files.readAllBytes(new File(gulu, "word.db").toPath()));
		Intent service = shadowOf(act).getNextStartedService();
		assertEquals(DownloadFileService.class.getName(), service.getComponent().getClassName());
		assertEquals(1, service.getIntExtra(FileCommon.LEVEL_ID, -1));
		assertTrue(count("SELECT COUNT(*) FROM word WHERE audio_blob IS NULL") > 0);

		// After the merge every seed word is a row with both blobs, and no other file remains in
		// the folder.
		run(service);
		assertEquals(seedWords().size(), count("SELECT COUNT(*) FROM word"));
		assertEquals(0, count("SELECT COUNT(*) FROM word WHERE image_blob IS NULL OR audio_blob IS NULL"));
		assertEquals(Arrays.asList("word.db"), Arrays.asList(gulu.list()));

		// Without word.db, running the same merge intent again must not create one.
		new File(gulu, "word.db").delete();
		run(service);
		assertFalse(new File(gulu, "word.db").exists());
	}

	@Test
	public void sameVersionResumesFromTheFirstLevelWithoutBlobs() throws Exception {
		// A word.db equal to the server's level 0 contents counts as current: no dialog, just a
		// merge resumed from level 1.
		Files.write(new File(gulu, "word.db").toPath(), levelDb(0));
		Screen act = Robolectric.buildActivity(Screen.class).setup().get();
		DownloadUtil.downloadDatabase_Dialog(act, act.dialog, 1);
		assertTrue(waitFor(() -> shadowOf(act).peekNextStartedService() != null));
		Intent service = shadowOf(act).getNextStartedService();
		assertEquals(DownloadFileService.class.getName(), service.getComponent().getClassName());
		assertEquals(1, service.getIntExtra(FileCommon.LEVEL_ID, -1));
		assertNull(ShadowDialog.getLatestDialog());
		// once every word has its image and sound, nothing is fetched again
		run(service);
		// Once all blobs are in, a new check starts no service within a second.
		DownloadUtil.downloadDatabase_Dialog(act, act.dialog, 1);
		assertFalse(waitFor(() -> shadowOf(act).peekNextStartedService() != null, 1000));
	}

	@Test
	public void newerServerVersionAsksThenDownloadsAgain() throws Exception {
		Files.write(new File(gulu, "word.db").toPath(), levelDb(0));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(gulu, "word.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues v = new ContentValues();
		// Version 0 is below the server's, which the prompt must name as 1.
		v.put("version", 0);
		db.update("version", v, null, null);
		db.close();
		Screen act = Robolectric.buildActivity(Screen.class).setup().get();
		DownloadUtil.downloadDatabase_Dialog(act, act.dialog, 1);
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(act.getString(R.string.dialog_new_version_content, 1),
				((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
		// Accepting starts the download dialog, and after it the file holds version 1.
		ask.findViewById(R.id.dialog_positive).performClick();
		assertTrue(act.dialog.isShowing());
		assertTrue(waitFor(() -> shadowOf(act).getDialogById(1) == null));
		assertEquals(1, count("SELECT COUNT(*) FROM version WHERE version = 1"));
	}

	@Test
	public void updateDataDownloadsThenUnzips() throws Exception {
		File folder = new File(card, "update");
		folder.mkdirs();
		// unzip_class_name picks the service that runs after the download; the folder ends with
		// the database only.
		Intent update = new Intent(app, UpdateData.class).putExtra("fileName", "word_level0.zip").putExtra("folderpath", folder.getPath())
				.putExtra("url", LEVEL_URL + "word_level0.zip").putExtra("title", "word_level0.zip")
				.putExtra("class_name", MainActivity.class.getName()).putExtra("unzip_class_name", LbUnZipFileService1.class.getName());
		run(run(update));
		assertArrayEquals(levelDb(0), Files.readAllBytes(new File(folder, "word_level0.db").toPath()));
		assertEquals(Arrays.asList("word_level0.db"), Arrays.asList(folder.list()));
	}

	@Test
	public void videoPlayerPlaysTheGivenPath() {
		String path = "http://app.example/video/intro.mp4";
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, new Intent(app, VideoPlayer.class).putExtra(FileCommon.VIDEO_PATH, path))
				.setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vvwPlayer_VideoPlayer));
		assertEquals(path, video.getVideoURIString());
		// The path from the VIDEO_PATH extra is set on the view and playback started.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void encryptDataReEncryptsTheWordTable() throws Exception {
		Files.write(new File(gulu, "word.db").toPath(), levelDb(0));
		// Encryption runs in the background; its end is seen through the log message it writes
		// under its class name.
		EncryptData.encrypt(app);
		String tag = EncryptData.class.getName();
		assertTrue(waitFor(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> "Da Hoan Tat".equals(l.msg))));
		// With this key, each stored word must decrypt back to a seed word.
		LbEcrypt1 key = new LbEcrypt1(app.getString(R.string.ctcp) + "brasatia!@#");
		List<String> words = new ArrayList<String>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(gulu, "word.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT word, pronun, vietnamese FROM word", null)) {
			while (c.moveToNext()) {
				words.add(key.decrypt(c.getString(0)));
				// The other two columns must decrypt without throwing.
				assertNotNull(key.decrypt(c.getString(1)) + key.decrypt(c.getString(2)));
			}
		}
		db.close();
		assertEquals(seedWords().size(), words.size());
		assertTrue(words.containsAll(seedWords()));
	}

	/** Free space of the storage holding dir, in 4 KB blocks. */
	private static void space(File dir, int blocks) {
		// Total, free and available block counts are all set to the same number.
		ShadowStatFs.registerStats(dir, blocks, blocks, blocks);
	}

	/** Runs a started IntentService as Android would; returns the next service it started, if any. */
	private Intent run(Intent intent) throws Exception {
		// handleIntent runs onHandleIntent on this thread, so the work is done on return.
		Class<? extends IntentService> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
		Robolectric.buildIntentService(cls, intent).create().handleIntent();
		// Services start others through the application, so its shadow is asked; the result is
		// null when none was started.
		return shadowOf((android.app.Application) app).getNextStartedService();
	}

	/** The download status broadcasts, as they arrive from now on. */
	private List<Intent> statusBroadcasts() {
		List<Intent> status = new ArrayList<Intent>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				// A copy is kept so each entry keeps the extras it arrived with.
				status.add(new Intent(i));
			}
		}, new IntentFilter("vn.persoft.brasatia.downloadstatus"));
		return status;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static byte[] levelDb(int n) throws Exception {
		// Bytes of the first entry of word_levelN.zip in the served data, which is what unzipping
		// that archive must yield.
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(new File(LevelData.dir(TestHost.root()), "word_level" + n + ".zip")))) {
			in.getNextEntry();
			return in.readAllBytes();
		}
	}

	private int count(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(gulu, "word.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, null)) {
			// Reads the first column of the first row, so the query must return at least one row.
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}

	private static List<String> seedWords() throws Exception {
		List<String> list = new ArrayList<String>();
		for (String line : Files.readAllLines(LevelData.SEED.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("word|")) {
				// Field 2 of each word line is the word text.
				list.add(line.split("\\|")[2]);
			}
		}
		return list;
	}
}
