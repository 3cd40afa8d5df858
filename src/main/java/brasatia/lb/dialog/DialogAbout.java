/*
 * Shows the about layout in a themed dialog over a heavily dimmed background, optionally revealing
 * a loading panel. Tapping the outer frame dismisses the dialog only when isAllowClose is true.
 * The one-argument constructor leaves that at its default of true; the two-flag constructor can
 * make the frame ignore taps.
 */
package brasatia.lb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import brasatia.lb.R;

public class DialogAbout extends Dialog implements View.OnClickListener {
	private FrameLayout fltFrame;
	private LinearLayout lltLoad;
	private boolean isAllowClose = true;
	private boolean isLoading = false;
	
	public DialogAbout(Activity macti) {
		super(macti, R.style.DialogTheme);		
	}

	public DialogAbout(Activity macti, boolean isAllowClose, boolean isLoading) {
		super(macti, R.style.DialogTheme);	
		this.isAllowClose = isAllowClose;
		this.isLoading = isLoading;
	}
	
	private void screenBrightness(){
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// A dim amount of 0.9 darkens the screen behind the dialog to 90 percent.
		lp.dimAmount = 0.9f;
		this.getWindow().setAttributes(lp);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_about);	
		init();
	}			

	private void init() {
		screenBrightness();
		fltFrame = (FrameLayout) findViewById(R.id.fltFrame_AboutDialog);
		lltLoad = (LinearLayout) findViewById(R.id.lltLoading_DialogAbout);
		fltFrame.setOnClickListener(this);
		// The loading panel is only ever made visible here and never hidden, so when isLoading is
		// false it keeps whatever visibility the layout gives it.
		if(isLoading)
			lltLoad.setVisibility(View.VISIBLE);
	}
	
	public void onClick(View view) {		
		if (view == fltFrame && isAllowClose) {
			dismiss();
		}	
	}
	
}
