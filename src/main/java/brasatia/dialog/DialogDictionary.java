/*
 * Prompts the user to install or update a dictionary app, showing the given message in a
 * ConfirmDialog. The two methods differ only in title and button label. Both send the first button
 * to the store page of one fixed package through LbApp and show a toast if that throws.
 */
package brasatia.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import brasatia.constants.Constants;
import brasatia.lb.app.LbApp;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.dialog.ConfirmDialog;

import vn.com.brasatia.vocabulary.R;

public class DialogDictionary {

	private Activity mActivity;
	private String mMessage;
	AlertDialog dialog = null;
	
	public DialogDictionary(Activity activity, String message) {
		this.mActivity = activity;
		this.mMessage = message;
	}
	
	@SuppressWarnings("deprecation")
	public void showInstall() {
		ConfirmDialog confirmDialog = new ConfirmDialog(mActivity,
				new ConfirmDialog.ReadyListener() {
					@Override
					public void onOk() {
						// Any exception thrown while opening the store is caught and shown as a
						// toast instead of reaching the activity.
						try {
							LbApp lbApp = new LbApp(mActivity);
							lbApp.goToMarket("vn.perso.application10");
						}
						catch (Exception e) {
							CustomToast
							.showRandom(mActivity,
									R.string.dont_support_this_function);
						}
					}

					@Override
					public void onNo() {

					}
					
					@Override
					public void onClose() {
						return;
					}

				}, R.string.install_dictionary, mMessage,
				R.drawable.ico_persodic, R.string.install, Constants.GOOGLE_LINK, true);
		confirmDialog.show();
	}
	
	@SuppressWarnings("deprecation")
	public void showUpdate() {
		ConfirmDialog confirmDialog = new ConfirmDialog(mActivity,
				new ConfirmDialog.ReadyListener() {
					@Override
					public void onOk() {
						try {
							LbApp lbApp = new LbApp(mActivity);
							lbApp.goToMarket("vn.perso.application10");
						}
						catch (Exception e) {
							CustomToast
							.showRandom(mActivity,
									R.string.dont_support_this_function);
						}
					}

					@Override
					public void onNo() {

					}
					
					@Override
					public void onClose() {
						return;
					}

				}, R.string.update_dictionary, mMessage,
				R.drawable.ico_persodic, R.string.update, Constants.GOOGLE_LINK, true);
		confirmDialog.show();
	}
}
