package brasatia.sound;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One raw sound resource played through a MediaPlayer.
 */
public class Sound {
	private MediaPlayer mPlayer;

	public Sound(Context context, int rawRes) {
		mPlayer = MediaPlayer.create(context, rawRes);
	}

	/**
	 * Starts, or restarts from the beginning when already playing.
	 */
	public void play() {
		if (mPlayer.isPlaying())
			mPlayer.seekTo(0);
		mPlayer.start();
	}

	public void pause() {
		if (mPlayer.isPlaying())
			mPlayer.pause();
	}

	public void loop(boolean looping) {
		mPlayer.setLooping(looping);
	}

	public boolean isPlay() {
		return mPlayer.isPlaying();
	}
}
