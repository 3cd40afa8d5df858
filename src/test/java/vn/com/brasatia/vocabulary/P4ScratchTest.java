package vn.com.brasatia.vocabulary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import brasatia.sound.Sound;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"brasatia.timer", "brasatia.service"})
public class P4ScratchTest {
	@Test(timeout = 60000)
	public void loop() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		Sound s = new Sound(RuntimeEnvironment.getApplication(), R.raw.bgotther);
		s.loop(true);
		s.play();
		long t = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.err.println("P4 2s took ms " + (System.nanoTime() - t) / 1000000);
		t = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		System.err.println("P4 20s took ms " + (System.nanoTime() - t) / 1000000);
	}
}
