/*
 * Robolectric tests that drive the discussion board, user tab, message centre, full-content editor
 * and voice recorder the way a logged-in user would, then check both the views and what the server
 * classes store. Before each test, setUp logs in two users and installs a media-info provider that
 * records every played source. Each test creates content for the other user through the server
 * classes, opens an activity, clicks views, and waits on list counts through small helpers.
 * tearDown resets the static state the screens read (Public.myUser, Public.appContent,
 * LbCommon.APP_FOLDER_PATH), so no test sees another's login or folder.
 */
package vn.com.brasatia.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.brasatia.vocabulary.TestHost.offline;
import static vn.com.brasatia.vocabulary.TestHost.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import brasatia.lb.ExtraMain;
import brasatia.lb.account.LoginActivity;
import brasatia.lb.account.UpdateActivity;
import brasatia.lb.audio.LbSoundRecorder;
import brasatia.lb.device.Device;
import brasatia.lb.discuss.DiscussTabsMain;
import brasatia.lb.discuss.FullContentActivity;
import brasatia.lb.discuss.MsgTabsMain;
import brasatia.lb.discuss.User;
import brasatia.lb.obj.LbCommon;
import brasatia.lb.obj.ObjAppContent;
import brasatia.lb.obj.ObjDiscuss;
import brasatia.lb.obj.ObjMsg;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.Public;
import brasatia.lb.server.AccountServer;
import brasatia.lb.server.DiscussServer;
import brasatia.lb.server.MsgServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class DiscussTest {
	/** The app that opens these screens (its ExtraMain.config). */
	private static final int APP = 40;
	private Application app;
	private ObjUser me, bob;
	/**
	 * Filled by the media-info provider installed in setUp with each DataSource the player is
	 * asked about, so a test can check which URL a play button opened.
	 */
	private final List<DataSource> played = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		app = RuntimeEnvironment.getApplication();
		// The voice test later compares the recording's folder with LbCommon.APP_FOLDER_PATH,
		// which tearDown resets to an empty string.
		ExtraMain.config(app, "chat", APP, new File(Environment.getExternalStorageDirectory(), "brasatia").getPath());
		// MediaInfo(200, 0) gives every source a 200 ms length and no preparation delay.
		// boardPlaysAPostsVoice idles 300 ms, past that length, and then expects the play toggle
		// to be unchecked again.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(200, 0);
		});
		// as the calling app after login; bob is on another phone
		me = login("p9_an", new Device(app).getDeviceId());
		bob = login("p9_bob", "bob-phone");
		// The screens take Public.myUser as the logged-in user. postNeedsLoginAndTenCharacters
		// sets it to null to reach the login path, and tearDown clears it.
		Public.myUser = me;
	}

	@After
	public void tearDown() {
		Public.myUser = null;
		// A fresh ObjAppContent, since every server call here passes Public.appContent.
		Public.appContent = new ObjAppContent();
		LbCommon.APP_FOLDER_PATH = "";
	}

	@Test
	public void boardListsPostsAndRepliesQuoting() throws Exception {
		// Passing null as the voice gives a post with no attachment.
		post(bob, "Xin chao moi nguoi nhe", null);
		DiscussTabsMain a = openBoard();
		ListView lsv = a.findViewById(R.id.lsvConversion_Discuss);
		assertTrue(waitFor(() -> lsv.getCount() == 1));
		assertEquals("p9_bob", text(lsv, 0, R.id.tvwUserName_LsvDiscussRowItem));

		// Reply opens the reply panel with bob's post quoted. Sending adds a second row and closes
		// the panel again.
		row(lsv, 0).findViewById(R.id.btnReply_LsvDiscussRowItem).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.slvPanelContetnReply_Discuss).getVisibility());
		((TextView) a.findViewById(R.id.edtContent_Discuss)).setText("Chao bob, vui qua");
		a.findViewById(R.id.btnSend_Discuss).performClick();
		assertCount(lsv, 2);
		assertEquals(View.GONE, a.findViewById(R.id.slvPanelContetnReply_Discuss).getVisibility());
		// board() lists the newest post first, so index 0 is the reply just sent. Its stored
		// content wraps the quoted author in <i>, the quoted text in &#34; quotes followed by
		// <br>, and ends with ": " plus the typed reply.
		String sent = board().get(0).getContent();
		assertTrue(sent, sent.startsWith("&#34;<i>p9_bob</i> ") && sent.contains("Xin chao moi nguoi nhe&#34;<br> ")
				&& sent.endsWith(": Chao bob, vui qua"));
	}

	@Test
	public void boardPlaysAPostsVoice() throws Exception {
		String voice = "http://androidapp.appstore.example/uploadfile/file/voice-1.mp3";
		post(bob, "Nghe giong toi doc nhe", voice);
		// Built without openBoard, since this test only reads the list and posts nothing from this
		// screen.
		DiscussTabsMain a = Robolectric.buildActivity(DiscussTabsMain.class).setup().get();
		ListView lsv = a.findViewById(R.id.lsvConversion_Discuss);
		assertTrue(waitFor(() -> lsv.getCount() == 1));
		ToggleButton play = row(lsv, 0).findViewById(R.id.tbAudio_LsvDiscussRowItem);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		// One click asks the player for exactly one source, the post's attachment URL.
		assertEquals(Arrays.asList(DataSource.toDataSource(voice)), played);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// The row is looked up again after idling rather than reusing the earlier play reference.
		assertFalse(((ToggleButton) row(lsv, 0).findViewById(R.id.tbAudio_LsvDiscussRowItem)).isChecked());
	}

	@Test
	public void userTabOpensAChatThatSendsAndReceives() throws Exception {
		message(bob, me, "Chao an, lau qua");
		DiscussTabsMain a = Robolectric.buildActivity(DiscussTabsMain.class).setup().get();
		AbsListView grid = a.findViewById(R.id.grdUser_TabUsers);
		assertTrue(waitFor(() -> grid.getVisibility() == View.VISIBLE));
		int at = -1;
		// Keeps the last index whose username is p9_bob. If none matches, at stays -1 and the
		// click below has no valid position.
		for (int i = 0; i < User.arrUser.size(); i++) {
			at = User.arrUser.get(i).getUsername().equals("p9_bob") ? i : at;
		}
		grid.performItemClick(null, at, at);
		// Clicking a user adds a third tab titled with that user's name, and the pager switches to
		// it at index 2.
		assertEquals(3, DiscussTabsMain.arrArg.size());
		assertEquals("p9_bob", DiscussTabsMain.arrArg.get(2).getTitle());
		assertEquals(2, DiscussTabsMain.mViewPager.getCurrentItem());

		ListView chat = a.findViewById(R.id.lsvConversion_Chat);
		assertTrue(waitFor(() -> chat.getCount() == 1));
		((TextView) a.findViewById(R.id.edtContent_Chat)).setText("Chao bob");
		a.findViewById(R.id.btnSend_Chat).performClick();
		assertCount(chat, 2);
		ArrayList<ObjMsg> talk = new ArrayList<>();
		// Read from bob's side: the first message returned is the reply just sent, so the send
		// reached the server and not only the list.
		new MsgServer().selectMsg(talk, Public.appContent, bob, me, 0);
		assertEquals("Chao bob", talk.get(0).getContent());

		message(bob, me, "Toi khoe, con ban?");
		// The second pushed message shows up without any refresh, at row 0, so the chat list also
		// has the newest first.
		assertCount(chat, 3);
		assertEquals("Toi khoe, con ban?", text(chat, 0, R.id.tvwContent_ChatRowItem));
	}

	@Test
	public void userButtonMenuUpdatesShowsFriendsAndLogsOut() throws Exception {
		DiscussTabsMain a = Robolectric.buildActivity(DiscussTabsMain.class).setup().get();
		ViewFlipper flipper = a.findViewById(R.id.vfMain_DiscussTabsMain);
		// Child 1 is what the flipper shows while logged in; logging out through the menu switches
		// it to child 0.
		assertEquals(1, flipper.getDisplayedChild());
		a.findViewById(R.id.btnUserInfo_DiscussTabsMain).performClick();
		ViewGroup items = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
		// The popup holds three items in this order: update account, which starts UpdateActivity;
		// a second item that only toasts comingsoon; and log out.
		assertEquals(3, items.getChildCount());
		items.getChildAt(0).performClick();
		assertEquals(UpdateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		items.getChildAt(1).performClick();
		// Idling lets the toast be posted before toast() reads it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.comingsoon), toast());
		items.getChildAt(2).performClick();
		assertNull(Public.myUser);
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void messageCentreGroupsBySenderAndOpensTheChat() throws Exception {
		ObjUser chi = login("p9_chi", "chi-phone");
		// 11 new senders, plus bob and chi, make 13 distinct senders. Bob's two messages fall into
		// one group.
		for (int i = 1; i <= 11; i++) {
			message(new AccountServer().selectUser(Accounts.register("p9_ban" + i, "123456").id), me, "Chao an, minh la ban " + i);
		}
		message(bob, me, "Chao an");
		message(bob, me, "Mai gap nhe");
		message(chi, me, "An oi, hoc bai chua?");
		MsgTabsMain a = Robolectric.buildActivity(MsgTabsMain.class).setup().get();
		ListView groups = a.findViewById(R.id.lsvMsgGroup_MsgGroupActivity);
		// The first page holds 10 groups. Scrolling to the end loads the last 3 (13), and a second
		// scroll finds no more and stays at 13.
		assertCount(groups, 10);
		for (int n : new int[] { 13, 13 }) {
			groups.setSelection(groups.getCount() - 1);
			assertCount(groups, n);
		}
		// Groups are ordered by each sender's latest message. Chi sent last, so chi is row 0; bob
		// is row 1, showing his later line "Mai gap nhe".
		assertEquals("p9_chi", text(groups, 0, R.id.tvwUserName_LsvMsgGroupRowItem));
		assertEquals("Mai gap nhe", text(groups, 1, R.id.tvwContent_LsvMsgGroupRowItem));

		groups.performItemClick(row(groups, 1), 1, 1);
		// Opening a group adds a second tab titled with the sender. The chat then shows both of
		// bob's messages.
		assertTrue(waitFor(() -> MsgTabsMain.arrArg.size() == 2));
		assertEquals("p9_bob", MsgTabsMain.arrArg.get(1).getTitle());
		ListView chat = a.findViewById(R.id.lsvConversion_Chat);
		assertCount(chat, 2);
		// opening it marks bob's as read: chi's and the eleven others stay unread
		assertTrue(waitFor(() -> new MsgServer().checkMsg(me) == 12));
	}

	@Test
	public void fullContentRecordsAVoiceUploadsItAndPosts() throws Exception {
		DiscussTabsMain a = openBoard();
		ListView lsv = a.findViewById(R.id.lsvConversion_Discuss);
		((TextView) a.findViewById(R.id.edtContent_Discuss)).setText("Cach nho tu vung lau nhat");
		a.findViewById(R.id.btnFullContent_Discuss).performClick();
		// The board starts the editor for a result and passes along the text typed so far, which
		// the editor shows.
		Intent toFull = shadowOf(a).getNextStartedActivityForResult().intent;
		FullContentActivity full = Robolectric.buildActivity(FullContentActivity.class, toFull).setup().get();
		assertEquals("Cach nho tu vung lau nhat", ((TextView) full.findViewById(R.id.edtContent_FullContent)).getText().toString());

		full.findViewById(R.id.btnVoice_FullContent).performClick();
		Intent toRecorder = shadowOf(full).getNextStartedActivityForResult().intent;
		LbSoundRecorder rec = Robolectric.buildActivity(LbSoundRecorder.class, toRecorder).setup().get();
		rec.findViewById(R.id.btnStart_SoundRecorder).performClick();
		rec.findViewById(R.id.btnStop_SoundRecorder).performClick();
		// Stopping the recorder finishes it and returns the recording's path in the file_path
		// extra.
		assertTrue(rec.isFinishing());
		Intent recorded = shadowOf(rec).getResultIntent();
		File voice = new File(recorded.getStringExtra("file_path"));
		assertEquals(new File(LbCommon.APP_FOLDER_PATH), voice.getParentFile());
		// what the microphone recorded
		byte[] sound = "ID3 voice of an".getBytes("UTF-8");
		// Known bytes are written into the recording file so that the uploaded file can later be
		// compared with them byte for byte.
		Files.write(voice.toPath(), sound);
		// Handing the recorder's result to the editor shows the voice name.
		shadowOf(full).receiveResult(toRecorder, Activity.RESULT_OK, recorded);
		assertEquals(View.VISIBLE, full.findViewById(R.id.tvwVoiceName_FullContent).getVisibility());

		// with no network the upload fails: the screen and the recording stay for another try
		View send = full.findViewById(R.id.btnSend_FullContent);
		// The wait ends once Send is enabled again and the progress bar is gone, which marks the
		// failed upload as over.
		offline(() -> {
			send.performClick();
			assertTrue(waitFor(() -> send.isEnabled() && full.findViewById(R.id.progressBar_FullContent).getVisibility() == View.GONE));
		});
		assertFalse(full.isFinishing());
		assertEquals(app.getString(R.string.dont_send_discuss), toast());
		assertTrue(voice.exists());

		// The same click with the network back: the upload succeeds and the editor finishes.
		send.performClick();
		assertTrue(waitFor(full::isFinishing));
		ShadowActivity done = shadowOf(full);
		String url = done.getResultIntent().getStringExtra("attachment");
		// The result carries the uploaded file's URL in the attachment extra, named voice-<word
		// characters>.mp3.
		assertTrue(url, url.matches("http://androidapp\\.appstore\\.example/uploadfile/file/voice-\\w+\\.mp3"));
		// After a successful upload the local recording is deleted.
		assertFalse(voice.exists());
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(Arrays.equals(sound, in.readAllBytes()));
		}

		// Passing the editor's result back to the board makes the board post the text with the
		// voice URL as its attachment.
		shadowOf(a).receiveResult(toFull, done.getResultCode(), done.getResultIntent());
		assertCount(lsv, 1);
		assertEquals(url, board().get(0).getAttachment());
		assertEquals("Cach nho tu vung lau nhat", board().get(0).getContent());
		// a plain post afterwards carries no voice
		((TextView) a.findViewById(R.id.edtContent_Discuss)).setText("Hoc moi ngay mot it");
		a.findViewById(R.id.btnSend_Discuss).performClick();
		assertCount(lsv, 2);
		// The stored attachment is an empty string, so the earlier voice does not stick to the
		// next post.
		assertEquals("", board().get(0).getAttachment());
	}

	@Test
	public void postNeedsLoginAndTenCharacters() throws Exception {
		DiscussTabsMain a = openBoard();
		TextView edt = a.findViewById(R.id.edtContent_Discuss);
		View send = a.findViewById(R.id.btnSend_Discuss);
		// Nine characters with surrounding spaces are rejected, so the spaces do not count towards
		// the ten-character minimum.
		edt.setText("  123456789  ");
		send.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.mes10char), toast());
		// Exactly ten characters is enough, and the post is stored as typed.
		edt.setText("1234567890");
		send.performClick();
		ListView lsv = a.findViewById(R.id.lsvConversion_Discuss);
		assertCount(lsv, 1);
		assertEquals(1, board().size());
		assertEquals("1234567890", board().get(0).getContent());

		Public.myUser = null;
		edt.setText("Mot bai viet du dai");
		send.performClick();
		// With no logged-in user, Send starts LoginActivity for a result, and the board count
		// stays at 1.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(1, board().size());
	}

	@Test
	public void boardLoadsPageByPageAtTheEnd() throws Exception {
		for (int i = 1; i <= 25; i++) {
			post(bob, "Bai viet so " + i, null);
		}
		DiscussTabsMain a = Robolectric.buildActivity(DiscussTabsMain.class).setup().get();
		ListView lsv = a.findViewById(R.id.lsvConversion_Discuss);
		// 25 posts are stored, but the first page shows only 10, newest first, so row 0 is post
		// 25.
		assertTrue(waitFor(() -> lsv.getCount() == 10));
		assertEquals("Bai viet so 25", text(lsv, 0, R.id.tvwContent_LsvDiscussRowItem));
		// Each scroll to the end loads one more page: 10 → 20 → 25. The last scroll finds nothing
		// more and stays at 25, with post 1 at row 24.
		for (int n : new int[] { 20, 25, 25 }) {
			lsv.setSelection(lsv.getCount() - 1);
			assertCount(lsv, n);
		}
		assertEquals("Bai viet so 1", text(lsv, 24, R.id.tvwContent_LsvDiscussRowItem));
		// after each Refresh the first page's end, on screen, loads the second; then the rest follows
		for (int n : new int[] { 20, 20 }) {
			a.findViewById(R.id.btnRefesh_Discuss).performClick();
			assertTrue(waitFor(() -> lsv.getVisibility() == View.VISIBLE));
			assertCount(lsv, n);
		}
		// One more scroll to the end loads the rest, back to all 25.
		lsv.setSelection(lsv.getCount() - 1);
		assertCount(lsv, 25);
	}

	@Test
	public void aPostPushedToThisPhoneArrives() throws Exception {
		DiscussTabsMain a = openBoard();
		ListView lsv = a.findViewById(R.id.lsvConversion_Discuss);
		ObjUser chi = login("p9_chi", "chi-phone");
		// bob's app posts, then pushes the post to the users it lists
		ObjDiscuss d = post(bob, "Tin moi tu bob day", null);
		// A push whose list holds only chi must not reach this phone: no row may appear within 500
		// ms.
		assertTrue(new DiscussServer("chat").sendDiscussMqtt(d, bob, new ArrayList<>(Arrays.asList(chi)), Public.appContent));
		assertFalse(waitFor(() -> lsv.getCount() > 0, 500));
		// The same post pushed again with me in the list does arrive, showing the author and the
		// text.
		assertTrue(new DiscussServer("chat").sendDiscussMqtt(d, bob, new ArrayList<>(Arrays.asList(chi, me)), Public.appContent));
		assertCount(lsv, 1);
		assertEquals("p9_bob", text(lsv, 0, R.id.tvwUserName_LsvDiscussRowItem));
		assertEquals("Tin moi tu bob day", text(lsv, 0, R.id.tvwContent_LsvDiscussRowItem));
	}

	@Test
	public void loginAndLogoutPushesAddAndRemoveAUser() throws Exception {
		DiscussTabsMain a = openBoard();
		AbsListView grid = a.findViewById(R.id.grdUser_TabUsers);
		Object tab = DiscussTabsMain.arrArg.get(1).getFragment();
		// once the tab's load of more at its end is done
		assertTrue(waitFor(() -> !(Boolean) ReflectionHelpers.getField(tab, "loadingMore")
				&& (Integer) ReflectionHelpers.getField(tab, "mPrevTotalItemCount") == grid.getCount()));
		// Taken only after the tab's own load at the end has finished, so that load cannot change
		// the count while this test runs.
		int before = grid.getCount();
		// dung's app tells the users it lists (me) that dung came online, then went away
		ObjUser dung = new AccountServer().selectUser(Accounts.register("p9_dung", "123456").id);
		// A login push adds dung to this tab at index 0 of User.arrUser; the logout push removes
		// dung again.
		assertTrue(new AccountServer().sendInfoUserLogin_Mqtt(dung, new ArrayList<>(Arrays.asList(me))));
		assertCount(grid, before + 1);
		assertEquals("p9_dung", User.arrUser.get(0).getUsername());
		assertTrue(new AccountServer().sendInfoUserLogOut__Mqtt(dung, new ArrayList<>(Arrays.asList(me))));
		assertCount(grid, before);
		assertTrue(User.arrUser.stream().noneMatch(u -> u.getUsername().equals("p9_dung")));
		// Refresh asks for Wi-Fi
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// With Wi-Fi reported as connected, Refresh reloads the users, and the count stays at the
		// value from before dung came online.
		a.findViewById(R.id.btnRefesh_User).performClick();
		assertCount(grid, before);
	}

	/**
	 * Opens the board once it has loaded: the users without me (else my post is pushed back to me too), and the posts with the
	 * load of more that the list's end starts (else that load can pick up a post made after it began).
	 */
	private static DiscussTabsMain openBoard() throws InterruptedException {
		// The wait reads two fields of the board fragment through reflection. loadingMore must be
		// false, and mPrevTotalItemCount must equal the list's count, meaning the load at the
		// list's end has finished.
		DiscussTabsMain a = Robolectric.buildActivity(DiscussTabsMain.class).setup().get();
		Object board = DiscussTabsMain.arrArg.get(0).getFragment();
		ListView lsv = a.findViewById(R.id.lsvConversion_Discuss);
		assertTrue(waitFor(() -> a.findViewById(R.id.grdUser_TabUsers).getVisibility() == View.VISIBLE && lsv.getVisibility() == View.VISIBLE
				&& !(Boolean) ReflectionHelpers.getField(board, "loadingMore")
				&& (Integer) ReflectionHelpers.getField(board, "mPrevTotalItemCount") == lsv.getCount()));
		return a;
	}

	private ObjUser login(String name, String deviceId) {
		// Registers the name only if Accounts has none, so a second login for the same name does
		// not register it again. Every account gets the same password.
		if (Accounts.find(name) == null) {
			Accounts.register(name, "123456");
		}
		return new AccountServer().login(name, "123456", APP, deviceId, "Robolectric", "15");
	}

	/** What the user's own app sends to the portal. */
	private ObjDiscuss post(ObjUser u, String text, String voice) {
		ObjDiscuss d = new ObjDiscuss();
		d.setContent(text);
		d.setAttachment(voice);
		// The send must succeed. The post object is returned so the push test can send the same
		// post again.
		assertTrue(new DiscussServer().sendDiscuss(d, u, Public.appContent));
		return d;
	}

	/** What the sender's Chat does: store the message, then push it to the receiver. */
	private void message(ObjUser from, ObjUser to, String text) {
		ObjMsg m = new ObjMsg();
		m.setContent(text);
		assertTrue(new MsgServer().sendMsg(m, from, to, Public.appContent));
		// The push result is not checked here. Idling the main looper lets an open screen handle
		// the pushed message before the caller reads any views.
		new MsgServer("chat").sendMsgMqtt(m, from, to, Public.appContent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the stored posts from offset 0, newest first, as the tests above rely on.
	 */
	private static ArrayList<ObjDiscuss> board() {
		ArrayList<ObjDiscuss> all = new ArrayList<>();
		new DiscussServer().selectDiscuss(all, Public.appContent, 0);
		return all;
	}

	private static View row(ListView lsv, int i) {
		// Rows on screen are children offset by the first visible position (first visible 5, i = 7
		// → child 2). A row that is off screen is built fresh from the adapter with no view to
		// reuse.
		View v = lsv.getChildAt(i - lsv.getFirstVisiblePosition());
		return v != null ? v : lsv.getAdapter().getView(i, null, lsv);
	}

	private static String text(ListView lsv, int i, int id) {
		return ((TextView) row(lsv, i).findViewById(id)).getText().toString();
	}

	/** Waits for n rows, then sees that no more come. */
	private static void assertCount(AbsListView lsv, int n) throws InterruptedException {
		// First waits for n rows. The second wait must time out over 500 ms, so a late load that
		// goes past n still fails the check.
		assertTrue(waitFor(() -> lsv.getCount() == n));
		assertFalse(waitFor(() -> lsv.getCount() != n, 500));
	}

	private static String toast() {
		// Reads the text from the tvwText_CustomToast view inside the latest toast, not from a
		// plain toast message.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvwText_CustomToast)).getText().toString();
	}
}
