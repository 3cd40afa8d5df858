/*
 * Bound service that keeps one countdown chronometer and one sound manager, so activities can
 * reach them through LocalBinder.getService(). timeStart and timeStop switch the shared
 * Constants.isFinish flag, so a second start while running, or a second stop while stopped, does
 * nothing. setChronometer must be called before timeStart or timeStop.
 */
package brasatia.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import brasatia.constants.Constants;
import brasatia.sound.SoundManager;
import brasatia.timer.CountdownChronometer;

public class MediaPlayerService extends Service {
	/**
	 * Countdown length in milliseconds: 4*60*1000 = 240000, which is four minutes.
	 */
	public  static int playTime=4*60*1000;
	private CountdownChronometer chronometer;
	
	public CountdownChronometer getChronometer() {
		return chronometer;
	}

	public void setChronometer(CountdownChronometer chronometer) {
		this.chronometer = chronometer;
	}
	public void timeStart(){
		if(Constants.isFinish){
			// The base is an end time, not a start time, for example now + 240000 ms.
			chronometer.setBase(System.currentTimeMillis()+playTime);
			chronometer.start();
			Constants.isFinish=false;
		}
	}
	public void timeStop(){
		if(!Constants.isFinish){
			chronometer.stop();
			Constants.isFinish=true;
		}
	}
	private SoundManager soundManager;
	public SoundManager getSoundManager() {
		return soundManager;
	}

	/**
	 * The Activity is used only on the first call; after that the existing SoundManager is kept.
	 */
	public void setSoundManager(Activity mActivity) {
		if(soundManager==null){
			this.soundManager = new SoundManager(mActivity);
		}
	}

	public final IBinder localBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public MediaPlayerService getService() {
			return MediaPlayerService.this;
		}
	}
	@Override
	public void onCreate() {
		
	}
	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}
}
