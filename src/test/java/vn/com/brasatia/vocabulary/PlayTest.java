package vn.com.brasatia.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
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
import brasatia.gamevocalbulary.DownloadActivity;
import brasatia.gamevocalbulary.MainActivity;
import brasatia.gamevocalbulary.PlayGame;
import brasatia.lb.account.LoginActivity;
import brasatia.lb.datetime.LbDate;
import brasatia.lb.secure.LbEcrypt;
import brasatia.obj.ObjWord;
import brasatia.sound.Sound;
import brasatia.sound.SoundManager;
import brasatia.sqlsong.Sqlite;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Issue 4: offline play (mode 1) from MainActivity's Play button. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"brasatia.timer", "brasatia.service"})
public class PlayTest {
	private static final String ZEROS = "0,0,0,0,0,0,0,0,0,";
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		Constants.isFinish = true;
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString("date_ads", LbDate.getCurrentDate()).commit();
	}

	@Test
	public void playButtonShowsCategories() throws Exception {
		ChoiceCatActivity cats = categories();
		GridView grid = (GridView) cats.findViewById(R.id.grdCategory_CategoryActivity);
		assertEquals(4, grid.getChildCount());
		assertEquals("Animals", ((Button) grid.getChildAt(1).findViewById(R.id.btnCat_CategoryRow)).getText().toString());
		assertEquals(ZEROS + ";" + ZEROS + ";" + ZEROS + ";" + ZEROS + ";", new LbEcrypt().decrypt(prefs.getString("KEY_ALL", null)));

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
		assertTrue(cats.isFinishing());
	}

	@Test
	public void categoryShowsItsLevels() throws Exception {
		ChoiceLevelActivity levels = Robolectric.buildActivity(ChoiceLevelActivity.class, tap(categories(), 1)).setup().get();
		assertEquals("Animals", text(levels, R.id.tvwCatname_ChoiceLever));
		assertEquals("Lv.1", text(levels, R.id.tvwLever_ChoiceLever));
		assertEquals(10, ((ProgressBar) levels.findViewById(R.id.prbExp_ChoiceLever)).getMax());
		assertEquals("0", text(levels, R.id.tvwTongDiem_ChoiceLever));
		assertEquals(Build.MODEL, text(levels, R.id.tvwUserName_ChoiceLever));
		assertEquals(0, ((ViewFlipper) levels.findViewById(R.id.vflUser_ChoiceLever)).getDisplayedChild());
		assertEquals(1, unlocked(levels));
		assertEquals(View.VISIBLE, level(levels, 1).findViewById(R.id.icoLock_Item).getVisibility());

		level(levels, 0).findViewById(R.id.btnLever_Item).performClick();
		Intent next = shadowOf(levels).getNextStartedActivity();
		assertEquals(PlayGame.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("KEY_GAMEMODE", -1));
		assertEquals(0, next.getIntExtra("KEY_LEVELID", -1));
		assertEquals(1, next.getIntExtra("KEY_CATID", -1));
		assertEquals(10, next.getIntExtra("KEY_SCORE_REQUIRE", -1));

		levels.findViewById(R.id.btnLogin_ChoiceLever).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapsTheShownWordsLetters() throws Exception {
		PlayGame game = play(0);
		assertFalse(text(game, R.id.tvwNghia_PlayGameActivity).isEmpty());
		String word = answer(game);
		assertEquals("/" + pronun(game) + "/", text(game, R.id.tvwPronus_PlayGameActivity));
		assertTrue(waitFor(() -> ((ImageView) game.findViewById(R.id.imgImage_PlayGameActivity)).getDrawable() != null));
		ViewGroup slots = (ViewGroup) game.findViewById(R.id.lltResuil_PlayGameActivity);
		assertEquals(word.length(), slots.getChildCount());
		assertEquals(word.length(), ((ViewGroup) game.findViewById(R.id.lltButtons_PlayGameActivity)).getChildCount());
		assertEquals("0 " + game.getString(R.string.score), text(game, R.id.tvwDiem_PlayGameActivity));

		spell(game, word);
		assertTrue(waitFor(() -> !word.equals(answer(game))));
		assertEquals(word.length() + " " + game.getString(R.string.score), text(game, R.id.tvwDiem_PlayGameActivity));

		game.setMessageView(game.findViewById(R.id.tvwDiem_PlayGameActivity));
		assertEquals(game.getString(brasatia.lb.R.string.about),
				((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvwMessageView)).getText().toString());
	}

	@Test
	public void quitSavesTheScoreAndOpensTheNextLevel() throws Exception {
		ChoiceCatActivity cats = categories();
		ActivityController<ChoiceLevelActivity> ctl = Robolectric.buildActivity(ChoiceLevelActivity.class, tap(cats, 0)).setup();
		level(ctl.get(), 0).findViewById(R.id.btnLever_Item).performClick();
		ctl.pause().stop();
		PlayGame game = started(shadowOf(ctl.get()).getNextStartedActivity());
		int score = 0;
		while (score <= 10) {
			String word = answer(game);
			spell(game, word);
			score += word.length();
			assertTrue(waitFor(() -> !word.equals(answer(game))));
		}
		key(game, KeyEvent.KEYCODE_BACK);
		TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(brasatia.lb.R.id.dialog_content);
		assertEquals(game.getString(R.string.checkexit_pass, score), content.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(brasatia.lb.R.id.dialog_positive).performClick();
		assertTrue(game.isFinishing());
		assertEquals(score + ",0,0,0,0,0,0,0," + score + ",;" + ZEROS + ";" + ZEROS + ";" + ZEROS + ";",
				new LbEcrypt().decrypt(prefs.getString("KEY_ALL", null)));

		ctl.restart().resume();
		assertEquals("Lv.2", text(ctl.get(), R.id.tvwLever_ChoiceLever));
		assertEquals(2, unlocked(ctl.get()));
	}

	@Test
	public void countdownEndsInTheTimeOutDialog() throws Exception {
		PlayGame game = play(0);
		TextView timer = (TextView) game.findViewById(R.id.chmTImer_PlayGameActivity);
		assertEquals("04:00", timer.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("03:00", timer.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
		assertEquals("00:00", timer.getText().toString());
		assertEquals(game.getString(brasatia.lb.R.string.time_out),
				((TextView) ShadowDialog.getLatestDialog().findViewById(brasatia.lb.R.id.dialog_title)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(brasatia.lb.R.id.dialog_positive).performClick();
		assertTrue(game.isFinishing());
		assertTrue(Constants.isFinish);
	}

	// --- helpers

	private ChoiceCatActivity categories() throws Exception {
		DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		assertTrue(waitFor(download::isFinishing));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(download).getNextStartedActivity()).setup().get();
		idle();
		main.findViewById(R.id.btnPlay_MainActivity).performClick();
		ChoiceCatActivity cats = Robolectric.buildActivity(ChoiceCatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) cats.findViewById(R.id.grdCategory_CategoryActivity);
		assertTrue(waitFor(() -> grid.getChildCount() == 4));
		return cats;
	}

	private static Intent tap(ChoiceCatActivity cats, int position) {
		GridView grid = (GridView) cats.findViewById(R.id.grdCategory_CategoryActivity);
		grid.getChildAt(position).findViewById(R.id.btnCat_CategoryRow).performClick();
		return shadowOf(cats).getNextStartedActivity();
	}

	/** Category "All", then the given level, through the screens. */
	private PlayGame play(int levelId) throws Exception {
		ChoiceLevelActivity levels = Robolectric.buildActivity(ChoiceLevelActivity.class, tap(categories(), 0)).setup().get();
		level(levels, levelId).findViewById(R.id.btnLever_Item).performClick();
		return started(shadowOf(levels).getNextStartedActivity());
	}

	private static PlayGame started(Intent intent) throws Exception {
		PlayGame game = Robolectric.buildActivity(PlayGame.class, intent).setup().get();
		assertTrue(waitFor(() -> game.findViewById(R.id.rllContent_playGame).getVisibility() == View.VISIBLE));
		return game;
	}

	private static View level(ChoiceLevelActivity levels, int i) {
		ViewGroup panel = (ViewGroup) levels.findViewById(R.id.lltPanelLever_ChoiceLever);
		return ((ViewGroup) panel.getChildAt(i / 4)).getChildAt(i % 4);
	}

	private static int unlocked(ChoiceLevelActivity levels) {
		int n = 0;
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

	private static String pronun(PlayGame game) {
		return wordOf(game).getPronun();
	}

	private static ObjWord wordOf(PlayGame game) {
		String meaning = text(game, R.id.tvwNghia_PlayGameActivity);
		ArrayList<ObjWord> words = new ArrayList<ObjWord>();
		Sqlite sql = new Sqlite(RuntimeEnvironment.getApplication());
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
		for (char c : word.toUpperCase().toCharArray()) {
			letter(letters, String.valueOf(c)).performClick();
		}
	}

	private static Button letter(ViewGroup letters, String text) {
		for (int i = 0; i < letters.getChildCount(); i++) {
			Button b = (Button) letters.getChildAt(i).findViewById(R.id.btnButtonsItem);
			if (b.isEnabled() && text.equals(b.getText().toString())) {
				return b;
			}
		}
		throw new AssertionError(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void key(Activity activity, int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(50);
		}
		return done.getAsBoolean();
	}
}
