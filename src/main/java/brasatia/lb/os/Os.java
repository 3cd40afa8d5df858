/*
 * Reports the Android API level of the running device through Build.VERSION.SDK_INT.
 */
package brasatia.lb.os;

import android.os.Build;

public class Os {
	
	
	public static int getAPILevel(){
		return Build.VERSION.SDK_INT;
	}
}
