package brasatia.lb.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import brasatia.lb.R;

/**
 * A popup message shown under an anchor view. It closes on an outside tap or back, and also on a
 * tap on the text when setDismisonClickText(true).
 */
public class MessageVIew {
	private PopupWindow mPopup;
	private TextView tvwMessage;
	private boolean isDismisonClickText = false;

	public MessageVIew(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_message, null);
		tvwMessage = (TextView) view.findViewById(R.id.tvwMessageView);
		tvwMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDismisonClickText)
					mPopup.dismiss();
			}
		});
		mPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		mPopup.setOutsideTouchable(true);
	}

	public void setContent(int resId) {
		tvwMessage.setText(resId);
	}

	public void setDismisonClickText(boolean isDismisonClickText) {
		this.isDismisonClickText = isDismisonClickText;
	}

	public void show(View anchor) {
		mPopup.showAsDropDown(anchor);
	}
}
