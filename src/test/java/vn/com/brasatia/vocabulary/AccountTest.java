/*
 * Robolectric tests that drive the account screens through their views, starting from
 * MainActivity. They cover logging in, registering, the account screen, profile and password
 * changes, choosing an avatar, and each screen's input rules. Before each test, setUp starts
 * TestHost, clears the static session user Public.myUser, and builds a resumed MainActivity. The
 * helpers create a server-side user bound to this device, follow each click to the next screen by
 * building the activity from the intent it started, and use waitFor for replies that arrive
 * asynchronously. Assertions check the screens, the session user and the server's Accounts.User
 * record together.
 */
package vn.com.brasatia.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.brasatia.vocabulary.TestHost.text;
import static vn.com.brasatia.vocabulary.TestHost.waitFor;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import brasatia.gamevocalbulary.MainActivity;
import brasatia.lb.account.AccountActivity;
import brasatia.lb.account.AvataCameraActivity;
import brasatia.lb.account.ChangePassActivity;
import brasatia.lb.account.LoginActivity;
import brasatia.lb.account.RegisterActivity;
import brasatia.lb.account.UpdateActivity;
import brasatia.lb.device.Device;
import brasatia.lb.dialog.SelectAvataDialog;
import brasatia.lb.obj.Public;
import brasatia.lb.payment.BuyPhoneCardActivity;
import brasatia.lb.payment.PaymentAccountActivity;
import brasatia.obj.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.AccountPortal;
import standin.Accounts;

/**
 * The Robolectric runner builds and clicks real activities on the JVM; shadowOf exposes started
 * intents, activity results, dialogs and the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Kept so tests can pause and resume the main screen, which is how it shows a login or logout
	 * made on another screen.
	 */
	private ActivityController<MainActivity> mainCtl;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		// Public.myUser is static and outlives a test; clearing it keeps one test's login from
		// reaching the next.
		Public.myUser = null;
		// setup() runs create, start and resume, so the main screen is fully shown before any
		// click.
		mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainCtl.get();
	}

	/** Job 1: the device's user is offered, logs in with "remember", and the main screen greets it. */
	@Test
	public void logsInAndMainGreets() throws Exception {
		// The helper appends a number to the name, so the assertions use u.username rather than
		// the short name.
		Accounts.User u = deviceUser("lan", "matkhau1");
		logIn(u, true);

		assertEquals(u.username, Public.myUser.getUsername());
		assertEquals("matkhau1", Public.myUser.getPassword());
		// With remember checked, the login also stores the name and password in the default shared
		// preferences.
		assertEquals(u.username, PreferenceManager.getDefaultSharedPreferences(main).getString("username", null));
		assertEquals("matkhau1", PreferenceManager.getDefaultSharedPreferences(main).getString("password", null));
		// The server marks the user as logged in under this app's id.
		assertTrue(u.loggedIn.contains(Common.APPID));
		// The greeting is the R.string.hi text, one space, then the username.
		assertEquals(main.getString(R.string.hi) + " " + u.username, text(main, R.id.btnLogin_MainActivity));
	}

	/** Job 2: register (email and phone offered from the device), logged in, then the avatar screen. */
	@Test
	public void registersThenAvatarScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Phone permissions, a com.google account and a line number give RegisterActivity the
		// email and phone it prefills.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		shadowOf(AccountManager.get(app)).addAccount(new Account("hoa@gmail.com", "com.google"));
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("0912345678");
		// Appending the user count keeps the name unique: with three users stored, the suffix is
		// 3.
		String name = "hoa" + Accounts.all().size();

		RegisterActivity reg = openRegister();
		assertEquals("hoa@gmail.com", text(reg, R.id.edtEmail_RegisterActivity));
		assertEquals("0912345678", text(reg, R.id.edtPhone_RegisterActivity));
		ImageView okName = checkName(reg, name);
		// The name check answers asynchronously; a visible, enabled mark means the name is free.
		assertTrue(waitFor(() -> okName.getVisibility() == View.VISIBLE && okName.isEnabled()));
		type(reg, R.id.edtPassword_RegisterActivity, "mk2");
		type(reg, R.id.edtRePassword_RegisterActivity, "mk2");
		reg.findViewById(R.id.btnRegister_RegisterActivity).performClick();

		// A successful registration closes the form and starts AvataCameraActivity, which next
		// verifies.
		assertTrue(waitFor(reg::isFinishing));
		next(reg, AvataCameraActivity.class);
		Accounts.User u = Accounts.find(name);
		assertEquals("mk2", u.password);
		assertEquals("hoa@gmail.com", u.email);
		assertEquals("0912345678", u.phone);
		assertEquals(name, Public.myUser.getUsername());
		assertEquals("mk2", Public.myUser.getPassword());
		assertTrue(u.loggedIn.contains(Common.APPID));
	}

	/** Job 3: the account screen's name, money and avatar, its four handlers; logging out brings back the login button. */
	@Test
	public void accountScreenHandlersAndLogout() throws Exception {
		Accounts.User u = deviceUser("tuan", "mk3");
		// 50000 on the server appears on the screen as the double 50000.0.
		Accounts.giveMoney(u.username, 50000);
		// Picks the second stock avatar, stored under the avatar_default folder.
		u.avatar = "avatar_default/" + AccountPortal.STOCK.get(1);
		logIn(u, true);
		AccountActivity acc = openAccount();

		assertEquals(u.username, text(acc, R.id.tvwUserName_ActivityAccount));
		assertEquals("50000.0 \u0111\u1ed3ng", text(acc, R.id.tvwMoney_ActivityAccount));
		// The avatar loads asynchronously; it counts as shown once the view holds a
		// BitmapDrawable.
		assertTrue(waitFor(() -> showsImage(acc, R.id.imgAvatar_ActivityAccount)));
		acc.findViewById(R.id.btnAccountPay_ActivityAccount).performClick();
		// getNextStartedActivity removes the intent it returns, so each assertion sees the intent
		// started by the click just before it.
		assertEquals(PaymentAccountActivity.class.getName(), shadowOf(acc).getNextStartedActivity().getComponent().getClassName());
		acc.findViewById(R.id.btnMuaThe_ActivityAccount).performClick();
		assertEquals(BuyPhoneCardActivity.class.getName(), shadowOf(acc).getNextStartedActivity().getComponent().getClassName());
		acc.findViewById(R.id.btnUpdateAccount_ActivityAccount).performClick();
		// Building UpdateActivity here also consumes its intent, leaving none behind before the
		// logout.
		next(acc, UpdateActivity.class);

		acc.findViewById(R.id.btnLogoutAccount_ActivityAccount).performClick();
		// Logout closes the account screen and clears both the session user and the server's login
		// mark for this app.
		assertTrue(waitFor(acc::isFinishing));
		assertNull(Public.myUser);
		assertFalse(u.loggedIn.contains(Common.APPID));
		// a main screen created again in this process before one resumes
		assertNull(Public.appContent);
		// Creating another MainActivity must fill Public.appContent, which was null just before,
		// with this app's id.
		Robolectric.buildActivity(MainActivity.class).create();
		// After resume, the main button reads R.string.login again and, with no user, opens
		// LoginActivity.
		mainCtl.pause().resume();
		assertEquals(main.getString(R.string.login), text(main, R.id.btnLogin_MainActivity));
		assertEquals(Common.APPID, Public.appContent.getApp_id());
		main.findViewById(R.id.btnLogin_MainActivity).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 4: profile and password change for a user logged in without "remember". */
	@Test
	public void updatesProfileAndPassword() throws Exception {
		Accounts.User u = deviceUser("mai", "mk4");
		// Logged in without remember, so the update and the password change rely on the session
		// user alone.
		logIn(u, false);
		AccountActivity acc = openAccount();
		acc.findViewById(R.id.btnUpdateAccount_ActivityAccount).performClick();
		UpdateActivity up = next(acc, UpdateActivity.class);

		// UpdateActivity loads the profile asynchronously; the email field matching the server
		// record shows that the profile has arrived.
		assertTrue(waitFor(() -> u.email.equals(text(up, R.id.edtEmail_UpdateActivity))));
		assertEquals(u.username, text(up, R.id.tvwAccount_UpdateActivity));
		type(up, R.id.edtEmail_UpdateActivity, "mai.moi@mail.vn");
		type(up, R.id.edtPhone_UpdateActivity, "0987654321");
		up.findViewById(R.id.btnSubmit_UpdateActivity).performClick();
		assertTrue(waitFor(() -> up.getString(R.string.updatesuccess).equals(text(up, R.id.tvwMes_UpdateActivity))));
		// A successful update changes both the server record and the session user.
		assertEquals("mai.moi@mail.vn", u.email);
		assertEquals("0987654321", u.phone);
		assertEquals("0987654321", Public.myUser.getPhone());

		up.findViewById(R.id.btnChangePass_UpdateActivity).performClick();
		ChangePassActivity cp = next(up, ChangePassActivity.class);
		type(cp, R.id.edtPasswordOld_CPassActivity, "mk4");
		type(cp, R.id.edtPasswordNew_CPassActivity, "mk4moi");
		type(cp, R.id.edtRePassword_CPassActivity, "mk4moi");
		cp.findViewById(R.id.btnSubmit_CPassActivity).performClick();
		assertTrue(waitFor(() -> cp.getString(R.string.updatesuccess).equals(text(cp, R.id.tvwMes_CPassActivity))));
		// The new password reaches both the server and the session user.
		assertEquals("mk4moi", u.password);
		assertEquals("mk4moi", Public.myUser.getPassword());
	}

	/** Job 5: a camera picture, uploaded once the terms are accepted, becomes the avatar on the profile and account screens. */
	@Test
	public void cameraPictureBecomesAvatar() throws Exception {
		Accounts.User u = deviceUser("binh", "mk5");
		logIn(u, true);
		AccountActivity acc = openAccount();
		acc.findViewById(R.id.btnUpdateAccount_ActivityAccount).performClick();
		UpdateActivity up = next(acc, UpdateActivity.class);
		up.findViewById(R.id.btnChangeAvata_UpdateActivity).performClick();
		// peekNextStartedActivity leaves the intent in place for next, and the test keeps it to
		// answer UpdateActivity later.
		Intent toCamera = shadowOf(up).peekNextStartedActivity();
		AvataCameraActivity cam = next(up, AvataCameraActivity.class);

		cam.findViewById(R.id.btnCameraAvata_AvataCamera).performClick();
		Intent capture = shadowOf(cam).getNextStartedActivity();
		// The camera button asks for a picture with ACTION_IMAGE_CAPTURE; the reply carries a 40
		// by 40 red bitmap in the data extra.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Button ok = (Button) cam.findViewById(R.id.btnOk_AvataCamera);
		// OK stays disabled until the terms are read and accepted in the dialog.
		assertFalse(ok.isEnabled());
		cam.findViewById(R.id.btnReaded_AvataCamera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		assertTrue(ok.isEnabled());
		ok.performClick();

		assertTrue(waitFor(cam::isFinishing));
		// The upload is stored as the username plus .png under the test host's root folder.
		File stored = AccountPortal.uploaded(TestHost.root(), u.username + ".png");
		assertTrue(stored.isFile());
		// 0x89 is the first byte of the PNG signature, so the stored file holds PNG data.
		assertEquals((byte) 0x89, Files.readAllBytes(stored.toPath())[0]);
		// The server record now points at the uploaded file under avatar/.
		assertEquals("avatar/" + u.username + ".png", u.avatar);
		// Even a canceled camera result leads UpdateActivity to show the new avatar.
		shadowOf(up).receiveResult(toCamera, Activity.RESULT_CANCELED, null);
		assertTrue(waitFor(() -> showsImage(up, R.id.imgAvatar_UpdateActivity)));
		AccountActivity again = openAccount();
		assertTrue(waitFor(() -> showsImage(again, R.id.imgAvatar_ActivityAccount)));
	}

	/** Job 5, the other way: a stock avatar from SelectAvataDialog. */
	@Test
	public void stockAvatarFromDialog() throws Exception {
		Accounts.User u = deviceUser("cuc", "mk6");
		logIn(u, true);
		// Built directly, with no intent: the screen needs only the session user.
		AvataCameraActivity cam = Robolectric.buildActivity(AvataCameraActivity.class).setup().get();

		cam.findViewById(R.id.btnChoiceAvata_AvataCamera).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectAvataDialog && ShadowDialog.getLatestDialog().isShowing()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		// The dialog's grid lists every stock avatar.
		assertEquals(AccountPortal.STOCK.size(), grid.getAdapter().getCount());
		// Picking position 2 selects the third stock avatar, whose path is asserted below.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Button ok = (Button) cam.findViewById(R.id.btnOk_AvataCamera);
		assertTrue(waitFor(ok::isEnabled));
		// Once a stock avatar is chosen, the OK button's text becomes R.string.finish.
		assertEquals(cam.getString(R.string.finish), ok.getText().toString());
		ok.performClick();

		assertTrue(waitFor(cam::isFinishing));
		assertEquals("avatar_default/" + AccountPortal.STOCK.get(2), u.avatar);
		assertEquals(u.avatar, Public.myUser.getAvatar());
	}

	/** Login's rules: Validate flags an empty (or blank) field without asking the server; a wrong password shows loginunsuccess. */
	@Test
	public void loginEmptyFieldsAndWrongPassword() throws Exception {
		Accounts.User u = deviceUser("hung", "mk7");
		LoginActivity login = openLogin(u.username);
		ImageView vAcc = (ImageView) login.findViewById(R.id.imgValidateAcc_LoginActivity);
		ImageView vPass = (ImageView) login.findViewById(R.id.imgValidatePass_LoginActivity);

		// Spaces alone count as empty: the mark turns visible but disabled, and the message stays
		// empty.
		type(login, R.id.edtAccount_LoginActivity, "   ");
		login.findViewById(R.id.btnLogin_LoginActivity).performClick();
		assertTrue(vAcc.getVisibility() == View.VISIBLE && !vAcc.isEnabled());
		assertEquals("", text(login, R.id.tvwMes_LoginActivity));
		type(login, R.id.edtAccount_LoginActivity, u.username);
		// With the name filled, the name mark clears and the empty password is flagged instead.
		login.findViewById(R.id.btnLogin_LoginActivity).performClick();
		assertTrue(vAcc.isEnabled());
		assertTrue(vPass.getVisibility() == View.VISIBLE && !vPass.isEnabled());
		assertEquals("", text(login, R.id.tvwMes_LoginActivity));

		type(login, R.id.edtPassword_LoginActivity, "sai");
		login.findViewById(R.id.btnLogin_LoginActivity).performClick();
		// A wrong password shows R.string.loginunsuccess; the screen stays open and no session
		// user is set.
		assertTrue(waitFor(() -> login.getString(R.string.loginunsuccess).equals(text(login, R.id.tvwMes_LoginActivity))));
		assertFalse(login.isFinishing());
		assertNull(Public.myUser);
	}

	/** Register's rules: a taken name is flagged on leaving the field and refused on submit; the passwords must match. */
	@Test
	public void registerTakenNameAndPasswordMismatch() throws Exception {
		Accounts.User taken = deviceUser("long", "mk8");
		RegisterActivity reg = openRegister();
		// Moving the focus off the name field checks the name with the server.
		ImageView vName = checkName(reg, taken.username);
		assertTrue(waitFor(() -> reg.getString(R.string.accexisted).equals(text(reg, R.id.tvwMes_RegisterActivity))));
		assertFalse(vName.isEnabled());

		type(reg, R.id.edtPassword_RegisterActivity, "mk8");
		type(reg, R.id.edtRePassword_RegisterActivity, "mk9");
		reg.findViewById(R.id.btnRegister_RegisterActivity).performClick();
		// The password match is checked locally, so the message appears at once without waitFor.
		assertEquals(reg.getString(R.string.mes_repass_incorrect), text(reg, R.id.tvwMes_RegisterActivity));
		// The error moved the focus off the name field, which checks the name again: let that answer first.
		assertTrue(waitFor(() -> reg.getString(R.string.accexisted).equals(text(reg, R.id.tvwMes_RegisterActivity))));
		type(reg, R.id.edtRePassword_RegisterActivity, "mk8");
		reg.findViewById(R.id.btnRegister_RegisterActivity).performClick();
		// Submitting a taken name fails with regunsuccess and leaves the existing user's password
		// unchanged.
		assertTrue(waitFor(() -> reg.getString(R.string.regunsuccess).equals(text(reg, R.id.tvwMes_RegisterActivity))));
		assertFalse(reg.isFinishing());
		assertEquals("mk8", taken.password);
	}

	/** ChangePass's rules: the new passwords must match, and a wrong old password changes nothing. */
	@Test
	public void changePassMismatchAndWrongOldPassword() throws Exception {
		Accounts.User u = deviceUser("dung", "mk10");
		logIn(u, true);
		ChangePassActivity cp = Robolectric.buildActivity(ChangePassActivity.class).setup().get();

		type(cp, R.id.edtPasswordOld_CPassActivity, "mk10");
		type(cp, R.id.edtPasswordNew_CPassActivity, "moi10");
		type(cp, R.id.edtRePassword_CPassActivity, "khac10");
		cp.findViewById(R.id.btnSubmit_CPassActivity).performClick();
		// Mismatched new passwords are refused at once, before the server is asked.
		assertEquals(cp.getString(R.string.mes_repass_incorrect), text(cp, R.id.tvwMes_CPassActivity));
		// Now the new passwords match, but the old one is wrong.
		type(cp, R.id.edtPasswordOld_CPassActivity, "sai10");
		type(cp, R.id.edtRePassword_CPassActivity, "moi10");
		cp.findViewById(R.id.btnSubmit_CPassActivity).performClick();
		// Runs the main looper's pending tasks so the server's answer is shown before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(cp.getString(R.string.passoldsai), text(cp, R.id.tvwMes_CPassActivity));
		assertEquals("mk10", u.password);
		assertEquals("mk10", Public.myUser.getPassword());
	}

	/** A password with '&', '=' and a space logs in: each value goes to the server URL-encoded. */
	@Test
	public void passwordWithSeparatorsLogsIn() throws Exception {
		// '&', '=' and a space are the characters that split or break a raw query string.
		Accounts.User u = deviceUser("thu", "mk&1=2 3");
		logIn(u, false);
		assertEquals(u.username, Public.myUser.getUsername());
	}

	/** With no session user (the process was restored, or nobody logged in) the account screens close instead of crashing. */
	@Test
	public void accountScreensCloseWithoutUser() {
		// setUp cleared Public.myUser, so each screen finishes during setup.
		assertTrue(Robolectric.buildActivity(AccountActivity.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(UpdateActivity.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(ChangePassActivity.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(AvataCameraActivity.class).setup().get().isFinishing());
	}

	/** A new user of the stand-in, registered for this device so that LoginActivity offers it. */
	private Accounts.User deviceUser(String name, String password) {
		// The suffix is the number of users already stored, so names stay unique across tests.
		Accounts.User u = Accounts.register(name + Accounts.all().size(), password);
		// Binding the user to this device's id is what makes LoginActivity offer the name.
		u.deviceId = new Device(main).getDeviceId();
		// The email and phone are filled so the update test can wait for the email to appear.
		u.email = u.username + "@mail.vn";
		u.phone = "0901234567";
		return u;
	}

	/** MainActivity's login button opens LoginActivity; returns it once it offers the device's user. */
	private LoginActivity openLogin(String offered) throws InterruptedException {
		main.findViewById(R.id.btnLogin_MainActivity).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		// LoginActivity looks up the device's user asynchronously; wait until its account field
		// shows that user.
		assertTrue(waitFor(() -> offered.equals(text(login, R.id.edtAccount_LoginActivity))));
		return login;
	}

	private void logIn(Accounts.User u, boolean remember) throws InterruptedException {
		LoginActivity login = openLogin(u.username);
		type(login, R.id.edtPassword_LoginActivity, u.password);
		((CheckBox) login.findViewById(R.id.cbRemember_LoginActivity)).setChecked(remember);
		login.findViewById(R.id.btnLogin_LoginActivity).performClick();
		// The login screen finishes only on success.
		assertTrue(waitFor(login::isFinishing));
		// Pausing and resuming lets the main screen pick up the new session user.
		mainCtl.pause().resume();
	}

	private RegisterActivity openRegister() {
		// The main button opens LoginActivity only while nobody is logged in.
		main.findViewById(R.id.btnLogin_MainActivity).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		login.findViewById(R.id.btnRegister_LoginActivity).performClick();
		return next(login, RegisterActivity.class);
	}

	/** Types the name and moves the focus on, which checks it; returns the name's mark. */
	private static ImageView checkName(RegisterActivity reg, String name) {
		EditText account = (EditText) reg.findViewById(R.id.edtAccount_RegisterActivity);
		// Focus must be on the name field first, so that moving it to the password field is a
		// focus loss that triggers the check.
		account.requestFocus();
		account.setText(name);
		reg.findViewById(R.id.edtPassword_RegisterActivity).requestFocus();
		return (ImageView) reg.findViewById(R.id.imgValidateAcc_RegisterActivity);
	}

	private AccountActivity openAccount() {
		// With a user logged in, the main button opens AccountActivity instead of LoginActivity.
		main.findViewById(R.id.btnLogin_MainActivity).performClick();
		return next(main, AccountActivity.class);
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes and removes the latest started intent, checks its target class, and builds the
		// activity from that same intent so its extras arrive.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static boolean showsImage(Activity a, int id) {
		// An image counts as shown only when the view's drawable is a BitmapDrawable.
		return ((ImageView) a.findViewById(id)).getDrawable() instanceof BitmapDrawable;
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}
}
