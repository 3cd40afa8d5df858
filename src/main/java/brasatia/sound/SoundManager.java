/*
 * Plays the app's sound effects and background track. Each effect is loaded once into a static
 * Sound that every SoundManager instance shares. Each effect plays only while the "KEY_MUSICOP"
 * preference is false, and false is also the default when the preference is unset.
 * startMusicBackground2 does not check that preference and is controlled only by its isPlay
 * argument.
 */
package brasatia.sound;

import android.content.Context;

import brasatia.lb.sharepref.LbSharePref;

import vn.com.brasatia.vocabulary.R;

public class SoundManager {
	/**
	 * Static fields keep each loaded Sound across instances, so a new SoundManager does not reload
	 * a clip.
	 */
	private static Sound musicBackground2 = null;
	private static Sound musicBackground = null;
	private static Sound soundClick = null;
	private static Sound soundClick2 = null;
	private static Sound soundTick = null;
	private static Sound soundSelectgame = null;
	private static Sound soundTrue = null;
	private static Sound soundWrong = null;
	private static Sound soundShowDialog = null;
	private LbSharePref lbSharePref;
	private Context mContext;

	public SoundManager(Context ac) {
		lbSharePref = new LbSharePref(ac);
		mContext = ac;
	}

	/**
	 * isPlay works the other way round from its name: false starts or resumes the looping track,
	 * and true pauses it.
	 */
	public void startMusicBackground2(Context mContext, boolean isPlay) {
		if (!isPlay && musicBackground2 == null) {
			try {
				musicBackground2 = new Sound(mContext, R.raw.bgotther);
				musicBackground2.loop(true); 
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!musicBackground2.isPlay()) {
				musicBackground2.play();
			}
		}
		// When isPlay is true, the && stops before musicBackground2 is read, so a null track is
		// not touched here.
		if (!isPlay && !musicBackground2.isPlay()) {
			musicBackground2.play();
		}
		if (isPlay && musicBackground2 != null) {
			musicBackground2.pause();
		}
	}

	public void startSoundTick() {
		// true turns the effects off; with false or an unset preference, the sound is created on
		// first use and then played.
		boolean VALUE_MUSICOP =lbSharePref.getBoolean("KEY_MUSICOP", false);
		if (!VALUE_MUSICOP) {
			if (soundTick == null) {
				soundTick = new Sound(mContext, R.raw.btntick);
			}
			soundTick.play();
		}
	}
	
	public void startSoundClick() {
		boolean VALUE_MUSICOP =lbSharePref.getBoolean("KEY_MUSICOP", false);
		if (!VALUE_MUSICOP) {
			if (soundClick == null) {
				soundClick = new Sound(mContext, R.raw.btnclick);
			}
			soundClick.play();
		}
	}
	public void startSoundClick2() {
		boolean VALUE_MUSICOP =lbSharePref.getBoolean("KEY_MUSICOP", false);
		if (!VALUE_MUSICOP) {
			if (soundClick2 == null) {
				soundClick2 = new Sound(mContext, R.raw.btnclick3);
			}
			soundClick2.play();
		}
	}
	public void startSoundSelectGame() {
		boolean VALUE_MUSICOP =lbSharePref.getBoolean("KEY_MUSICOP", false);
		if (!VALUE_MUSICOP) {
			if (soundSelectgame == null) {
				soundSelectgame = new Sound(mContext, R.raw.selectgame);
			}
			soundSelectgame.play();
		}
	}
	public void startSoundWrong() {
		boolean VALUE_MUSICOP =lbSharePref.getBoolean("KEY_MUSICOP", false);
		if (!VALUE_MUSICOP) {
			if (soundWrong == null) {
				soundWrong = new Sound(mContext, R.raw.wrong);
			}
			soundWrong.play();
		}
	}
	public void startSoundTrue() {
		boolean VALUE_MUSICOP =lbSharePref.getBoolean("KEY_MUSICOP", false);
		if (!VALUE_MUSICOP) {
			if (soundTrue == null) {
				soundTrue = new Sound(mContext, R.raw.soundtrue);
			}
			soundTrue.play();
		}
	}
	public void startSoundShowDialog() {
		boolean VALUE_MUSICOP =lbSharePref.getBoolean("KEY_MUSICOP", false);
		if (!VALUE_MUSICOP) {
			if (soundShowDialog == null) {
				soundShowDialog = new Sound(mContext, R.raw.showdialog);
			}
			soundShowDialog.play();
		}
	}
}
