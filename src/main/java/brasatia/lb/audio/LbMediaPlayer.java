/*
 * Plays one audio URL at a time through a fresh MediaPlayer and reports the end to an optional
 * ReadyListener. Each play releases the previous player first, prepares the new one asynchronously
 * and starts it when ready. Finishing and failing both release the player and call the listener.
 */
package brasatia.lb.audio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/**
 * Plays one sound url and tells the listener when it ends.
 */
public class LbMediaPlayer {
	private static final String tag = LbMediaPlayer.class.getCanonicalName();

	private Activity mActivity;
	private MediaPlayer mediaPlayer;
	private ReadyListener readyListener;

	public interface ReadyListener {
		void onCompletion();
	}

	public LbMediaPlayer(Activity activity, ReadyListener readyListener) {
		this.mActivity = activity;
		this.readyListener = readyListener;
	}

	public void play(String url) {
		stop();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
				if (readyListener != null)
					readyListener.onCompletion();
			}
		});
		try {
			mediaPlayer.setDataSource(mActivity, Uri.parse(url));
			// prepareAsync returns at once; until onPrepared starts playback, isPlaying stays
			// false.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e(tag, e.toString());
			// A failed setup still calls onCompletion, so callers reset their play state as if the
			// clip had ended.
			stop();
			if (readyListener != null)
				readyListener.onCompletion();
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}
}
