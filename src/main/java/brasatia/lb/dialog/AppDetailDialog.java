/*
 * Shows an ObjApp's name and content in a themed dialog with setup and close buttons, and reports
 * clicks to a ReadyListener. The constructor only stores the app and listener. onCreate inflates
 * the layout, then init fills the views and wires the buttons, so both the app and the listener
 * must be non-null by the time the dialog is shown. Close notifies the listener and then
 * dismisses; setup only notifies it.
 */
package brasatia.lb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.obj.ObjApp;

public class AppDetailDialog extends Dialog{
	private ObjApp app;
	private ReadyListener readyListener;	

	public AppDetailDialog(Context context, ObjApp app, ReadyListener readyListener){
		super(context, R.style.DialogTheme);
		this.app = app;
		this.readyListener = readyListener;
	}		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		setContentView(R.layout.appdetail_dialog);	
		
		init();
	}
	
	/** Khởi tạo dialog và các control */
	private void init() {
		TextView tvwContent = (TextView) findViewById(R.id.tvwDecrip_AddDetailDialog);
		TextView tvwTite = (TextView) findViewById(R.id.tvwTitle_AddDetailDialog);
		ImageView imgIcon = (ImageView) findViewById(R.id.imgImage_AddDetailDialog);
		// The icon view is always hidden, and no image from the app is loaded into it.
		imgIcon.setVisibility(View.GONE);
		
		tvwTite.setText(app.getName());
		tvwContent.setText(app.getContent());
		
		Button btnSetup = (Button) findViewById(R.id.btnSetup_AddDetailDialog);
		Button btnClose = (Button) findViewById(R.id.btnClose_AddDetailDialog);
		
		btnSetup.setOnClickListener(new OKListener());
		btnClose.setOnClickListener(new CloseListener());		
		
	}
	
	/** Click bỏ qua */ 
	private class CloseListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			readyListener.onClose();
			dismiss();		
		}
		
	}
	
	/** Click cài đặt */
	private class OKListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Unlike close, this leaves the dialog open; it closes only if the listener dismisses
			// it.
			readyListener.onOk();
		}	
	}
	
	/** interface sự kiện hiển thị và tắt dialog */
	public interface ReadyListener {
		public void onClose();		
		public void onOk();		
	}
}
