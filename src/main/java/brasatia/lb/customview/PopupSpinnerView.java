/*
 * TextView that acts as a drop-down: tapping it opens a PopupWindow holding a ListView of the
 * current strings, sized to the view's width. setItems swaps the list and adapter and resets the
 * selection to the first entry. Tapping a row records it as selected, shows it as the text and
 * closes the popup. It then forwards the event to the caller's listener.
 */
package brasatia.lb.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import brasatia.lb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A text button that shows its items in a popup list when tapped. Picking an item shows it, keeps
 * its position, then calls the item click listener with getLv() as the parent.
 */
public class PopupSpinnerView extends TextView {
	private ListView lv;
	private PopupWindow mPopup;
	private List<String> mItems = new ArrayList<String>();
	/**
	 * Index into mItems of the entry shown; it is also 0 when the list is empty.
	 */
	private int mSelectedPosition = 0;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public PopupSpinnerView(Context context) {
		this(context, null);
	}

	public PopupSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lv = new ListView(context);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedPosition = position;
				setText(mItems.get(position));
				mPopup.dismiss();
				if (mOnItemClickListener != null)
					mOnItemClickListener.onItemClick(parent, view, position, id);
			}
		});
		// A focusable popup that accepts outside touches lets a tap outside or the back key close
		// it without a pick.
		mPopup = new PopupWindow(lv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setBackgroundDrawable(new ColorDrawable(0xff000000));
		mPopup.setOutsideTouchable(true);
		setClickable(true);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no items the tap does nothing, so an empty list is never shown.
				if (!mItems.isEmpty()) {
					mPopup.setWidth(getWidth());
					mPopup.showAsDropDown(PopupSpinnerView.this);
				}
			}
		});
	}

	/**
	 * Replaces the items and selects the first one.
	 */
	public void setItems(List<String> items) {
		// The field refers to the same list object passed in, and row clicks index into that list.
		mItems = items;
		lv.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.popup_spinner_item,
				R.id.tvwTitle_PopupSpinnerItem, items));
		mSelectedPosition = 0;
		setText(items.isEmpty() ? "" : items.get(0));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public ListView getLv() {
		return lv;
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}
}
