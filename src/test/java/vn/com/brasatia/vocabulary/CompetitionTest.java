/*
 * Robolectric tests of the daily contest around HighScoreActivity. Accounts seeds users and
 * balances on the server side. played() has other players pay and send scores through ScoreServer,
 * and login() sets Public.myUser as LoginActivity does. Whether Public.myUser is set decides if a
 * screen shows the user panel or sends the guest to LoginActivity. A join pays the level's fee and
 * starts PlayGame in mode 2 for 420 s. The score sent at the end joins the top list, where the
 * first three of the day get medals and 50, 30 and 20 percent of the fees paid.
 */
package vn.com.brasatia.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.brasatia.vocabulary.TestHost.download;
import static vn.com.brasatia.vocabulary.TestHost.letter;
import static vn.com.brasatia.vocabulary.TestHost.text;
import static vn.com.brasatia.vocabulary.TestHost.offline;
import static vn.com.brasatia.vocabulary.TestHost.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import brasatia.constants.Constants;
import brasatia.gamevocalbulary.ChoiceCatActivity;
import brasatia.gamevocalbulary.ChoiceLevelActivity;
import brasatia.gamevocalbulary.HighScoreActivity;
import brasatia.gamevocalbulary.MainActivity;
import brasatia.gamevocalbulary.PlayGame;
import brasatia.lb.account.LoginActivity;
import brasatia.lb.account.UpdateActivity;
import brasatia.lb.customview.PopupSpinnerView;
import brasatia.lb.obj.ObjAppContent;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.Public;
import brasatia.lb.payment.PaymentAccountActivity;
import brasatia.lb.server.AccountServer;
import brasatia.lb.utils.Tools;
import brasatia.server.ScoreServer;
import brasatia.service.MediaPlayerService;
import brasatia.timer.CountdownChronometer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import standin.Accounts;
import standin.LevelData;

@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		// Public.myUser and Public.appContent are static, so each test resets them and starts
		// logged out with fresh app content.
		Public.myUser = null;
		Public.appContent = new ObjAppContent();
		Constants.isFinish = true;
	}

	/** Job 1: a guest goes to the login; a user gets the dates, levels, top list and user panel. */
	@Test
	public void highScoresFromCompetitionButton() throws Exception {
		// Two other players score 40 and 25 on level 1, each paying its fee; the user has 2500 but
		// has not joined.
		played("p6_hs_ann", 1, 40);
		played("p6_hs_bob", 1, 25);
		Accounts.register("p6_hs_me", "pw");
		Accounts.giveMoney("p6_hs_me", 2500);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A fixed pause lets MainActivity's start-up work run.
		waitFor(() -> false, 200);
		main.findViewById(R.id.btnThiDau_MainActivity).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// With no user set, the competition button goes to LoginActivity.
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		waitFor(() -> false, 200);
		((TextView) login.findViewById(R.id.edtAccount_LoginActivity)).setText("p6_hs_me");
		((TextView) login.findViewById(R.id.edtPassword_LoginActivity)).setText("pw");
		login.findViewById(R.id.btnLogin_LoginActivity).performClick();
		// A successful login finishes LoginActivity; the second click on the button then opens the
		// high-score screen.
		assertTrue(waitFor(login::isFinishing));

		main.findViewById(R.id.btnThiDau_MainActivity).performClick();
		HighScoreActivity hs = open(shadowOf(main).getNextStartedActivity());
		// Child 1 of the user flipper is the logged-in panel; child 0, shown after logout, is the
		// guest view.
		assertEquals(1, shown(hs, R.id.vflUser_highScore));
		assertEquals("p6_hs_me", text(hs, R.id.tvwUserName_highScore));
		assertEquals(Tools.setMaximumFractionDigits(2500) + " " + hs.getString(R.string.vnd), text(hs, R.id.tvwMoney_highScore));

		ListView dates = lv(hs, R.id.psvDate_HighScoreActivity);
		// Ten dates: the today label, then the nine days before it, formatted dd-MM-yyyy.
		assertEquals(10, dates.getAdapter().getCount());
		assertEquals(hs.getString(R.string.today_score), dates.getAdapter().getItem(0));
		DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MM-yyyy");
		assertEquals(LocalDate.now().minusDays(1).format(f), dates.getAdapter().getItem(1));
		assertEquals(LocalDate.now().minusDays(9).format(f), dates.getAdapter().getItem(9));
		assertEquals(8, lv(hs, R.id.psvLever_HighScoreActivity).getAdapter().getCount());

		pick(hs, R.id.psvLever_HighScoreActivity, 1);
		// List position 1 is level id 1, the level played() paid for; it is labelled Cấp 2 and has
		// a fee of 1000.
		assertEquals("Cấp 2", text(hs, R.id.tvwLevel_HighScore));
		assertEquals("1000" + hs.getString(R.string.vnd_less), text(hs, R.id.tvwMoneyRequire_hightScore));
		ListView top = (ListView) hs.findViewById(R.id.lvmain_HighScoreActivity);
		// Row 0 is present even with no scores (see yesterday below), so players start at row 1:
		// two players give three rows.
		assertEquals(3, top.getAdapter().getCount());
		// Two fees of 1000 make 2000: first place gets 50 percent, which is 1000, and second place
		// gets 30 percent, which is 600.
		assertRow(hs, 1, "p6_hs_ann", 40, R.drawable.gold_medal, "+1000");
		assertRow(hs, 2, "p6_hs_bob", 25, R.drawable.silver_medal, "+600");
		// The avatars come from the avatar server.
		assertTrue(waitFor(() -> top.getChildCount() > 2 && ((ImageView) top.getChildAt(1)
				.findViewById(R.id.imgAvatar_HighScoreRow)).getDrawable() instanceof BitmapDrawable));

		// Yesterday: no scores, and joining is closed.
		pick(hs, R.id.psvDate_HighScoreActivity, 1);
		// Only the fixed row 0 remains.
		assertEquals(1, top.getAdapter().getCount());
		assertEquals(hs.getString(R.string.join_close), text(hs, R.id.tvwJoinNow_highScore));
		assertFalse(hs.findViewById(R.id.btnJoin_hightScore).isClickable());

		// The user panel: update, then log out.
		hs.findViewById(R.id.btnUserUpdate_hightScore).performClick();
		// This file's started() returns the class name of the next started activity.
		assertEquals(UpdateActivity.class.getName(), started(hs));
		hs.findViewById(R.id.btnLogout_hightScore).performClick();
		assertTrue(waitFor(() -> Public.myUser == null));
		assertEquals(0, shown(hs, R.id.vflUser_highScore));
		assertFalse(Accounts.find("p6_hs_me").loggedIn.contains(31));
	}

	/** Job 2: the fee is taken, the game runs 420 s on the level's server words, then the score is sent and listed. */
	@Test
	public void joinTodaysContestSendsTheScore() throws Exception {
		login("p6_join", 5000);
		HighScoreActivity hs = board(1);
		// The confirm text names the fee of 1000.
		assertTrue(join(hs).contains("1000"));
		assertTrue(waitFor(hs::isFinishing));
		// The fee comes off both the server balance and the local user: 5000 minus 1000 is 4000.
		assertEquals(4000, Accounts.find("p6_join").money, 0);
		assertEquals(4000, Public.myUser.getMoney(), 0);
		Intent game = shadowOf(hs).getNextStartedActivity();
		// Mode 2 and level id 1 are passed on to the game.
		assertEquals(2, game.getIntExtra("KEY_GAMEMODE", 0));
		assertEquals(1, game.getIntExtra("KEY_LEVELID", 0));

		PlayGame play = play(game);
		// 420000 ms is 7 minutes, which the timer shows as 07:00.
		assertEquals(420000, MediaPlayerService.playTime);
		CountdownChronometer timer = (CountdownChronometer) play.findViewById(R.id.chmTImer_PlayGameActivity);
		assertEquals("07:00", timer.getText().toString());
		String meaning = text(play, R.id.tvwNghia_PlayGameActivity), word = null;
		// Each seed line is pipe-separated. A word row whose column 6 is "1" and whose column 4
		// matches the meaning on screen gives the word in column 2, and the last match wins.
		for (String line : Files.readAllLines(LevelData.SEED.toPath())) {
			String[] w = line.split("\\|");
			word = w[0].equals("word") && w[6].equals("1") && w[4].equals(meaning) ? w[2] : word;
		}
		assertNotNull(word);
		// Spelling the word scores its length, which both the quit dialog and the top row show.
		spell(play, word);
		waitFor(() -> false, 300);

		// The countdown runs out.
		timer.setBase(System.currentTimeMillis());
		// A base of now lets the countdown run out; idling one second lets its tick see that and
		// open the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Dialog fight = ShadowDialog.getLatestDialog();
		assertEquals(play.getString(R.string.quit_fight, word.length()), text(fight, R.id.dialog_content));
		// Confirming sends the score and finishes the game.
		fight.findViewById(R.id.dialog_positive).performClick();
		assertTrue(waitFor(play::isFinishing));

		Public.myUser = null;
		// The account already exists, so no money is added; this only logs in again.
		login("p6_join", 0);
		HighScoreActivity after = board(1);
		// The player is alone on the board: one fee of 1000, and 50 percent of it gives +500.
		assertRow(after, 1, "p6_join", word.length(), R.drawable.gold_medal, "+500");
	}

	/** Job 3: ChoiceLevelActivity's user panel opens the profile and logs out. */
	@Test
	public void choiceLevelUserPanelUpdatesAndLogsOut() throws Exception {
		download();
		login("p6_panel", 1200);
		ChoiceCatActivity cat = Robolectric.buildActivity(ChoiceCatActivity.class).setup().get();
		GridView grid = (GridView) cat.findViewById(R.id.grdCategory_CategoryActivity);
		assertTrue(waitFor(() -> grid.getAdapter() != null));
		// Taps the category button of the second grid item; its start intent opens
		// ChoiceLevelActivity.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.btnCat_CategoryRow).performClick();
		ChoiceLevelActivity level = Robolectric.buildActivity(ChoiceLevelActivity.class,
				shadowOf(cat).getNextStartedActivity()).setup().get();
		waitFor(() -> false, 200);
		ViewFlipper panel = (ViewFlipper) level.findViewById(R.id.vflUser_ChoiceLever);
		// Panel child 1 is the logged-in view.
		assertEquals(1, panel.getDisplayedChild());
		assertEquals("p6_panel", text(level, R.id.tvwUserName_ChoiceLever));
		assertEquals(Tools.setMaximumFractionDigits(1200) + " " + level.getString(R.string.vnd), text(level, R.id.tvwMoney_ChoiceLever));

		ViewGroup user = (ViewGroup) panel.getChildAt(1);
		// The user panel's children are tapped by position: child 2 opens the profile update, and
		// child 3 logs out.
		user.getChildAt(2).performClick();
		assertEquals(UpdateActivity.class.getName(), started(level));
		user.getChildAt(3).performClick();
		assertTrue(waitFor(() -> Public.myUser == null));
		assertEquals(0, panel.getDisplayedChild());
		assertFalse(Accounts.find("p6_panel").loggedIn.contains(31));
	}

	/** The fee check: a short balance opens the top-up; a fee the server cannot take starts no game. */
	@Test
	public void feeCheck() throws Exception {
		login("p6_fee_short", 500);
		HighScoreActivity hs = board(1);
		join(hs);
		// 500 is short of the 1000 fee, so the top-up screen opens and nothing is taken.
		assertEquals(PaymentAccountActivity.class.getName(), started(hs));
		assertEquals(500, Accounts.find("p6_fee_short").money, 0);

		// The money was spent elsewhere since logging in: the local balance still shows it.
		ObjUser me = login("p6_fee_spent", 1000);
		// The server balance drops to 0 while the local user still shows 1000.
		Accounts.spend(Accounts.find("p6_fee_spent"), 1000);
		hs = board(1);
		join(hs);
		// The local check passes but the server refuses the fee: a custom toast shows
		// fail_payment, and the screen neither finishes nor starts a game.
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals(hs.getString(R.string.fail_payment), text(ShadowToast.getLatestToast().getView(), R.id.tvwText_CustomToast));
		assertFalse(hs.isFinishing());
		assertNull(shadowOf(hs).getNextStartedActivity());
		// The local balance is not corrected after the refusal.
		assertEquals(1000, me.getMoney(), 0);
		assertEquals(0, Accounts.find("p6_fee_spent").money, 0);
	}

	/** A failed send (no network) offers resend or quit; a resend lists the score. */
	@Test
	public void failedSendOffersResend() throws Exception {
		login("p6_resend", 1000);
		// The game intent is built by hand with the same extras a join passes, and with no
		// required score.
		Intent game = new Intent().putExtra("KEY_GAMEMODE", 2).putExtra("KEY_LEVELID", 1).putExtra("KEY_CATID", 0)
				.putExtra("KEY_SCORE_REQUIRE", 0);
		PlayGame play = play(game);
		// Back during the game opens the quit dialog, which sends the score.
		play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog fight = ShadowDialog.getLatestDialog();

		offline(() -> {
			// Offline, the send fails; the test waits for a new dialog with content, not the quit
			// dialog itself.
			fight.findViewById(R.id.dialog_positive).performClick();
			assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != fight
					&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null));
		});
		Dialog retry = ShadowDialog.getLatestDialog();
		assertEquals(play.getString(R.string.send_fail), text(retry, R.id.dialog_content));
		assertEquals(play.getString(R.string.resend), text(retry, R.id.dialog_positive));
		assertEquals(play.getString(R.string.quit), text(retry, R.id.dialog_negative));
		assertFalse(play.isFinishing());

		// Back online, the resend succeeds and the game finishes; the score of 0 tops the list
		// with +500.
		retry.findViewById(R.id.dialog_positive).performClick();
		assertTrue(waitFor(play::isFinishing));
		HighScoreActivity hs = board(1);
		assertRow(hs, 1, "p6_resend", 0, R.drawable.gold_medal, "+500");
	}

	/** Offline, the screen opens with no levels, and Join opens no fee dialog. */
	@Test
	public void opensOfflineWithNoLevels() throws Exception {
		login("p6_offline", 1000);
		offline(() -> {
			// Opened offline, the screen gets no levels.
			HighScoreActivity hs = open(new Intent());
			assertEquals(0, lv(hs, R.id.psvLever_HighScoreActivity).getAdapter().getCount());
			Dialog before = ShadowDialog.getLatestDialog();
			hs.findViewById(R.id.btnJoin_hightScore).performClick();
			// The latest dialog is unchanged, so Join opened none.
			assertEquals(before, ShadowDialog.getLatestDialog());
		});
	}

	/** The top list: each player's best of the day, highest first; medals and bonus for the first three. */
	@Test
	public void topListOrder() throws Exception {
		played("p6_top_a", 2, 30);
		played("p6_top_b", 2, 70);
		played("p6_top_c", 2, 10);
		played("p6_top_d", 2, 50);
		// c plays twice and only its best, 60, counts, so four players plus row 0 make five rows.
		played("p6_top_c", 2, 60);
		login("p6_top_me", 0);
		HighScoreActivity hs = board(2);
		assertEquals(5, ((ListView) hs.findViewById(R.id.lvmain_HighScoreActivity)).getAdapter().getCount());
		// Five fees of 2000: 50, 30 and 20 percent go to the first three.
		assertRow(hs, 1, "p6_top_b", 70, R.drawable.gold_medal, "+5000");
		assertRow(hs, 2, "p6_top_c", 60, R.drawable.silver_medal, "+3000");
		assertRow(hs, 3, "p6_top_d", 50, R.drawable.bronze_medal, "+2000");
		// Fourth place gets no bonus, and its medal is hidden.
		View fourth = assertRow(hs, 4, "p6_top_a", 30, 0, "");
		assertEquals(View.INVISIBLE, fourth.findViewById(R.id.imgMedal_HighScoreRow).getVisibility());
	}

	/** Another player joins and sends a score through the game server, as the app does. */
	private static void played(String name, int level, int score) {
		// Reuses the account if it exists, so one player can send several scores.
		Accounts.User u = Accounts.find(name) != null ? Accounts.find(name) : Accounts.register(name, "pw");
		// The avatar path lets the top list load an image for the player.
		u.avatar = "avatar_default/avatar1.png";
		// Gives exactly the fee, 1000 times the level, before it is paid.
		Accounts.giveMoney(name, 1000 * level);
		ScoreServer server = new ScoreServer();
		assertTrue(server.costMoney(30, (int) u.id, level));
		assertTrue(server.fightScore(30, (int) u.id, level, score));
	}

	/** Registers the user (once) with the money given, and logs in as LoginActivity does. */
	static ObjUser login(String name, double money) {
		// Money is added only when register creates the account, so later calls for the same name
		// keep its balance.
		if (Accounts.register(name, "pw") != null) {
			Accounts.giveMoney(name, money);
		}
		ObjUser user = new AccountServer().login(name, "pw", Public.appContent.getApp_id(), "device", "model", "15");
		user.setPassword("pw");
		Public.myUser = user;
		return user;
	}

	/** The top list of today at the level. */
	private static HighScoreActivity board(int level) throws Exception {
		HighScoreActivity hs = open(new Intent());
		// Level id and list position are the same number.
		pick(hs, R.id.psvLever_HighScoreActivity, level);
		return hs;
	}

	/** Joins the chosen level, confirming the fee; returns the confirm text. */
	private static String join(HighScoreActivity hs) {
		hs.findViewById(R.id.btnJoin_hightScore).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		String content = text(confirm, R.id.dialog_content);
		confirm.findViewById(R.id.dialog_positive).performClick();
		return content;
	}

	private static PlayGame play(Intent game) throws Exception {
		PlayGame play = Robolectric.buildActivity(PlayGame.class, game).setup().get();
		// PlayGame loads in the background; the hidden progress view marks it ready.
		assertTrue(waitFor(() -> play.findViewById(R.id.lnlProgress_playGame).getVisibility() == View.GONE));
		return play;
	}

	private static HighScoreActivity open(Intent intent) throws Exception {
		HighScoreActivity hs = Robolectric.buildActivity(HighScoreActivity.class, intent).setup().get();
		// Waits until the top list and both popup lists have adapters.
		assertTrue(waitFor(() -> ((ListView) hs.findViewById(R.id.lvmain_HighScoreActivity)).getAdapter() != null
				&& lv(hs, R.id.psvDate_HighScoreActivity).getAdapter() != null && lv(hs, R.id.psvLever_HighScoreActivity).getAdapter() != null));
		return hs;
	}

	private static ListView lv(Activity a, int popup) {
		return ((PopupSpinnerView) a.findViewById(popup)).getLv();
	}

	/** Opens the popup list and taps the item; waits for the top list to reload. */
	private static void pick(HighScoreActivity hs, int id, int position) throws Exception {
		// The first click opens the popup; the item view is then built from its adapter and
		// clicked at the same position.
		hs.findViewById(id).performClick();
		ListView lv = lv(hs, id);
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		View progress = hs.findViewById(R.id.lnlProgress_hightScore);
		// Picking reloads the top list; the hidden progress view marks the reload done.
		assertTrue(waitFor(() -> progress.getVisibility() == View.GONE));
	}

	private static View assertRow(HighScoreActivity hs, int position, String name, int score, int medal, String bonus) {
		ListView top = (ListView) hs.findViewById(R.id.lvmain_HighScoreActivity);
		View row = top.getAdapter().getView(position, null, top);
		assertEquals(name, text(row, R.id.tvwName_HighScoreRow));
		assertEquals(String.valueOf(score), text(row, R.id.tvwScore_HighScoreRow));
		// A medal of 0 means no medal: then the drawable is not checked and the bonus gets no
		// currency suffix.
		if (medal != 0) {
			ImageView img = (ImageView) row.findViewById(R.id.imgMedal_HighScoreRow);
			assertEquals(medal, shadowOf(img.getDrawable()).getCreatedFromResId());
			bonus += hs.getString(R.string.vnd_less);
		}
		assertEquals(bonus, text(row, R.id.tvwMoney_HighScoreRow));
		return row;
	}

	/** Taps the letter buttons that spell the word. */
	private static void spell(PlayGame play, String word) {
		ViewGroup letters = (ViewGroup) play.findViewById(R.id.lltButtons_PlayGameActivity);
		// Letter buttons are matched by their upper-case text.
		for (char c : word.toUpperCase().toCharArray()) {
			letter(letters, String.valueOf(c)).performClick();
		}
	}

	private static String started(Activity a) {
		// Takes the next started intent, so a second call sees the start after it.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Returns which flipper child is shown: 0 is the guest view, 1 the user panel.
	 */
	private static int shown(Activity a, int flipper) {
		return ((ViewFlipper) a.findViewById(flipper)).getDisplayedChild();
	}
}
