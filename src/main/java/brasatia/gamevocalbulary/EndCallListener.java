package brasatia.gamevocalbulary;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import brasatia.lb.sharepref.LbSharePref;
import brasatia.service.MediaPlayerService;

public class EndCallListener extends PhoneStateListener {
	
	private Activity mActivity;
	private MediaPlayerService mediaPlayerService;
	
	public void setCellListener(Activity mActivity, MediaPlayerService mediaPlayerService){
		this.mActivity = mActivity;
		this.mediaPlayerService = mediaPlayerService;
		
		TelephonyManager mTM = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		mTM.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		 if(TelephonyManager.CALL_STATE_RINGING == state){ //Thực hiện các thao tác lúc nhận cuộc gọi ở đây. 
			 if(mediaPlayerService != null){
			 	mediaPlayerService.getSoundManager().startMusicBackground2(mActivity, true);
			 }
		 }
		 
		 if(TelephonyManager.CALL_STATE_OFFHOOK == state){ //Thực hiện các thao tác lúc nhấc máy trả lời cuộc gọi ở đây.
			 if(mediaPlayerService != null){
				 mediaPlayerService.getSoundManager().startMusicBackground2(mActivity, true);
			 }
		 }
		 
		 if(state == TelephonyManager.CALL_STATE_IDLE){  //Thực hiện các thao tác lúc kết thúc cuộc gọi ở đây.
			 if(mediaPlayerService != null){
				boolean music = new LbSharePref(mActivity).getBoolean("KEY_MUSICOPBG", false);		    
				mediaPlayerService.getSoundManager().startMusicBackground2(mActivity, music);
			 }
		 }
	 }
}
