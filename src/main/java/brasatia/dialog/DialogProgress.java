/*
 * Progress dialog whose message comes from a string resource id, a plain string, or the layout's
 * default.
 */
package brasatia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import vn.com.brasatia.vocabulary.R;

public class DialogProgress extends Dialog {

	private String textStr = "";
	/**
	 * -1 and the empty string mark "not given". A resource id wins over a string, and with neither
	 * the layout's text is kept.
	 */
	private int textInt = -1;

	public DialogProgress(final Activity macti) {
		super(macti, R.style.DialogTheme);
	}

	public DialogProgress(final Activity macti, int text) {
		super(macti, R.style.DialogTheme);
		textInt = text;
	}

	public DialogProgress(final Activity macti, String text) {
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
		if (textInt != -1)
		tvwMess.setText(textInt);
		else if (!textStr.equals(""))
			tvwMess.setText(textStr);
	}
}
