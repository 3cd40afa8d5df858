/*
 * Lets the signed-in user change their password. On submit, checkValidateOnSubmit checks the
 * fields in order and stops at the first failure; it checks the old-password field last, against
 * the password held in Public.myUser. If all pass, update() sends the username, current password
 * and new password to the account server on a worker thread and posts the outcome back through
 * mHandler. On success the new password is written both to the preferences and to Public.myUser.
 * The show-password checkbox unmasks all three fields and hides the repeat field; while it is
 * hidden, the repeat field is not validated.
 */
package brasatia.lb.account;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import brasatia.lb.PasswordField;
import brasatia.lb.R;
import brasatia.lb.action.Validate;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.ObjValue;
import brasatia.lb.obj.Public;
import brasatia.lb.server.AccountServer;
import brasatia.lb.sharepref.LbSharePref;

import java.util.ArrayList;

public class ChangePassActivity extends Activity implements View.OnClickListener {
	private static final String tag = ChangePassActivity.class
			.getCanonicalName();
	private Button btnSubmit, btnBack;
	private EditText edtPasswordOld, edtPasswordNew, edtRePassword;
	private CheckBox ckbShowPass;
	private Handler mHandler = new Handler();
	private ProgressBar prbLoader;
	private LbSharePref sp;
	private ArrayList<ObjValue> values = null;
	private ImageView imgVPassOld, imgVPassNew, imgVRePass;
	private TextView tvwMes;
	private Validate validate;
	private FrameLayout fltPanelRePass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is logged, and the activity stays open, possibly without its
		// views bound.
		try {
			setContentView(R.layout.changepass);
			if (AccountUtil.finishWithoutUser(this)) return;
			sp = new LbSharePref(this);
			init();
			setFont();
		} catch (Exception ex) {
			Log.e(tag, ex.toString());
		}
	}

	private void init() {
		validate = new Validate(this);
		prbLoader = (ProgressBar) findViewById(R.id.prbLoad_CPassActivity);
		edtPasswordOld = (EditText) findViewById(R.id.edtPasswordOld_CPassActivity);
		edtPasswordNew = (EditText) findViewById(R.id.edtPasswordNew_CPassActivity);
		edtRePassword = (EditText) findViewById(R.id.edtRePassword_CPassActivity);
		imgVPassOld = (ImageView) findViewById(R.id.imgValidatePassOld_CPassActivity);
		imgVPassNew = (ImageView) findViewById(R.id.imgValidatePassNew_CPassActivity);
		imgVRePass = (ImageView) findViewById(R.id.imgValidateRePass_CPassActivity);
		ckbShowPass = (CheckBox) findViewById(R.id.ckShowPass_CPassActivity);
		tvwMes = (TextView) findViewById(R.id.tvwMes_CPassActivity);
		btnSubmit = (Button) findViewById(R.id.btnSubmit_CPassActivity);
		btnBack = (Button) findViewById(R.id.btnBack_CPassActivity);
		fltPanelRePass = (FrameLayout) findViewById(R.id.fltPanelRePass_CPassActivity);

		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		ckbShowPass.setOnClickListener(this);
	}

	/**
	 * Reapplied after every show/hide toggle in onClickShowPass, as well as at startup.
	 */
	private void setFont() {
		edtPasswordOld.setTypeface(Typeface.SANS_SERIF);
		edtPasswordNew.setTypeface(Typeface.SANS_SERIF);
		edtRePassword.setTypeface(Typeface.SANS_SERIF);
	}

	private Boolean checkValidateOnSubmit() {
		// password old
		if (!validate.requiredField(edtPasswordOld, imgVPassOld))
			return false;
		if (!validate.requiredField(edtPasswordNew, imgVPassNew))
			return false;
		// The repeat field is only checked while passwords are masked, because the repeat panel is
		// hidden when they are shown.
		if (!ckbShowPass.isChecked()) {
			if (!validate.requiredField(edtRePassword, imgVRePass))
				return false;
			if (!validate.compareField(edtPasswordNew, edtRePassword, imgVRePass,
					tvwMes, R.string.mes_repass_incorrect))
				return false;
		}
		// Because this check comes last, the wrong-old-password message appears only once every
		// required field is filled and the repeat matches.
		if (!validate.compareFieldAndText(edtPasswordOld, Public.myUser.getPassword(),
				imgVPassOld, tvwMes, R.string.passoldsai))
			return false;
		tvwMes.setText("");
		return true;
	}

	public void onClick(View v) {
		if (v == btnSubmit) {
			if (checkValidateOnSubmit()) {
				update();
			}
		} else if (v == btnBack) {
			this.finish();
		} else if (v == ckbShowPass) {
			onClickShowPass();
		}
	}

	private void onClickShowPass() {
		PasswordField pf = new PasswordField();
		// Each field receives the negated checkbox state, so all three fields always switch
		// together.
		pf.showHidePasswordField(this, !ckbShowPass.isChecked(), edtPasswordOld);
		pf.showHidePasswordField(this, !ckbShowPass.isChecked(), edtPasswordNew);
		pf.showHidePasswordField(this, !ckbShowPass.isChecked(), edtRePassword);
		setFont();

		if (ckbShowPass.isChecked())
			fltPanelRePass.setVisibility(View.GONE);
		else
			fltPanelRePass.setVisibility(View.VISIBLE);
	}

	// Tao mang tham so gui di
	private void update() {
		final String newPass = edtPasswordNew.getText().toString();

		values = new ArrayList<ObjValue>();
		// the session user's: prefs hold them only when "remember" was ticked
		values.add(new ObjValue("username", Public.myUser.getUsername()));
		values.add(new ObjValue("password", Public.myUser.getPassword()));
		values.add(new ObjValue("newpassword", newPass));

		tvwMes.setText(R.string.dangxuly);
		tvwMes.setTextColor(getResources().getColor(R.color.black));
		prbLoader.setVisibility(View.VISIBLE);

		// The request runs on a new thread. A non-null user from AccountServer.update is treated
		// as success; null shows the failure message.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {

					@Override
					public void run() {
						ObjUser user = new AccountServer()
								.update(values);
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								if (user != null) {
									// The new password is stored in the preferences and on the
									// session user only after the server accepts it, so a failed
									// request leaves the old one in both.
									sp.setPassWord(newPass);
									Public.myUser.setPassword(newPass);
									tvwMes.setText(R.string.updatesuccess);
									tvwMes.setTextColor(getResources()
											.getColor(R.color.green3));
								} else {
									tvwMes.setText(R.string.updateunsuccess);
									tvwMes.setTextColor(getResources()
											.getColor(R.color.red3));
								}
								prbLoader.setVisibility(View.GONE);
							}
						});
					}
				}).start();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Keys are the field view ids as strings. onRestoreInstanceState reads all three back with
		// the same keys.
		savedInstanceState.putString("" + edtPasswordNew.getId(), edtPasswordNew
				.getText().toString());
		savedInstanceState.putString("" + edtPasswordOld.getId(), edtPasswordOld
				.getText().toString());
		savedInstanceState.putString("" + edtRePassword.getId(), edtRePassword
				.getText().toString());
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		edtPasswordNew.setText(savedInstanceState.getString(""
				+ edtPasswordNew.getId()));
		edtPasswordOld.setText(savedInstanceState.getString(""
				+ edtPasswordOld.getId()));
		edtRePassword.setText(savedInstanceState.getString(""
				+ edtRePassword.getId()));
		// Applies masking and repeat-panel visibility to match the checkbox, whose checked state
		// the framework restores in super.onRestoreInstanceState.
		onClickShowPass();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
