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

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu of ActionItems, shown below an anchor view.
 */
public class QuickAction {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private Activity mActivity;
	private PopupWindow mWindow;
	private ViewGroup mTrack;
	private int mOrientation;
	private List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public QuickAction(Activity activity, int orientation, boolean flag) {
		mActivity = activity;
		mOrientation = orientation;
		View root = LayoutInflater.from(activity).inflate(
				orientation == HORIZONTAL ? R.layout.popup_horizontal : R.layout.popup_vertical, null);
		mTrack = (ViewGroup) root.findViewById(R.id.tracks);

		mWindow = new PopupWindow(activity);
		mWindow.setContentView(root);
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void addActionItem(final ActionItem action) {
		final int pos = actionItems.size();
		actionItems.add(action);

		View container = LayoutInflater.from(mActivity).inflate(
				mOrientation == HORIZONTAL ? R.layout.action_item_horizontal : R.layout.action_item_vertical,
				mTrack, false);
		ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		TextView text = (TextView) container.findViewById(R.id.tv_title);

		if (action.getIcon() > 0) {
			img.setImageResource(action.getIcon());
		} else {
			img.setVisibility(View.GONE);
		}
		if (action.getTitleStr() != null) {
			text.setText(action.getTitleStr());
		} else if (action.getTitle() > 0) {
			text.setText(action.getTitle());
		} else {
			text.setVisibility(View.GONE);
		}

		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
				}
				if (!action.isSticky()) {
					mWindow.dismiss();
				}
			}
		});
		container.setFocusable(true);
		container.setClickable(true);
		mTrack.addView(container);
	}

	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}
}
