/*
 * Reads display size from an Activity, sets title and fullscreen window flags, and classifies a
 * recorded touch path as a tap or a horizontal swipe. The Display used by getHeight and getWidth
 * is captured once in the constructor.
 */
package brasatia.lb.screen;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import brasatia.lb.obj.ObjPoint;

import java.util.ArrayList;

public class LbScreen {

	public static final int MOVE_DISTANCE = 10;
	public static final int MOVE_RIGHT_TO_LEFT = 1;
	public static final int MOVE_LEFT_TO_RIGHT = 2;
	public static final int CLICK_ACTION = 3;
	
	private Activity mActivity;
	private Display display;	
	
	public LbScreen(Activity activity){
		this.mActivity = activity;
		display = ((WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
	}
	
	
	// lấy kích thước thiết bị
	public int[] getDemissions(){
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heightPixels = dm.heightPixels;
		int widthhPixels = dm.widthPixels;
		// Height comes first: index 0 is height, index 1 is width.
		return new int[]{heightPixels,widthhPixels};
	}
	
	public int getHeight(){
		return display.getHeight();
	}
	
	public int getWidth(){
		return display.getWidth();
	}
	
	/**
	 * requestWindowFeature only takes effect before the Activity's content view is set, so both
	 * window methods must run before that.
	 */
	public static void fullScreen(Activity activity){
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public static void hideTitle(Activity activity){
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * Only the first and last points count. Equal ends give CLICK_ACTION; otherwise horizontal
	 * travel must exceed MOVE_DISTANCE, e.g. x 100 to 115 gives MOVE_LEFT_TO_RIGHT, while x 100 to
	 * 108 gives -1. A null list or fewer than two points also gives -1.
	 */
	public int getActionTouch(ArrayList<ObjPoint> arrTaoDo){
		int kq = -1;
		if(arrTaoDo != null && arrTaoDo.size() >= 2){
			ObjPoint points_first = arrTaoDo.get(0);
			ObjPoint points_next = arrTaoDo.get(arrTaoDo.size() - 1);
			if(points_first.getX() == points_next.getX() && points_first.getY() == points_next.getY()){
				kq = CLICK_ACTION;
			}else if(Math.abs(points_first.getX() - points_next.getX()) > MOVE_DISTANCE){
				if(points_first.getX() < points_next.getX()){
					kq = MOVE_LEFT_TO_RIGHT;
				}else{
					kq = MOVE_RIGHT_TO_LEFT;
				}
			}else{
				kq = -1;
			}			
		}		
		return kq;		
	}
}
