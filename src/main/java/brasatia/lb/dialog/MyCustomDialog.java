/*
 * Shows a plain dialog with the appdetail layout and a fixed title; tapping its close button calls
 * ReadyListener.ready and then dismisses the dialog.
 */
package brasatia.lb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import brasatia.lb.R;

public class MyCustomDialog extends Dialog {
	private ReadyListener readyListener;

	public MyCustomDialog(Context context, String name,
			ReadyListener readyListener) {
		super(context);
		this.readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appdetail_dialog);
		setTitle("Enter your Name ");

		// The button bound here is the layout's close button, whatever the variable is called.
		Button buttonOK = (Button) findViewById(R.id.btnClose_AddDetailDialog);
		buttonOK.setOnClickListener(new OKListener());
	}

	private class OKListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			readyListener.ready();
			MyCustomDialog.this.dismiss();
		}
	}

	public interface ReadyListener {
		public void ready();
	}
}
