/*
 * Robolectric tests of the game's mode 3, where the words come from the dictionary app's content
 * provider at WORDS. Each test installs the dictionary at a version number, or installs none, then
 * drives MainActivity, PlayGame or DownloadActivity with clicks and key events and checks the
 * screens, dialogs and provider rows that result. The helpers share Robolectric's global queue of
 * started activities: started takes intents off it and drops those that do not match, so later
 * calls never see them again. contents reads the provider's content column, and play builds
 * PlayGame and blocks until its first word shows; every check that depends on background work goes
 * through TestHost.waitFor.
 */
package vn.com.brasatia.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.brasatia.vocabulary.TestHost.download;
import static vn.com.brasatia.vocabulary.TestHost.letter;
import static vn.com.brasatia.vocabulary.TestHost.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import brasatia.gamevocalbulary.DownloadActivity;
import brasatia.gamevocalbulary.MainActivity;
import brasatia.gamevocalbulary.PlayGame;
import brasatia.lb.dialog.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.DictionaryProvider;

/** Issue 7: my words (mode 3) with the dictionary app vn.perso.application10. */
@RunWith(RobolectricTestRunner.class)
public class MyWordsTest {
	/**
	 * Queried with no projection, selection or sort, so contents() and the add test's cursor see
	 * every row and column in the provider's own order.
	 */
	private static final Uri WORDS = Uri.parse("content://vn.perso.application10.vocalbulary/vocalbulary");
	/** The meanings of the stand-in's words that mode 3 keeps (no space, no '-', under 8 letters). */
	private static final Set<String> KEPT = new HashSet<String>(Arrays.asList("con mèo", "quả táo", "ngôi nhà"));

	@Before
	public void setUp() throws Exception {
		// storeButtonOffersInstallThenUpdate expects the install dialog right after this with no
		// installDictionary call, so each test begins without a dictionary app.
		TestHost.start();
	}

	@Test
	public void storeButtonOpensMyWordsWithCountUpAndRemove() throws Exception {
		// Version 15 lets the store button open the game directly; with 14 the second test gets
		// the update dialog instead.
		TestHost.installDictionary(15);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnStore_MainActivity).performClick();
		// started consumes the queue up to the PlayGame intent, which carries the mode read on the
		// next line; the -1 default makes a missing extra fail.
		Intent next = started(PlayGame.class.getName());
		assertEquals(3, next.getIntExtra(MainActivity.KEY_GAMEMODE, -1));

		PlayGame game = play(next);
		// In mode 3 the countdown view is hidden and the remove button shows; the count-up
		// chronometer below takes the countdown's place.
		assertEquals(View.GONE, game.findViewById(R.id.chmTImer_PlayGameActivity).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.btnRemove_PlayGameActivity).getVisibility());
		assertTrue(game.findViewById(R.id.btnRemove_PlayGameActivity).isEnabled());
		Chronometer up = (Chronometer) game.findViewById(R.id.chmTimerXuoi_PlayGameActivity);
		assertEquals(View.VISIBLE, up.getVisibility());
		assertFalse(up.isCountDown());
		// Robolectric's windows are not visible, so the clock does not tick; it has been started.
		assertTrue((Boolean) ReflectionHelpers.getField(up, "mStarted"));
	}

	@Test
	public void storeButtonOffersInstallThenUpdate() throws Exception {
		// No installDictionary call yet, so the first click must offer the install dialog.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnStore_MainActivity).performClick();
		assertMarketDialog(main, R.string.install_dictionary, R.string.install_dictionary_message);

		// 14 is installed but is below the 15 the other tests use to open the game, so the same
		// button now offers an update.
		TestHost.installDictionary(14);
		main.findViewById(R.id.btnStore_MainActivity).performClick();
		assertMarketDialog(main, R.string.update_dictionary, R.string.update_new_version_dictionary);
	}

	@Test
	public void myWordsComeFromDictionaryWithMediaAndBackAsksToQuit() throws Exception {
		// download() runs before the dictionary is installed, and every word shown afterwards is
		// expected to have an image.
		download();
		TestHost.installDictionary(15);
		PlayGame game = play(mode3());
		TextView meaning = (TextView) game.findViewById(R.id.tvwNghia_PlayGameActivity);
		ImageView image = (ImageView) game.findViewById(R.id.imgImage_PlayGameActivity);
		Set<String> shown = new HashSet<String>();
		Drawable last = null;
		for (int i = 0; i < 3; i++) {
			// The lambda can only capture effectively final locals, so each pass copies last and
			// waits until the image changes from the previous word's drawable.
			final Drawable before = last;
			assertTrue(waitFor(() -> image.getDrawable() != before));
			last = image.getDrawable();
			assertNotNull(meaning.getText() + " has no image", last);
			shown.add(meaning.getText().toString());
			// Child 3 of linearLayout1 skips to the next word; it runs only between words, so the
			// third word stays on screen to be spelled.
			if (i < 2) {
				((ViewGroup) game.findViewById(brasatia.lb.R.id.linearLayout1)).getChildAt(3).performClick();
			}
		}
		// Three distinct meanings equal to KEPT show that the game cycles through exactly the kept
		// words, with none repeated or left out.
		assertEquals(KEPT, shown);

		String word = wordOf(meaning.getText().toString());
		ViewGroup letters = (ViewGroup) game.findViewById(R.id.lltButtons_PlayGameActivity);
		// Letter buttons are found by their uppercase text, so the word is uppercased before each
		// letter is tapped.
		for (char c : word.toUpperCase().toCharArray()) {
			letter(letters, String.valueOf(c)).performClick();
		}
		// A right word scores one point per letter, so a 3-letter word should read "3 " followed
		// by the score string.
		String score = word.length() + " " + game.getString(R.string.score);
		TextView diem = (TextView) game.findViewById(R.id.tvwDiem_PlayGameActivity);
		assertTrue(waitFor(() -> score.equals(diem.getText().toString())));

		// Back does not close the game at once; it opens a ConfirmDialog, and its positive button
		// is what finishes the activity.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof ConfirmDialog && ask.isShowing());
		assertEquals(game.getString(R.string.dialogexitcontent), ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
		ask.findViewById(R.id.dialog_positive).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void addPutsLevelWordIntoMyWordsOrOffersInstall() throws Exception {
		download();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayGame.class);
		// Mode 1 with literal keys: level 0 of category 0 with a required score of 10, so the add
		// button is tested outside mode 3.
		intent.putExtra("KEY_GAMEMODE", 1).putExtra("KEY_LEVELID", 0).putExtra("KEY_CATID", 0).putExtra("KEY_SCORE_REQUIRE", 10);
		PlayGame game = play(intent);
		game.findViewById(R.id.btnAdd_PlayGameActivity).performClick();
		assertMarketDialog(game, R.string.install_dictionary, R.string.install_dictionary_message);

		// The dictionary is installed only after the game has started, so the next click to the
		// same add button must check again and add the word this time.
		TestHost.installDictionary(15);
		String meaning = ((TextView) game.findViewById(R.id.tvwNghia_PlayGameActivity)).getText().toString();
		String pronun = ((TextView) game.findViewById(R.id.tvwPronus_PlayGameActivity)).getText().toString();
		// The meaning may already be in the provider, so the test counts its occurrences and
		// expects exactly one more after the add.
		int before = Collections.frequency(contents(), meaning);
		game.findViewById(R.id.btnAdd_PlayGameActivity).performClick();
		assertTrue(waitFor(() -> game.getString(R.string.add_myword).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(before + 1, Collections.frequency(contents(), meaning));
		try (Cursor c = game.getContentResolver().query(WORDS, null, null, null, null)) {
			// moveToLast relies on the new row coming last in the provider's order.
			c.moveToLast();
			// The game shows the pronunciation between slashes, while the provider row holds it
			// without them.
			assertEquals(pronun, "/" + c.getString(c.getColumnIndex("pronun")) + "/");
			assertTrue(c.getString(c.getColumnIndex("word")).length() > 0);
		}
	}

	@Test
	public void removeTakesWordsOutUntilNoneLeftThenMain() throws Exception {
		TestHost.installDictionary(15);
		PlayGame game = play(mode3());
		TextView meaning = (TextView) game.findViewById(R.id.tvwNghia_PlayGameActivity);
		Button remove = (Button) game.findViewById(R.id.btnRemove_PlayGameActivity);
		((ViewGroup) game.findViewById(brasatia.lb.R.id.linearLayout1)).getChildAt(3).performClick();
		// One skip is done before this loop, so removal starts from the second word shown; all
		// three kept words must still be removed exactly once.
		Set<String> removed = new HashSet<String>();
		for (int i = 0; i < 3; i++) {
			String current = meaning.getText().toString();
			assertFalse(current + " came back", removed.contains(current));
			remove.performClick();
			// The remove button is disabled while a removal runs, so its being enabled again marks
			// the end of each step.
			assertTrue(waitFor(remove::isEnabled));
			removed.add(current);
			assertFalse(contents().contains(current));
			// MainActivity may be started only after the third removal (i == 2), when no kept word
			// is left.
			assertEquals(i == 2, started(MainActivity.class.getName()) != null);
		}
		assertEquals(KEPT, removed);
		assertTrue(game.isFinishing());
		assertEquals(game.getString(R.string.myword_empty), ShadowToast.getTextOfLatestToast());
		// The two remaining rows are the ones mode 3 never showed, so removing touched no other
		// word.
		assertEquals(2, contents().size());
	}

	@Test
	public void downloadWithMode3ForwardsToMainThenMyWords() throws Exception {
		TestHost.installDictionary(15);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra(MainActivity.KEY_GAMEMODE, 3);
		DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, start).setup().get();
		// Given mode 3 with a dictionary installed, DownloadActivity finishes at once and forwards
		// the mode to MainActivity.
		assertTrue(download.isFinishing());
		Intent main = started(MainActivity.class.getName());
		assertEquals(3, main.getIntExtra(MainActivity.KEY_GAMEMODE, -1));
		// Building MainActivity from that intent is enough for it to start PlayGame by itself,
		// with no click.
		Robolectric.buildActivity(MainActivity.class, main).setup();
		PlayGame game = play(started(PlayGame.class.getName()));
		assertTrue(KEPT.contains(((TextView) game.findViewById(R.id.tvwNghia_PlayGameActivity)).getText().toString()));
	}

	/** The dialog shows the title and message, and its OK opens the dictionary's store page. */
	private static void assertMarketDialog(Activity activity, int title, int message) {
		// Idling the main looper runs the posted work that shows the dialog before it is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
		assertEquals(activity.getString(title), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals(activity.getString(message), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		dialog.findViewById(R.id.dialog_positive).performClick();
		// The store page is opened by an intent with no component, so started matches it by its
		// data string.
		assertNotNull(started("market://details?id=vn.perso.application10"));
	}

	/** Takes started activities off the queue until one whose class or data is the given one. */
	private static Intent started(String target) {
		Intent intent;
		// getNextStartedActivity removes each intent it returns; intents that do not match are
		// dropped, and null means the queue ran out.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// Explicit intents are matched by class name, intents without a component by their
			// data string.
			if (target.equals(intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	/**
	 * Only the mode extra is set, with no level or category, which is all mode 3 needs here.
	 */
	private static Intent mode3() {
		return new Intent(RuntimeEnvironment.getApplication(), PlayGame.class).putExtra(MainActivity.KEY_GAMEMODE, 3);
	}

	/** Opens PlayGame and waits until its first word shows. */
	private static PlayGame play(Intent intent) throws InterruptedException {
		PlayGame game = Robolectric.buildActivity(PlayGame.class, intent).setup().get();
		// rllContent_playGame turns visible once the first word is loaded, which is why the tests
		// read meaning and image only after this.
		assertTrue(waitFor(() -> game.findViewById(R.id.rllContent_playGame).getVisibility() == View.VISIBLE));
		return game;
	}

	private static List<String> contents() {
		List<String> list = new ArrayList<String>();
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(WORDS, null, null, null, null)) {
			while (c.moveToNext()) {
				// Collects the content column, which holds each word's meaning, row by row.
				list.add(c.getString(c.getColumnIndex("content")));
			}
		}
		return list;
	}

	private static String wordOf(String meaning) {
		for (String[] w : DictionaryProvider.WORDS) {
			// Column 2 of DictionaryProvider.WORDS holds the meaning and column 0 the word; an
			// unknown meaning fails with an AssertionError that names it.
			if (w[2].equals(meaning)) {
				return w[0];
			}
		}
		throw new AssertionError(meaning);
	}
}
