/*
 * Loads typefaces bundled in the app's assets under fonts/, through the Context given at
 * construction; each call creates a new Typeface object.
 */
package brasatia.lb.font;

import android.content.Context;
import android.graphics.Typeface;

public class LbFontManager {
	private Context mContext;
	
	public LbFontManager(Context cont){
		mContext = cont;
	}
	
	public Typeface getFontIPA(){
		Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/lsansuni.ttf");
		return font;
	}
	
	public Typeface getFont(String nameFont){
		Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/"+nameFont);
		return font;
	}
}
