package vn.com.brasatia.vocabulary;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import brasatia.gamevocalbulary.DownloadActivity;
import brasatia.service.MediaPlayerService;
import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.LevelData;
import standin.WebServer;

/** The host's part for tests and the start: the stand-in server with its level data, mounted storage, media info. */
public class TestHost {
	private static final String ROOT = "standin.root";

	/** Call from @Before: starts the server once per JVM; storage and media settings are reset per test, so set each time. */
	public static synchronized void start() throws Exception {
		if (System.getProperty(ROOT) == null) {
			File root = Files.createTempDirectory("standin").toFile();
			LevelData.build(RuntimeEnvironment.getApplication(), root);
			WebServer.start(root);
			System.setProperty(ROOT, root.getPath());
		}
		WebServer.add(new standin.UpdateHost(root()));
		WebServer.add(new standin.AdsHost(root()));
		WebServer.add(new standin.AccountPortal(root()));
		WebServer.add(new standin.GameServer(RuntimeEnvironment.getApplication())); WebServer.add(new standin.MoneyServer()); WebServer.add(new standin.Billing());
		WebServer.add(new standin.DiscussPortal()); WebServer.add(new standin.VoiceHost(root())); WebServer.add(new standin.PushHost(RuntimeEnvironment.getApplication()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// Every screen binds MediaPlayerService: hand it the real service's binder, as Android would.
		MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class), service.onBind(null));
	}

	/** Installs the dictionary app stand-in: its provider, its package at versionCode and its perso_dictionary/english_word.db. */
	public static void installDictionary(int versionCode) {
		Robolectric.setupContentProvider(standin.DictionaryProvider.class, standin.DictionaryProvider.AUTHORITY);
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = standin.DictionaryProvider.PACKAGE;
		info.versionCode = versionCode;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		standin.DictionaryProvider.writeWordDb(new File(Environment.getExternalStorageDirectory(), "perso_dictionary/english_word.db"));
	}

	/** A test step that may throw, for offline(). */
	public interface Step {
		void run() throws Exception;
	}

	/** Runs the step with the proxy pointed at a closed port, as on a device with no network; the stand-in answers again after. */
	public static void offline(Step step) throws Exception {
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			step.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** The folder the stand-in serves files from. */
	public static File root() {
		return new File(System.getProperty(ROOT));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		return waitFor(done, 30000);
	}

	/** Idles the main looper while worker threads go on, until done or at least millis have passed (counted in sleeps, whatever Robolectric's clock does). */
	public static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
		for (long left = millis / 20; ; left--) {
			idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (left <= 0) {
				return false;
			}
			Thread.sleep(20);
		}
	}

	/** Gets word.db as the app does: DownloadActivity runs until it finishes; returns what it started (MainActivity). */
	public static Intent download() throws InterruptedException {
		DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		assertTrue(waitFor(download::isFinishing, 60000));
		return shadowOf(download).getNextStartedActivity();
	}

	/** The text of the TextView with the id in the activity, dialog or view. */
	public static String text(Object screen, int id) {
		View v = screen instanceof Activity ? ((Activity) screen).findViewById(id)
				: screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((View) screen).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** The enabled letter button of the game showing the text. */
	public static Button letter(ViewGroup letters, String text) {
		for (int i = 0; i < letters.getChildCount(); i++) {
			Button b = (Button) letters.getChildAt(i).findViewById(R.id.btnButtonsItem);
			if (b.isEnabled() && text.equals(b.getText().toString())) {
				return b;
			}
		}
		throw new AssertionError(text);
	}

	public static void key(Activity activity, int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle();
	}
}
