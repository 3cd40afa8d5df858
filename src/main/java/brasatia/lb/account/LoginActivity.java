/*
 * Runs the login screen. When it opens, a worker thread loads a stored user, or else the user
 * registered for this device, and fills the form with it. On submit it checks that both fields are
 * filled, then sends the credentials and device details to AccountServer on a worker thread. On
 * success it stores the user in Public.myUser and saves it through AccountUtil with the remember
 * flag, then closes. While the request runs, the progress bar, the message text and the login
 * button's enabled state show it is busy.
 */
package brasatia.lb.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import brasatia.lb.PasswordField;
import brasatia.lb.R;
import brasatia.lb.action.Validate;
import brasatia.lb.device.Device;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.Public;
import brasatia.lb.server.AccountServer;
import brasatia.lb.sharepref.LbSharePref;

public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Log tag for errors caught in init and in the login worker thread.
	 */
	public static final String tag = LoginActivity.class.getCanonicalName();

    private Button btnLogin;
    private Button btnBack;
    private Button btnRegister;

    private EditText edtAccount;
    private EditText edtPassword;
    private CheckBox cbRemember;
    private ToggleButton tbShowPass;
    private TextView tvwMes;
    private ProgressBar proLoad;
    private ImageView imgVAcc;
    private ImageView imgVPass;
    
    private Validate validate;
    /**
     * Holds the user found by onLoad. It is written on that worker thread and read in the runnable
     * it posts to the UI thread.
     */
    private ObjUser objUser;

    /*
     * Override functions
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        // init must run first, because setFont and onLoad both use the views it looks up.
        init();
        setFont();
        onLoad();
    }

    /*
     * Custom functions
     */

    // init activity
	private void init() {
    	// Any exception while finding views or wiring listeners is only logged, so the screen
    	// still opens.
    	try{
    		validate = new Validate(this);
            edtAccount = (EditText) findViewById(R.id.edtAccount_LoginActivity);
            edtPassword = (EditText) findViewById(R.id.edtPassword_LoginActivity);
            cbRemember = (CheckBox) findViewById(R.id.cbRemember_LoginActivity);
            tbShowPass = (ToggleButton) findViewById(R.id.tbShowPass_LoginActivity);

            btnLogin = (Button) findViewById(R.id.btnLogin_LoginActivity);
            btnBack = (Button) findViewById(R.id.btnBack_LoginActivity);
            btnRegister = (Button) findViewById(R.id.btnRegister_LoginActivity);

            imgVAcc = (ImageView) findViewById(R.id.imgValidateAcc_LoginActivity);
            imgVPass = (ImageView) findViewById(R.id.imgValidatePass_LoginActivity);

            tvwMes = (TextView) findViewById(R.id.tvwMes_LoginActivity);
            proLoad = (ProgressBar) findViewById(R.id.progressBar_LoginActivity);

            // All four controls share this activity as their listener, and onClick tells them
            // apart by object identity.
            btnLogin.setOnClickListener(this);
            btnRegister.setOnClickListener(this);
            tbShowPass.setOnClickListener(this);
            btnBack.setOnClickListener(this);
    	}
    	catch(Exception ex){
    		Log.e(tag, ex.toString());
    	}
    }

    // get all info in sharepreference
    /**
     * Call when activity is loaded
     */
    private void onLoad(){
    	// The stored user is read off the UI thread, and the views are touched only inside the
    	// runnable posted back with runOnUiThread.
    	new Thread(new Runnable() {
    		
            @Override
            public void run() {
                AccountUtil accountUtil = new AccountUtil(LoginActivity.this);
                objUser = accountUtil.getUserInSharePref();
                // fall back to the user registered for this device
                if (objUser == null) {
                    objUser = accountUtil.getUserByDeviceId();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (objUser != null) {

                            edtAccount.setText(objUser.getUsername());
                            // A stored user may carry no password, and then the password box keeps
                            // whatever it already had.
                            if (objUser.getPassword() != null) {
                                edtPassword.setText(objUser.getPassword());
                            }
                            LbSharePref share = new LbSharePref(LoginActivity.this);
                            // The remember box is only ever checked here, never cleared, and only
                            // when the stored auto-login flag is set.
                            if (share.isAutoLogin()) {
                                cbRemember.setChecked(true);
                            }
                        }
                    }
                });
            }
        }).start();
        
    }

    // set font type style for edittext
    private void setFont() {
        // Called again after every show/hide toggle and after restore, so the password field keeps
        // the sans-serif face when its input mode changes.
        edtPassword.setTypeface(Typeface.SANS_SERIF);
    }

    // check validate when submit data
    private Boolean checkValidateOnSubmit() {

        // check account valid
        if (!validate.requiredField(edtAccount, imgVAcc)) {
            // Checks stop at the first failure, so when the account is empty the password field
            // and its icon are not checked at all.
            return false;
        }

        // check password valid
        if (!validate.requiredField(edtPassword, imgVPass)) {
            return false;
        }

        return true;
    }

    // call when user click login
    public void login() {
        // The text is read on the UI thread and captured as finals for the worker. Unlike
        // registration, it is not trimmed.
        final String username = edtAccount.getText().toString();
        final String password = edtPassword.getText().toString();
        proLoad.setVisibility(View.VISIBLE);
        tvwMes.setText(R.string.dangxuly);
        tvwMes.setTextColor(getResources().getColor(R.color.black));
        // Disabling the button blocks a second request until one of the UI callbacks below enables
        // it again.
        btnLogin.setEnabled(false);
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try{
                    Device device = new Device(LoginActivity.this);
                    String deviceId = device.getDeviceId();
                    String deviceName = device.getDeviceName();
                    String oSVerion = device.getOsVerion();
                    // -1 is sent as the app id when Public.appContent has not been set.
                    int app_id = -1;
                    if (Public.appContent != null) {
                        app_id = Public.appContent.getApp_id();
                    }
                    // This local objUser shadows the field, so a failed login leaves the prefilled
                    // user untouched.
                    final ObjUser objUser = new AccountServer().login(username, password, app_id, deviceId,
                            deviceName, oSVerion);
                    runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            // A null reply counts as a failed login. Thrown errors go to the catch
                            // below, which shows the same message.
                            if (objUser != null) {
                                //Success
                                tvwMes.setText("");
                                // The typed password is put on the returned user so the saved copy
                                // carries it, and onLoad reads that copy back into the form.
                                objUser.setPassword(password);
                                Public.myUser = objUser;
                                
                                // save user info to shareprefer
                                new AccountUtil(LoginActivity.this).setUserToSharePref(Public.myUser, cbRemember.isChecked());
                                // finish only schedules the close, so the button and progress-bar
                                // reset below still runs on success.
                                finish();
                            }
                            else {
                                // unsuccess
                                tvwMes.setText(R.string.loginunsuccess);
                                tvwMes.setTextColor(getResources().getColor(R.color.red3));
                            }
                            btnLogin.setEnabled(true);
                            proLoad.setVisibility(View.GONE);
                        }
                    });
                }catch(Exception ex){
                    // Any exception from the device lookup or the server call lands here, and the
                    // UI is reset exactly as for a null reply.
                    Log.e(tag, ex.toString());
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            tvwMes.setText(R.string.loginunsuccess);
                            tvwMes.setTextColor(getResources().getColor(R.color.red3));
                            btnLogin.setEnabled(true);
                            proLoad.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    // func handle user click button
    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            if (checkValidateOnSubmit()) {
                // Login is sent only when both required fields pass.
                login();
            }
        }
        else if (v == tbShowPass) {
            (new PasswordField()).showHidePasswordField(getBaseContext(), tbShowPass.isChecked(), edtPassword);
            // Reapplies the sans-serif face after the toggle switches the password field between
            // shown and hidden.
            setFont();
        }
        else if (v == btnBack) {
            finish();
        }
        else if(v == btnRegister){
            // Registration opens on top of this screen, and this activity stays underneath it.
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            startActivity(intent);
        }
    }

    // func handle when orientaion change
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Each key is the decimal text of the view's id, so onRestoreInstanceState must build its
        // keys the same way.
        savedInstanceState.putString("" + edtAccount.getId(), edtAccount.getText().toString());
        savedInstanceState.putString("" + edtPassword.getId(), edtPassword.getText().toString());
        savedInstanceState.putBoolean("" + cbRemember.getId(), cbRemember.isChecked());
    }

    // func handle when orientaion change
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // super has already restored the views' own state, so the toggle's checked state read
        // below is the restored one.
        edtAccount.setText(savedInstanceState.getString("" + edtAccount.getId()));
        edtPassword.setText(savedInstanceState.getString("" + edtPassword.getId()));
        cbRemember.setChecked(savedInstanceState.getBoolean("" + cbRemember.getId()));
        (new PasswordField()).showHidePasswordField(getBaseContext(), tbShowPass.isChecked(), edtPassword);
        setFont();
    }

    // close activity when back key is pressed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
