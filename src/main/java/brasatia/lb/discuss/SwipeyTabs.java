/*
 * Builds its labels from a SwipeyTabsAdapter, then highlights the current label in white and
 * scrolls so it sits centred. setAdapter rebuilds the labels and reapplies the last position. As a
 * ViewPager page listener, only onPageSelected acts; scroll progress is ignored.
 */
package brasatia.lb.discuss;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

// A scrollable row of the adapter's tabs that follows the ViewPager
public class SwipeyTabs extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int COLOR_TEXT = Color.LTGRAY;
	private static final int COLOR_TEXT_SELECTED = Color.WHITE;

	private LinearLayout lnlTabs;
	private SwipeyTabsAdapter mAdapter;
	private int mCurrentPos = 0;

	public SwipeyTabs(Context context) {
		this(context, null);
	}

	public SwipeyTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		lnlTabs = new LinearLayout(context);
		lnlTabs.setOrientation(LinearLayout.HORIZONTAL);
		addView(lnlTabs);
	}

	public void setAdapter(SwipeyTabsAdapter adapter) {
		mAdapter = adapter;
		lnlTabs.removeAllViews();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				lnlTabs.addView(mAdapter.getTab(i, this));
			}
		}
		// Reapplies the stored position to the new labels; a position past the end leaves every
		// label unselected and does not scroll.
		setCurrentItem(mCurrentPos);
	}

	public void setCurrentItem(int position) {
		mCurrentPos = position;
		for (int i = 0; i < lnlTabs.getChildCount(); i++) {
			// Every child comes from getTab, so each is a TextView.
			TextView tab = (TextView) lnlTabs.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? COLOR_TEXT_SELECTED : COLOR_TEXT);
		}
		final View current = lnlTabs.getChildAt(position);
		if (current != null) {
			// Posted so the child's left edge and width are read after layout. For example, left
			// 300 and width 100 in a 400-wide strip scrolls to 150, which centres the label.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
