/*
 * Robolectric tests of offline play in mode 1, from the category and level screens through a game
 * and its score. The helpers walk MainActivity, ChoiceCatActivity, ChoiceLevelActivity and
 * PlayGame by taking each started intent and building the next activity from it. Progress lives in
 * the default shared preferences under KEY_ALL, encrypted with LbEcrypt: four ';'-ended category
 * entries, each eight level scores then their total. The current word is found by reading the
 * game's own database by meaning, and sounds are checked by reading static MediaPlayer fields
 * through reflection. Time moves only through idleFor on the main looper.
 */
package vn.com.brasatia.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.brasatia.vocabulary.TestHost.download;
import static vn.com.brasatia.vocabulary.TestHost.idle;
import static vn.com.brasatia.vocabulary.TestHost.key;
import static vn.com.brasatia.vocabulary.TestHost.letter;
import static vn.com.brasatia.vocabulary.TestHost.text;
import static vn.com.brasatia.vocabulary.TestHost.waitFor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import brasatia.constants.Constants;
import brasatia.dialog.DialogMenu;
import brasatia.gamevocalbulary.ChoiceCatActivity;
import brasatia.gamevocalbulary.ChoiceLevelActivity;
import brasatia.gamevocalbulary.MainActivity;
import brasatia.gamevocalbulary.PlayGame;
import brasatia.lb.account.LoginActivity;
import brasatia.lb.datetime.LbDate;
import brasatia.lb.secure.LbEcrypt;
import brasatia.obj.ObjWord;
import brasatia.sound.LoadSoundFromBlob;
import brasatia.sound.Sound;
import brasatia.sound.SoundManager;
import brasatia.sqlsong.Sqlite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Issue 4: offline play (mode 1) from MainActivity's Play button. */
@RunWith(RobolectricTestRunner.class)
// The countdown reads System.currentTimeMillis(): instrumenting its packages puts it on Robolectric's clock.
@Config(instrumentedPackages = {"brasatia.timer", "brasatia.service"})
public class PlayTest {
	// One category's saved entry with all nine numbers zero; the quit test shows the ninth is the
	// sum of the eight level scores (9 and 14 give 23).
	private static final String ZEROS = "0,0,0,0,0,0,0,0,0,";
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		// Sounds last 5 s, so a check right after a tap still finds its sound playing.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		Constants.isFinish = true; // as in a fresh process: no countdown running
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Background music off: Robolectric's looping player does not bear long clock advances.
		prefs.edit().putString("date_ads", LbDate.getCurrentDate()).putBoolean("KEY_MUSICOPBG", true).commit();
	}

	/** Short sounds end within the test, so none is left playing into the next one. */
	@After
	public void tearDown() {
		// settle idles 6 s, past the 5 s length setUp gives every sound.
		settle();
	}

	@Test
	public void playButtonShowsCategories() throws Exception {
		ChoiceCatActivity cats = categories();
		GridView grid = (GridView) cats.findViewById(R.id.grdCategory_CategoryActivity);
		// Four categories show; position 0 is the category "All" that play() uses and position 1
		// is "Animals".
		assertEquals(4, grid.getChildCount());
		assertEquals("Animals", ((Button) grid.getChildAt(1).findViewById(R.id.btnCat_CategoryRow)).getText().toString());
		// Just opening the categories stores four zero entries, one per category.
		assertEquals(ZEROS + ";" + ZEROS + ";" + ZEROS + ";" + ZEROS + ";", saved());

		grid.getChildAt(1).findViewById(R.id.btnCat_CategoryRow).performClick();
		Intent next = shadowOf(cats).getNextStartedActivity();
		assertEquals(ChoiceLevelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("KEY_CATID", -1));
		assertEquals("Animals", next.getStringExtra("KEY_CATNAME"));
		assertEquals(1, next.getIntExtra("KEY_GAMEMODE", -1));

		key(cats, KeyEvent.KEYCODE_MENU);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogMenu);
		ShadowDialog.getLatestDialog().dismiss();
		((ViewGroup) cats.findViewById(R.id.tvwCat_CategoryActivity).getParent()).getChildAt(0).performClick();
		// Child 0 of the bar holding the category title acts as a back button and finishes the
		// screen.
		assertTrue(cats.isFinishing());
	}

	@Test
	public void categoryShowsItsLevels() throws Exception {
		ChoiceLevelActivity levels = Robolectric.buildActivity(ChoiceLevelActivity.class, tap(categories(), 1)).setup().get();
		assertEquals("Animals", text(levels, R.id.tvwCatname_ChoiceLever));
		assertEquals("Lv.1", text(levels, R.id.tvwLever_ChoiceLever));
		// With a total of 0 the bar's maximum is 10, the same required score that level 0's intent
		// carries.
		assertEquals(10, ((ProgressBar) levels.findViewById(R.id.prbExp_ChoiceLever)).getMax());
		assertEquals("0", text(levels, R.id.tvwTongDiem_ChoiceLever));
		assertEquals(Build.MODEL, text(levels, R.id.tvwUserName_ChoiceLever));
		assertEquals(0, ((ViewFlipper) levels.findViewById(R.id.vflUser_ChoiceLever)).getDisplayedChild());
		// Only the first level is enabled, and the second shows its lock icon.
		assertEquals(1, unlocked(levels));
		assertEquals(View.VISIBLE, level(levels, 1).findViewById(R.id.icoLock_Item).getVisibility());

		level(levels, 0).findViewById(R.id.btnLever_Item).performClick();
		Intent next = shadowOf(levels).getNextStartedActivity();
		assertEquals(PlayGame.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("KEY_GAMEMODE", -1));
		assertEquals(0, next.getIntExtra("KEY_LEVELID", -1));
		assertEquals(1, next.getIntExtra("KEY_CATID", -1));
		assertEquals(10, next.getIntExtra("KEY_SCORE_REQUIRE", -1));

		// The login button opens LoginActivity.
		levels.findViewById(R.id.btnLogin_ChoiceLever).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapsTheShownWordsLetters() throws Exception {
		PlayGame game = play(0);
		String word = answer(game);
		// The pronunciation is shown between slashes, and the image loads asynchronously, hence
		// the wait.
		assertEquals("/" + wordOf(game).getPronun() + "/", text(game, R.id.tvwPronus_PlayGameActivity));
		assertTrue(waitFor(() -> ((ImageView) game.findViewById(R.id.imgImage_PlayGameActivity)).getDrawable() != null));
		ViewGroup slots = (ViewGroup) game.findViewById(R.id.lltResuil_PlayGameActivity);
		// There is one result slot and one letter button per letter of the word.
		assertEquals(word.length(), slots.getChildCount());
		assertEquals(word.length(), ((ViewGroup) game.findViewById(R.id.lltButtons_PlayGameActivity)).getChildCount());
		assertEquals("0 " + game.getString(R.string.score), text(game, R.id.tvwDiem_PlayGameActivity));

		spell(game, word);
		// A right word moves on to the next one and adds its length to the score.
		assertTrue(waitFor(() -> !word.equals(answer(game))));
		assertEquals(word.length() + " " + game.getString(R.string.score), text(game, R.id.tvwDiem_PlayGameActivity));

		ViewGroup top = (ViewGroup) game.findViewById(R.id.chmTImer_PlayGameActivity).getParent();
		// The last child of the timer's bar opens a popup with the about text.
		top.getChildAt(top.getChildCount() - 1).performClick();
		assertEquals(game.getString(brasatia.lb.R.string.about),
				((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvwMessageView)).getText().toString());
	}

	@Test
	public void quitSavesTheScoreAndOpensTheNextLevel() throws Exception {
		// Category 0 starts with 9 on level 1, 14 on level 2 and a total of 23.
		prefs.edit().putString("KEY_ALL", new LbEcrypt().encrypt("9,14,0,0,0,0,0,0,23,;" + ZEROS + ";" + ZEROS + ";" + ZEROS + ";")).commit();
		ChoiceCatActivity cats = categories();
		ActivityController<ChoiceLevelActivity> ctl = Robolectric.buildActivity(ChoiceLevelActivity.class, tap(cats, 0)).setup();
		PlayGame game = start(ctl.get(), 0);
		// The level screen is paused and stopped as if left for the game, so restarting it later
		// reloads the saved progress.
		ctl.pause().stop();
		int score = passLevelOneAndPressBack(game);
		// The negative button keeps the game open; Back is then pressed again to quit for real.
		dialogButton(brasatia.lb.R.id.dialog_negative);
		assertFalse(game.isFinishing());
		key(game, KeyEvent.KEYCODE_BACK);
		dialogButton(brasatia.lb.R.id.dialog_positive);
		assertTrue(game.isFinishing());
		// The passing score replaces level 1's 9 and the total is recomputed: a score of 12 saves
		// "12,14,...,26,".
		assertEquals(score + ",14,0,0,0,0,0,0," + (score + 14) + ",;" + ZEROS + ";" + ZEROS + ";" + ZEROS + ";", saved());

		ctl.restart().resume();
		// The score is above 10, so the total is at least 25, where level 3 is reached (25 is the
		// requirement shown for the second level).
		assertEquals("Lv.3", text(ctl.get(), R.id.tvwLever_ChoiceLever));
		assertEquals(3, unlocked(ctl.get()));
	}

	@Test
	public void countdownEndsInTheTimeOutDialog() throws Exception {
		PlayGame game = play(0);
		TextView timer = (TextView) game.findViewById(R.id.chmTImer_PlayGameActivity);
		assertEquals("04:00", timer.getText().toString());
		// The countdown reads the instrumented clock, so idling 60 s moves it from 04:00 to 03:00.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("03:00", timer.getText().toString());
		int score = right(game);
		// 181 more seconds make 241 in all, past the 240 s the countdown started with, so it
		// reaches zero and opens the time-out dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
		assertEquals("00:00", timer.getText().toString());
		assertEquals(game.getString(brasatia.lb.R.string.time_out), dialogText(brasatia.lb.R.id.dialog_title));
		assertEquals(game.getString(R.string.checkexit_fail, score), dialogText(brasatia.lb.R.id.dialog_content));
		dialogButton(brasatia.lb.R.id.dialog_positive);
		assertTrue(game.isFinishing());
		// Constants.isFinish is back to true once the timed-out game is closed.
		assertTrue(Constants.isFinish);
	}

	@Test
	public void soundsFollowTheSoundSwitch() throws Exception {
		PlayGame game = play(0);
		ViewGroup letters = (ViewGroup) game.findViewById(R.id.lltButtons_PlayGameActivity);
		String word = answer(game).toUpperCase();
		// Lets earlier sounds end, so each played() check below sees only the sound just caused.
		settle();
		letter(letters, word.substring(0, 1)).performClick();
		assertTrue(played("soundClick"));
		spell(game, word.substring(1));
		assertTrue(played("soundTrue"));
		// played(null) checks the word's own player, which also starts when the word is spelled
		// right.
		assertTrue(played(null));
		assertTrue(waitFor(() -> !word.equalsIgnoreCase(answer(game))));

		// Child 1 of the row holding the pronunciation plays the word again.
		settle();
		((ViewGroup) game.findViewById(R.id.tvwPronus_PlayGameActivity).getParent()).getChildAt(1).performClick();
		assertTrue(played(null));
		settle();
		// wrong() rotates the word, so the letters are right but their order is not.
		spell(game, wrong(answer(game)));
		assertTrue(played("soundWrong"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.tvwCheckFalse_PlayGameActivity).getVisibility());

		settle();
		key(game, KeyEvent.KEYCODE_MENU);
		ShadowDialog.getLatestDialog().findViewById(R.id.tbOpMusic_DialogMenu).performClick();
		// Toggling the menu's tbOpMusic plays a tick and stores KEY_MUSICOP as true, after which
		// the click and right-answer sounds no longer play.
		assertTrue(played("soundTick"));
		assertTrue(prefs.getBoolean("KEY_MUSICOP", false));
		ShadowDialog.getLatestDialog().dismiss();
		settle();
		((ViewGroup) game.findViewById(brasatia.lb.R.id.linearLayout1)).getChildAt(0).performClick();
		// Child 0 of the bar clears the wrong letters left in the slots, so the right word can be
		// spelled with sounds off.
		spell(game, answer(game));
		assertFalse(played("soundClick"));
		assertFalse(played("soundTrue"));
	}

	@Test
	public void emptyLevelClosesAndTheNextGameStillCounts() throws Exception {
		ChoiceCatActivity cats = categories();
		// The game's word.db under external storage loses every word of category 3, so that
		// category's level 0 has nothing to show.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Environment.getExternalStorageDirectory(), "TuMoi_Gulu/word.db").getPath(), null, 0);
		db.delete("word", "cat_id=?", new String[] {"3"});
		db.close();
		ChoiceLevelActivity home = Robolectric.buildActivity(ChoiceLevelActivity.class, tap(cats, 3)).setup().get();
		level(home, 0).findViewById(R.id.btnLever_Item).performClick();
		PlayGame empty = Robolectric.buildActivity(PlayGame.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// A level with no words finishes itself with the empty_word toast.
		assertTrue(waitFor(empty::isFinishing));
		assertEquals(empty.getString(R.string.empty_word), ShadowToast.getTextOfLatestToast());

		ChoiceLevelActivity all = Robolectric.buildActivity(ChoiceLevelActivity.class, tap(cats, 0)).setup().get();
		PlayGame game = start(all, 0);
		TextView timer = (TextView) game.findViewById(R.id.chmTImer_PlayGameActivity);
		assertEquals("04:00", timer.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A game started after the empty one still counts down: one second takes 04:00 to 03:59.
		assertEquals("03:59", timer.getText().toString());
	}

	/** Sent to the background while its words still load, the game saves its state; with no word.db it then closes. */
	@Test
	public void backgroundWhileLoadingThenNoWordDbCloses() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayGame.class).putExtra("KEY_GAMEMODE", 1)
				.putExtra("KEY_LEVELID", 0).putExtra("KEY_CATID", 0).putExtra("KEY_SCORE_REQUIRE", 10);
		// No download() here; the activity goes to the background before its words load, and its
		// state is saved while loading is still pending.
		ActivityController<PlayGame> ctl = Robolectric.buildActivity(PlayGame.class, intent).create().start().resume().pause().stop();
		ctl.saveInstanceState(new Bundle());
		assertTrue(waitFor(ctl.get()::isFinishing));
		assertEquals(ctl.get().getString(R.string.empty_word), ShadowToast.getTextOfLatestToast());
	}

	// --- rules

	@Test
	public void scoreIsEarlierLevelsPlusRightMinusSkips() throws Exception {
		prefs.edit().putString("KEY_ALL", new LbEcrypt().encrypt("12,0,0,0,0,0,0,0,12,;" + ZEROS + ";" + ZEROS + ";" + ZEROS + ";")).commit();
		// Level index 1 with 12 points on level 1, so the game shows 25 as the required score and
		// starts its display at 12.
		PlayGame game = play(1);
		assertEquals(game.getString(R.string.require_score) + "25 " + game.getString(R.string.score), text(game, R.id.TextView02));
		int run = 0;
		// A skip with no points yet changes nothing: the deduction cannot take this game's points
		// below 0.
		skip(game);
		assertEquals(12 + run, shownScore(game));
		run += right(game);
		assertEquals(12 + run, shownScore(game));
		// A wrong spelling shows tvwCheckFalse and changes no score.
		spell(game, wrong(answer(game)));
		assertEquals(View.VISIBLE, game.findViewById(R.id.tvwCheckFalse_PlayGameActivity).getVisibility());
		assertEquals(12 + run, shownScore(game));
		// A skip takes half the word's length, rounded down, off this game's points, never below
		// 0: with 5 points and a 4-letter word, 5 - 4/2 = 3.
		run = Math.max(0, run - answer(game).length() / 2);
		skip(game);
		assertEquals(12 + run, shownScore(game));
	}

	@Test
	public void undoTakesBackTheLastLetterFirst() throws Exception {
		PlayGame game = play(0);
		String word = answer(game).toUpperCase();
		ViewGroup letters = (ViewGroup) game.findViewById(R.id.lltButtons_PlayGameActivity);
		ViewGroup bar = (ViewGroup) game.findViewById(brasatia.lb.R.id.linearLayout1);
		// Tapping a letter disables its button; child 1 of the bar undoes the last letter and
		// enables its button again.
		Button first = letter(letters, word.substring(0, 1));
		first.performClick();
		Button second = letter(letters, word.substring(1, 2));
		second.performClick();
		assertEquals(word.substring(0, 2), slots(game));
		bar.getChildAt(1).performClick();
		assertEquals(word.substring(0, 1), slots(game));
		assertTrue(second.isEnabled());
		assertFalse(first.isEnabled());
		bar.getChildAt(1).performClick();
		assertEquals("", slots(game));
		assertTrue(first.isEnabled());
		spell(game, word.substring(0, 2));
		// Child 0 of the bar clears every slot at once and enables all the letter buttons.
		bar.getChildAt(0).performClick();
		assertEquals("", slots(game));
		assertTrue(first.isEnabled() && second.isEnabled());
	}

	@Test
	public void levelsUnlockFromTheSavedTotal() throws Exception {
		ChoiceCatActivity cats = categories();
		// Each case is {saved total, level shown and levels unlocked, bar max, bar progress}: a
		// total of 80 shows level 5 with 10 of its 30 points.
		int[][] cases = {{9, 1, 10, 9}, {10, 2, 15, 0}, {80, 5, 30, 10}, {175, 8, 0, 0}};
		for (int[] c : cases) {
			// Only the total is set; the unlock state is read from it alone.
			String entry = "0,0,0,0,0,0,0,0," + c[0] + ",;";
			prefs.edit().putString("KEY_ALL", new LbEcrypt().encrypt(entry + entry + entry + entry)).commit();
			// The level screen is built anew per case so it reads the newly committed KEY_ALL.
			ChoiceLevelActivity levels = Robolectric.buildActivity(ChoiceLevelActivity.class, tap(cats, 1)).setup().get();
			ProgressBar bar = (ProgressBar) levels.findViewById(R.id.prbExp_ChoiceLever);
			assertEquals("Lv." + c[1], text(levels, R.id.tvwLever_ChoiceLever));
			assertEquals(c[1], unlocked(levels));
			assertEquals(c[2], bar.getMax());
			assertEquals(c[3], bar.getProgress());
		}
	}

	@Test
	public void quitKeepsTheSavedScoreUnlessPassedAndBeaten() throws Exception {
		String all = new LbEcrypt().encrypt("20,0,0,0,0,0,0,0,20,;" + ZEROS + ";" + ZEROS + ";" + ZEROS + ";");
		prefs.edit().putString("KEY_ALL", all).commit();
		ChoiceLevelActivity levels = Robolectric.buildActivity(ChoiceLevelActivity.class, tap(categories(), 0)).setup().get();
		PlayGame game = start(levels, 0);
		key(game, KeyEvent.KEYCODE_BACK);
		// Quitting at once shows the fail message with 0 points and leaves the encrypted KEY_ALL
		// exactly as it was.
		assertEquals(game.getString(R.string.checkexit_fail, 0), dialogText(brasatia.lb.R.id.dialog_content));
		dialogButton(brasatia.lb.R.id.dialog_positive);
		assertEquals(all, prefs.getString("KEY_ALL", null));

		game = start(levels, 0);
		// The game is passed with just over 10 points, which must not beat the saved 20, so
		// KEY_ALL is again left unchanged.
		int score = passLevelOneAndPressBack(game);
		dialogButton(brasatia.lb.R.id.dialog_positive);
		assertTrue(game.isFinishing());
		assertEquals(all, prefs.getString("KEY_ALL", null));
	}

	// --- helpers

	private ChoiceCatActivity categories() throws Exception {
		// MainActivity is started with download()'s intent, and the idle runs its posted work
		// before Play is clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, download()).setup().get();
		idle();
		main.findViewById(R.id.btnPlay_MainActivity).performClick();
		ChoiceCatActivity cats = Robolectric.buildActivity(ChoiceCatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) cats.findViewById(R.id.grdCategory_CategoryActivity);
		// The grid fills asynchronously; four children mean all categories are shown.
		assertTrue(waitFor(() -> grid.getChildCount() == 4));
		return cats;
	}

	private static Intent tap(ChoiceCatActivity cats, int position) {
		GridView grid = (GridView) cats.findViewById(R.id.grdCategory_CategoryActivity);
		grid.getChildAt(position).findViewById(R.id.btnCat_CategoryRow).performClick();
		// Clicks the category's button and returns the intent it starts, for the caller to build
		// the level screen from.
		return shadowOf(cats).getNextStartedActivity();
	}

	/** Category "All", then the given level, through the screens. */
	private PlayGame play(int levelId) throws Exception {
		return start(Robolectric.buildActivity(ChoiceLevelActivity.class, tap(categories(), 0)).setup().get(), levelId);
	}

	private static PlayGame start(ChoiceLevelActivity levels, int levelId) throws Exception {
		level(levels, levelId).findViewById(R.id.btnLever_Item).performClick();
		PlayGame game = Robolectric.buildActivity(PlayGame.class, shadowOf(levels).getNextStartedActivity()).setup().get();
		// Waits for the content view to show, which marks the first word as loaded.
		assertTrue(waitFor(() -> game.findViewById(R.id.rllContent_playGame).getVisibility() == View.VISIBLE));
		return game;
	}

	private static View level(ChoiceLevelActivity levels, int i) {
		ViewGroup panel = (ViewGroup) levels.findViewById(R.id.lltPanelLever_ChoiceLever);
		// The panel holds rows of four levels, so level 5 is row 1, column 1.
		return ((ViewGroup) panel.getChildAt(i / 4)).getChildAt(i % 4);
	}

	private static int unlocked(ChoiceLevelActivity levels) {
		int n = 0;
		// Counts the enabled buttons over all eight levels.
		for (int i = 0; i < 8; i++) {
			if (level(levels, i).findViewById(R.id.btnLever_Item).isEnabled()) {
				n++;
			}
		}
		return n;
	}

	/** The shown word, read back through the game's own Sqlite by its meaning. */
	private static String answer(PlayGame game) {
		return wordOf(game).getWord();
	}

	private static ObjWord wordOf(PlayGame game) {
		String meaning = text(game, R.id.tvwNghia_PlayGameActivity);
		ArrayList<ObjWord> words = new ArrayList<ObjWord>();
		Sqlite sql = new Sqlite(RuntimeEnvironment.getApplication());
		// Loads every row of the word table and matches the shown meaning; the first match wins,
		// and none fails with an AssertionError.
		sql.selectArrWord(words, "word");
		sql.close();
		for (ObjWord w : words) {
			if (w.getVietnamese().equals(meaning)) {
				return w;
			}
		}
		throw new AssertionError(meaning);
	}

	private static void spell(PlayGame game, String word) {
		ViewGroup letters = (ViewGroup) game.findViewById(R.id.lltButtons_PlayGameActivity);
		// Letter buttons are found by uppercase text, so the word is uppercased first.
		for (char c : word.toUpperCase().toCharArray()) {
			letter(letters, String.valueOf(c)).performClick();
		}
	}

	/** Spells words right until level 1's 10 points are passed, then presses Back: the dialog shows the pass. */
	private static int passLevelOneAndPressBack(PlayGame game) throws Exception {
		int score = 0;
		// Stops the first time the score is above 10: words of 4, 4 and 3 letters give 4, 8 and
		// then 11.
		while (score <= 10) {
			score += right(game);
		}
		key(game, KeyEvent.KEYCODE_BACK);
		assertEquals(game.getString(R.string.checkexit_pass, score), dialogText(brasatia.lb.R.id.dialog_content));
		return score;
	}

	/** Spells the shown word and waits for the next one; returns the points it gave. */
	private static int right(PlayGame game) throws Exception {
		String word = answer(game);
		spell(game, word);
		assertTrue(waitFor(() -> !word.equals(answer(game))));
		// A right word is worth its length in points.
		return word.length();
	}

	private static String wrong(String word) {
		// Moves the first letter to the end: "abc" becomes "bca".
		return word.substring(1) + word.charAt(0);
	}

	private static void skip(PlayGame game) {
		((ViewGroup) game.findViewById(brasatia.lb.R.id.linearLayout1)).getChildAt(3).performClick();
	}

	private static int shownScore(PlayGame game) {
		// The score text is "<number> <score string>", so the part before the first space is
		// parsed.
		return Integer.parseInt(text(game, R.id.tvwDiem_PlayGameActivity).split(" ")[0]);
	}

	private static String slots(PlayGame game) {
		ViewGroup slots = (ViewGroup) game.findViewById(R.id.lltResuil_PlayGameActivity);
		String s = "";
		for (int i = 0; i < slots.getChildCount(); i++) {
			s += ((Button) slots.getChildAt(i).findViewById(R.id.btnResuiltItem)).getText();
		}
		return s;
	}

	private String saved() {
		// KEY_ALL is stored encrypted, so the string is decrypted before comparing.
		return new LbEcrypt().decrypt(prefs.getString("KEY_ALL", null));
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static void dialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Idles after the click so the work it posts, such as saving and finishing, has run before
		// the caller checks.
		idle();
	}

	/** Whether SoundManager's sound (or, for null, the word's player) is playing. */
	private static boolean played(String sound) throws Exception {
		// Both fields are static, so get(null) reads them; a Sound wrapper is unwrapped to its
		// mPlayer, and a null player counts as not playing.
		Field f = sound == null ? LoadSoundFromBlob.class.getDeclaredField("mediaPlayer") : SoundManager.class.getDeclaredField(sound);
		f.setAccessible(true);
		Object o = f.get(null);
		if (o instanceof Sound) {
			Field p = Sound.class.getDeclaredField("mPlayer");
			p.setAccessible(true);
			o = p.get(o);
		}
		MediaPlayer mp = (MediaPlayer) o;
		return mp != null && mp.isPlaying();
	}

	/** Lets the sounds end. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
	}
}
