/*
 * Declares what a sliding-menu host activity offers: setting the behind view from a layout id or
 * view, reaching its SlidingMenu, and showing or toggling content and menus.
 */
package brasatia.lb.customview;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

    public void setBehindContentView(int id);

    public void setBehindContentView(View v, ViewGroup.LayoutParams params);

    public void setBehindContentView(View v);

    public SlidingMenu getSlidingMenu();

    public void showContent();

    public void showMenu();

    public void showSecondaryMenu();

    public void toggle();

    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
