package brasatia.lb.view;

import android.graphics.Paint;
import android.widget.TextView;

public class LbView {

	public boolean isSingleLine(TextView textView, String newText) {
		// get the paint from the textview
		Paint paint = textView.getPaint();
		// get the width of the text on screen
		float textWidth = paint.measureText(newText);
		return (textWidth <= textView.getMeasuredWidth());
	}
}
