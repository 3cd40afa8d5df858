/*
 * Robolectric tests of the level download flow. In the first, every level part is fetched into one
 * database on external storage and the screen hands over to the main activity. In the second, a
 * single level archive is missing from the served data. In the third, a direct download and the
 * update service both run with the network cut off. Expected contents are not hard-coded: the seed
 * helper reads them from the pipe-separated LevelData.SEED file.
 */
package vn.com.brasatia.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.brasatia.vocabulary.TestHost.offline;
import static vn.com.brasatia.vocabulary.TestHost.waitFor;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import brasatia.file.DownloadFileDialog;
import brasatia.gamevocalbulary.DownloadActivity;
import brasatia.gamevocalbulary.MainActivity;
import brasatia.obj.ObjCat;
import brasatia.obj.ObjLevel;
import brasatia.obj.ObjWord;
import brasatia.service.UpdateData;
import brasatia.sqlsong.Sqlite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.LevelData;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Before
	public void setUp() throws Exception {
		TestHost.start();
	}

	@Test
	public void downloadsEveryLevelThenOpensMain() throws Exception {
		// setup() takes the activity through create, start and resume, after which its part list
		// must hold eight rows, one per level.
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		assertEquals(8, ((LinearLayout) activity.findViewById(R.id.lnlPart_DownloadActivity)).getChildCount());

		// Downloading starts by itself, and the activity is expected to finish once every part is
		// done; waitFor polls for that.
		assertTrue(waitFor(activity::isFinishing));
		// The started intent must target MainActivity, and a main screen built from that same
		// intent must not close itself at once.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(MainActivity.class, next).setup().get().isFinishing());

		// All parts end up merged into one database file at a fixed path under external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "TuMoi_Gulu/word.db").isFile());
		Sqlite sql = new Sqlite(RuntimeEnvironment.getApplication());
		try {
			ArrayList<ObjCat> cats = new ArrayList<ObjCat>();
			sql.selectCategory(cats);
			List<String> names = new ArrayList<String>();
			for (ObjCat cat : cats) {
				names.add(cat.getName());
			}
			// Category names, in the order selectCategory returns them, must equal field 2 of each
			// category line of the seed, in file order.
			assertEquals(seed("category", 2), names);

			ArrayList<ObjLevel> levels = new ArrayList<ObjLevel>();
			// Called with 1 after a full run, this query is expected to return all eight levels.
			sql.selectLevel_Download(levels, 1);
			assertEquals(8, levels.size());
			// Level ids run 0 to 7 in list order. Each score requirement is field 4 of the
			// matching level line. Each word count is how many word lines carry that id in field
			// 6, so if three word lines hold 2 there, level 2 must report 3 words.
			for (int i = 0; i < 8; i++) {
				assertEquals(i, levels.get(i).getId());
				assertEquals(Integer.parseInt(seed("level", 4).get(i)), levels.get(i).getScoreRequire());
				assertEquals(Collections.frequency(seed("word", 6), String.valueOf(i)), levels.get(i).getWordCount());
			}

			ArrayList<ObjWord> words = new ArrayList<ObjWord>();
			// Every word line of the seed must have become a row, and the first row's text must be
			// one of the seed words.
			sql.selectArrWord(words, "word");
			assertEquals(seed("word", 2).size(), words.size());
			assertTrue(seed("word", 2).contains(words.get(0).getWord()));
			// Each word is re-read by id into a fresh object, and both media fields must be
			// filled, which shows the per-level media was merged in.
			for (ObjWord w : words) {
				ObjWord media = new ObjWord();
				media.setId(w.getId());
				sql.selectWord(media, "word");
				assertNotNull(media.getImage());
				assertNotNull(media.getAudio());
			}
		} finally {
			sql.close();
		}
	}

	@Test
	public void missingZipLeavesItsPartNotDone() throws Exception {
		// Moving the level 3 archive aside makes the fourth part unfetchable; the outer finally
		// moves it back so later tests see full data.
		File zip = new File(LevelData.dir(TestHost.root()), "word_level3.zip");
		File away = new File(zip.getPath() + ".away");
		assertTrue(zip.renameTo(away));
		try {
			DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
			LinearLayout parts = (LinearLayout) activity.findViewById(R.id.lnlPart_DownloadActivity);
			TextView title3 = (TextView) parts.getChildAt(3).findViewById(R.id.txtTitle_PartButton);
			// Row titles count from 1, so the row at index 3 reads the downloading text followed
			// by 4.
			String downloading = activity.getString(R.string.part_downloading) + " 4";

			assertTrue(waitFor(() -> downloading.equals(title3.getText().toString())));
			// A condition that never holds just lets two seconds pass, giving the activity time to
			// move on if it were going to.
			waitFor(() -> false, 2000);

			// The screen must stay open, the fourth row must still say downloading, the latest
			// toast must be the connection error, and the row before it must show as downloaded.
			assertFalse(activity.isFinishing());
			assertEquals(downloading, title3.getText().toString());
			assertEquals(activity.getString(R.string.error_connect), ShadowToast.getTextOfLatestToast());
			assertEquals(activity.getString(R.string.data_downloaded) + " 3",
					((TextView) parts.getChildAt(2).findViewById(R.id.txtTitle_PartButton)).getText().toString());
			Sqlite sql = new Sqlite(RuntimeEnvironment.getApplication());
			try {
				ArrayList<ObjLevel> left = new ArrayList<ObjLevel>();
				// Called with 0, the query returns the levels still to do: ids 3 through 7, five
				// in all, with 3 first.
				sql.selectLevel_Download(left, 0);
				assertEquals(3, left.get(0).getId());
				assertEquals(5, left.size());
			} finally {
				sql.close();
			}
		} finally {
			away.renameTo(zip);
		}
	}

	/** Downloads fail (server unreachable): word.db stays as it was, no merge service starts, no progress notification stays. */
	@Test
	public void failedDownloadsKeepTheOldFileAndReportNoSuccess() throws Exception {
		File db = new File(Environment.getExternalStorageDirectory(), "TuMoi_Gulu/word.db");
		db.getParentFile().mkdirs();
		Files.write(db.toPath(), "old".getBytes());
		// 262144 blocks of 4 KB is 1 GB free on both storages, so lack of space is not what makes
		// the downloads fail.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
		// The Screen from FileToolkitTest hosts the progress dialog, since its onCreateDialog
		// hands back its own ProgressDialog.
		FileToolkitTest.Screen act = Robolectric.buildActivity(FileToolkitTest.Screen.class).setup().get();
		offline(() -> {
			new DownloadFileDialog(act, act.dialog, "word.db", db.getParent(), 1).execute("http://app.example/gamevocalbulary/database/level/word.zip");
			// Dialog id 1 being removed marks the download task as ended.
			assertTrue(waitFor(() -> shadowOf(act).getDialogById(1) == null));
			// handleIntent runs the update service's work on this thread, so its outcome is
			// settled before the checks below.
			Robolectric.buildIntentService(UpdateData.class, new Intent(act, UpdateData.class).putExtra("fileName", "word.zip")
					.putExtra("folderpath", db.getParent()).putExtra("url", "http://app.example/gamevocalbulary/database/level/word.zip")
					.putExtra("title", "word.zip").putExtra("class_name", MainActivity.class.getName())).create().handleIntent();
		});
		assertEquals("old", new String(Files.readAllBytes(db.toPath())));
		assertNull(shadowOf(act).getNextStartedService());
		assertTrue(shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	/**
	 * Returns the given zero-based field of every line whose first field is kind, in file order;
	 * for example seed("level", 4) gives each level line's fifth field. String.split drops
	 * trailing empty fields, so every matching line must really have that field.
	 */
	private static List<String> seed(String kind, int field) throws Exception {
		List<String> list = new ArrayList<String>();
		for (String line : Files.readAllLines(LevelData.SEED.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith(kind + "|")) {
				list.add(line.split("\\|")[field]);
			}
		}
		return list;
	}
}
