/*
 * Shows a themed progress dialog whose message comes from a string resource id, a literal string,
 * or the layout's own text when neither is given.
 */
package brasatia.lb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import brasatia.lb.R;

public class DialogProgress extends Dialog {
	private String textStr = "";
	private int textInt = -1;

	public DialogProgress(Activity macti) {
		super(macti, R.style.DialogTheme);
	}

	public DialogProgress(Activity macti, int text) {
		super(macti, R.style.DialogTheme);
		textInt = text;
	}

	public DialogProgress(Activity macti, String text) {
		super(macti, R.style.DialogTheme);
		textStr = text;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		init();
	}

	private void init() {
		TextView tvwMess = (TextView) findViewById(R.id.tvwMess_DialogProgress);
		// A resource id wins over a string. -1 and an empty string each mean unset, which leaves
		// the layout's default text.
		if (textInt != -1)
			tvwMess.setText(textInt);
		else {
			if (!textStr.equals(""))
				tvwMess.setText(textStr);
		}
	}
}
