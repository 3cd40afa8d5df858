package brasatia.lb.account;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import brasatia.lb.R;

/**
 * Manager hiệu ứng viewflipper 
 */
public class ViewFlipperEffectsManager {
	private Activity activity;
	private ViewFlipper vfMainView;
	/**
	 * The two-argument constructor leaves this at TYPE_TRANS.
	 */
	int  type=TYPE_TRANS;
	public static final int TYPE_TRANS = 0;	 
     public static final int TYPE_TRANS2 = 1;
	/**
	 * 
	 * @param ac  activity mới 
	 * @param idVF viewfliper ở main activity
	 */
	public ViewFlipperEffectsManager(Activity ac, int idVF){
		this.activity=ac;
		vfMainView=(ViewFlipper)ac.findViewById(idVF);
		getAnimation();
	}
	/**
	 * 
	 * @param ac  activity mới 
	 * @param idVF viewfliper ở main activity
	 * @param type 0 : hiệu ứng 1 , 1 : hiệu ứng 2
	 */
	public ViewFlipperEffectsManager(Activity ac, int idVF, int type){
		this.activity=ac;
		this.type=type;
		vfMainView=(ViewFlipper)ac.findViewById(idVF);
		getAnimation();
	}
	Animation animUpLeft;
	Animation animDownLeft;
	Animation animUpRight;
	Animation animDownRight;
	
	/**
	 * Any type other than TYPE_TRANS or TYPE_TRANS2 leaves all four animations null.
	 */
	private void getAnimation(){
		if(this.type==TYPE_TRANS){
			animUpLeft = AnimationUtils.loadAnimation(activity, R.anim.trans_in_animation_left);
			animDownLeft = AnimationUtils.loadAnimation(activity, R.anim.trans_out_animation_left);
			
			animUpRight = AnimationUtils.loadAnimation(activity, R.anim.trans_in_animation_right);
			animDownRight = AnimationUtils.loadAnimation(activity, R.anim.trans_out_animation_right);
		}
		else if (this.type == TYPE_TRANS2) { 
            animUpLeft = AnimationUtils.loadAnimation(activity, R.anim.trans2_in_animation_left);
            animDownLeft = AnimationUtils.loadAnimation(activity, R.anim.trans2_out_animation_left); 

            animUpRight = AnimationUtils.loadAnimation(activity, R.anim.trans2_in_animation_right);
            animDownRight = AnimationUtils.loadAnimation(activity, R.anim.trans2_out_animation_right);
        }
		
	}
	/**
	 * Phương thức chuyển sang view trước đó của viewflipper
	 * @param childIndex view hiển thị, if childIndex=-1; view trước đó
	 */
	public void previousView(int childIndex){
		// Animations are set before switching so they apply to this switch.
		vfMainView.setInAnimation(animUpLeft);
		vfMainView.setOutAnimation(animDownLeft);
		// -1 steps back one child; any other value selects that child index directly.
		if(childIndex !=-1){
			vfMainView.setDisplayedChild(childIndex);
		}
		else{
			vfMainView.showPrevious();
		}
	}
	/**
	 * Phương thức chuyển sang view sau của viewflipper
	 * @param childIndex view hiển thị, if childIndex=-1; view sau
	 */
	public void nextView(int childIndex){
		// Same rule as previousView, using the right-hand animations.
		vfMainView.setInAnimation(animUpRight);
		vfMainView.setOutAnimation(animDownRight);
		if(childIndex !=-1){
			vfMainView.setDisplayedChild(childIndex);
		}
		else{
			// ViewFlipper wraps from the last child back to the first.
			vfMainView.showNext();
		}
	}
	public int getDisplayChild(){
		return vfMainView.getDisplayedChild();
	}
}
