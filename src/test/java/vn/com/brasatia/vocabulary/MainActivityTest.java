/*
 * Robolectric tests of the main screen: its buttons, the music toggles on the screen and in the
 * menu, and the exit confirmation. They also cover the about, share and store links, the discuss
 * button with and without network, and two ConfirmDialog forms. Most tests open the screen through
 * start(), which marks today's ads as fetched; only the first lets the ad check run and waits for
 * it to save its date. Music state is read straight from SoundManager's private static background
 * sound, and buttons without ids are found by their text.
 */
package vn.com.brasatia.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.brasatia.vocabulary.TestHost.idle;
import static vn.com.brasatia.vocabulary.TestHost.key;
import static vn.com.brasatia.vocabulary.TestHost.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import brasatia.dialog.DialogMenu;
import brasatia.gamevocalbulary.MainActivity;
import brasatia.lb.datetime.LbDate;
import brasatia.lb.dialog.ConfirmDialog;
import brasatia.lb.dialog.DialogAbout;
import brasatia.lb.obj.Public;
import brasatia.sound.Sound;
import brasatia.sound.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		// Public.myUser is static, so it is cleared to keep a login from an earlier test from
		// carrying over.
		Public.myUser = null;
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Issue 2: the main screen as the app builds it, with its buttons' texts and fonts; the ad checks run without a portal. */
	@Test
	public void showsButtonsWithTextsAndFonts() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] ids = { R.id.btnPlay_MainActivity, R.id.btnStore_MainActivity, R.id.btnThiDau_MainActivity,
				R.id.btnLogin_MainActivity, R.id.btnDiscuss_MainActivity };
		int[] texts = { R.string.newword, R.string.my_word, R.string.online, R.string.login, R.string.discuss };
		for (int i = 0; i < ids.length; i++) {
			Button b = (Button) activity.findViewById(ids[i]);
			assertEquals(View.VISIBLE, b.getVisibility());
			assertEquals(activity.getString(texts[i]), b.getText().toString());
			// Each of the five buttons must use the same bundled font.
			assertEquals("fonts/FontType3.ttf", shadowOf(b.getTypeface()).getFontDescription().getFamilyName());
		}
		// The ad check saves date_ads when done, which the test waits for.
		assertTrue(waitFor(() -> prefs.getString("date_ads", null) != null));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void musicTogglesSaveAndMusicFollows() throws Exception {
		MainActivity activity = start();
		// Background music plays as soon as the screen opens.
		assertTrue(music().isPlay());

		View bg = activity.findViewById(R.id.tbOpMusicBG_MainActivity);
		// Turning the toggle on saves true and stops the music; a second click saves false and
		// starts it again.
		bg.performClick();
		assertTrue(prefs.getBoolean("KEY_MUSICOPBG", false));
		assertFalse(music().isPlay());
		bg.performClick();
		assertFalse(prefs.getBoolean("KEY_MUSICOPBG", true));
		assertTrue(music().isPlay());

		activity.findViewById(R.id.tbOpMusic_MainActivity).performClick();
		// The other toggle saves its own key.
		assertTrue(prefs.getBoolean("KEY_MUSICOP", false));

		// a call pauses the music, and its end brings it back
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(music().isPlay());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(music().isPlay());
	}

	@Test
	public void menuTogglesSaveAndExitAsksThenFinishes() throws Exception {
		MainActivity activity = start();
		// key sends the menu key to the activity, which must show a DialogMenu with its own copies
		// of the toggles.
		key(activity, KeyEvent.KEYCODE_MENU);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu instanceof DialogMenu && menu.isShowing());

		menu.findViewById(R.id.tbOpMusicBG_DialogMenu).performClick();
		assertTrue(prefs.getBoolean("KEY_MUSICOPBG", false));
		assertFalse(music().isPlay());
		menu.findViewById(R.id.tbOpMusic_DialogMenu).performClick();
		assertTrue(prefs.getBoolean("KEY_MUSICOP", false));

		menu.findViewById(R.id.btnExit_DialogMenu).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof ConfirmDialog && confirm.isShowing());
		confirm.findViewById(R.id.dialog_negative).performClick();
		// idle runs any work the dialog posted before the finishing state is read.
		idle();
		assertFalse(activity.isFinishing());

		key(activity, KeyEvent.KEYCODE_MENU);
		// Opening the menu again and confirming exit finishes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnExit_DialogMenu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutShareSearchAndBack() throws Exception {
		MainActivity activity = start();
		// This button is found by its text rather than by id.
		button(activity, R.string.introductaboutus).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof DialogAbout && about.isShowing());
		// Tapping the dialog's frame closes it.
		about.findViewById(R.id.fltFrame_AboutDialog).performClick();
		assertFalse(about.isShowing());

		button(activity, R.string.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share chooser wraps a send intent whose text ends with this app's store details
		// link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));

		button(activity, R.string.app).performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("market://search?q=brasatia.com.vn", search.getDataString());

		// Back finishes the screen at once, with no confirmation.
		key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void discussOfflineShowsRobotToastOnlineGoesToMarket() throws Exception {
		MainActivity activity = start();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the network reported down, discuss shows the custom toast instead of opening
		// anything.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		View discuss = activity.findViewById(R.id.btnDiscuss_MainActivity);
		discuss.performClick();
		idle();
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(activity.getString(R.string.not_connected_network),
				((TextView) toast.getView().findViewById(R.id.tvwText_CustomToast)).getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Once connected, the same button opens the store page of another package.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		discuss.performClick();
		assertEquals("market://details?id=vn.com.brasatia.facebook",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/** ConfirmDialog's other forms show: OK hidden by HIDE, and the form with an icon and a text, whose OK says ok. */
	@Test
	public void confirmDialogHiddenOkAndTextWithIcon() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// HIDE as the positive argument removes the OK button.
		ConfirmDialog hidden = new ConfirmDialog(act, null, R.string.dialogexittitle, R.string.dialogexitcontent,
				ConfirmDialog.DEFAULT, ConfirmDialog.HIDE, ConfirmDialog.DEFAULT, false);
		hidden.show();
		assertEquals(View.GONE, hidden.findViewById(R.id.dialog_positive).getVisibility());
		ConfirmDialog text = new ConfirmDialog(act, null, R.string.dialogexittitle, 0, ConfirmDialog.DEFAULT, "?", ConfirmDialog.DEFAULT, false);
		text.show();
		assertEquals(act.getString(R.string.ok), ((Button) text.findViewById(R.id.dialog_positive)).getText().toString());
	}

	/** The main screen with today's ads already fetched, so only the user's actions start activities. */
	private MainActivity start() {
		prefs.edit().putString("date_ads", LbDate.getCurrentDate()).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static Sound music() throws Exception {
		// The background sound is private and static in SoundManager, so it is read by reflection.
		Field f = SoundManager.class.getDeclaredField("musicBackground2");
		f.setAccessible(true);
		return (Sound) f.get(null);
	}

	private static Button button(Activity activity, int text) {
		return find((ViewGroup) activity.getWindow().getDecorView(), activity.getString(text));
	}

	/**
	 * Depth-first search in child order; returns the first button with exactly this text, or null
	 * when none matches.
	 */
	private static Button find(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
				return (Button) v;
			}
			Button b = v instanceof ViewGroup ? find((ViewGroup) v, text) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}
}
