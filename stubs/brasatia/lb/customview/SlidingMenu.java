// Stand-in for the third-party SlidingMenu view named by SlidingActivityBase (the type only).
package brasatia.lb.customview;

import android.content.Context;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public SlidingMenu(Context context) {
		super(context);
	}
}
