/*
 * Static helpers for number text, screen-unit conversion and long-to-int narrowing; pxToDp and
 * dpToPx share a density factor cached from the first View passed in.
 */
package brasatia.lb.utils;

import android.app.Activity;
import android.view.View;

import java.text.NumberFormat;

public class Tools {
	
	public static String setMaximumFractionDigits(double digit){
		NumberFormat nf = NumberFormat.getInstance();
		// With zero fraction digits the default half-even rounding applies, so 2.5 gives "2" and
		// 3.5 gives "4"; grouping follows the default locale.
		nf.setMaximumFractionDigits(0);
		String s=nf.format(digit);
		return s;
	}
	
	private static boolean isInitialised = false ;
	private static float  pixelsPerOneDp ;

	private static void initialise(View view) 
	{
	    // ppi - pixels per inch
	    int ppi = view.getResources().getDisplayMetrics().densityDpi ;  
	    // Scaled against the 160 dpi baseline: at 480 dpi the factor is 3, so 30 px is 10 dp.
	    pixelsPerOneDp = ppi / 160f ;
	    isInitialised = true ;
	}

	public static float pxToDp(View view, float px) 
	{
	    if (!isInitialised) initialise(view) ;
	    return px / pixelsPerOneDp ;
	}

	public static float dpToPx(View view, float dp) 
	{
	    if (!isInitialised) initialise(view) ;
	    return pixelsPerOneDp * dp ;
	}
	
	
	public static int convertToDp(Activity act,int input){
		final float scale = act.getResources().getDisplayMetrics().density;
		// Multiplies by density and rounds by adding 0.5 before truncating, so 11 at density 1.5
		// gives 17 pixels.
		int pixels = (int) (input * scale + 0.5f);
		return pixels;
	}
	
	public static float pixelsToSp(Activity act, Float px) {
	    float scaledDensity = act.getResources().getDisplayMetrics().scaledDensity;
	    return px/scaledDensity;
	}
	
	public static int safeLongToInt(long l) {
	    if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
	        throw new IllegalArgumentException
	            (l + " cannot be cast to int without changing its value.");
	    }
	    return (int) l;
	}
}
