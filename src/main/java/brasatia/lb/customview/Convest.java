/*
 * Converts dp to whole pixels, rounding by display density; a null context returns 14 pixels.
 */
package brasatia.lb.customview;

import android.content.Context;

public class Convest {
   public static int getDP(Context mContext, float dp) {
      int DP = 14;
      if (mContext != null) {
         final float scale = mContext.getResources().getDisplayMetrics().density;
         DP = (int) (dp * scale + 0.5f);
      }
      return DP;
   }
}
