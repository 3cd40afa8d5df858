/*
 * End-of-level dialog with a next button and a redo button. Each click is forwarded to the
 * ReadyListener given at construction, and the dialog then dismisses itself, so the listener runs
 * while the dialog is still showing.
 */
package brasatia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import vn.com.brasatia.vocabulary.R;

public class DialogFinish extends Dialog {

	private ReadyListener readyListener;

	public DialogFinish(final Activity macti, ReadyListener readyListener) {
		super(macti, R.style.DialogTheme);
		this.readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain both button ids; otherwise findViewById returns null in init and
		// setting the listeners fails.
		setContentView(R.layout.dialog_finish);
		init();
	}

	private void init() {
		Button btnOk = (Button) findViewById(R.id.btnNext_DialogFinish);
		Button btnNo = (Button) findViewById(R.id.btnRedo_DialogFinish);

		btnOk.setOnClickListener(new NextListener());
		btnNo.setOnClickListener(new RedoListener());
	}

	public interface ReadyListener {
		public void onNext(View v);

		public void onRedo(View v);
	}

	private class NextListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			readyListener.onNext(v);
			dismiss();
		}
	}

	private class RedoListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			readyListener.onRedo(v);
			dismiss();
		}
	}

}
