package vn.com.brasatia.vocabulary;

import android.content.ComponentName;
import android.os.Environment;

import brasatia.service.MediaPlayerService;
import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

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
			WebServer.add(new standin.UpdateHost(root));
		}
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

	/** The folder the stand-in serves files from. */
	public static File root() {
		return new File(System.getProperty(ROOT));
	}
}
