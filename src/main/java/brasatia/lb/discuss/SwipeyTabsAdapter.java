/*
 * Supplies SwipeyTabs with a tab count and one label view per position.
 */
package brasatia.lb.discuss;

import android.widget.TextView;

public interface SwipeyTabsAdapter {

	TextView getTab(int position, SwipeyTabs root);

	int getCount();
}
