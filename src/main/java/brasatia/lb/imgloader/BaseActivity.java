package brasatia.lb.imgloader;

import android.app.Activity;

/**
 * Common base of the activities that show images; each subclass keeps its own ImageLoader.
 */
public abstract class BaseActivity extends Activity {
}
