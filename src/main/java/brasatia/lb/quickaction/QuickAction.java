/*
 * Shows a popup list of actions under an anchor view. The constructor inflates the popup layout
 * and keeps its track container. Each addActionItem call appends a row built from an ActionItem's
 * icon and title. Clicking a row calls the listener with the row's index and action id, then
 * closes the popup. Set the listener before any row can be clicked, because the click handler
 * calls it without a null check.
 */
package brasatia.lb.quickaction;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import brasatia.lb.R;

/**
 * Vertical popup menu of ActionItems, shown below an anchor view.
 */
public class QuickAction {
	private Activity mActivity;
	private PopupWindow mWindow;
	private ViewGroup mTrack;
	private OnActionItemClickListener mItemClickListener;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public QuickAction(Activity activity, int orientation, boolean flag) {
		mActivity = activity;
		View root = LayoutInflater.from(activity).inflate(R.layout.popup_vertical, null);
		mTrack = (ViewGroup) root.findViewById(R.id.tracks);

		mWindow = new PopupWindow(activity);
		mWindow.setContentView(root);
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable, here a fully transparent color, lets the popup handle outside
		// touches and the back key so it can be dismissed.
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void addActionItem(final ActionItem action) {
		// The row's index is the track's child count before this row is added, so the first row
		// gets 0 and the third gets 2.
		final int pos = mTrack.getChildCount();
		View container = LayoutInflater.from(mActivity).inflate(R.layout.action_item_vertical, mTrack, false);
		((ImageView) container.findViewById(R.id.iv_icon)).setImageResource(action.getIcon());
		((TextView) container.findViewById(R.id.tv_title)).setText(action.getTitle());

		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
				mWindow.dismiss();
			}
		});
		mTrack.addView(container);
	}

	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}
}
