/*
 * Hides the soft keyboard by passing the window token of a given view to the input method service
 * of the stored context.
 */
package brasatia.lb.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class LbKeyBoard {
	private Context mContext;
	
	public LbKeyBoard(Context cont){
		this.mContext = cont;
	}
	
	/**
	 * ham an ban phim
	 */
	public void hideKeyBoard(View v){
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
}
