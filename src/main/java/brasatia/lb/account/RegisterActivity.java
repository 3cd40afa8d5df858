/*
 * Runs the sign-up screen. Email and phone are prefilled from UserUtil. When the account field
 * loses focus, a worker thread asks AccountServer whether the name already exists and marks the
 * field. On submit it validates the fields, then on one worker thread registers, logs in with the
 * same credentials and stores the result in Public.myUser. It then moves on to
 * AvataCameraActivity. The show-password toggle switches both password fields and shows or hides
 * the repeat-password panel, and the repeat check applies only while that panel is shown.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import brasatia.lb.PasswordField;
import brasatia.lb.R;
import brasatia.lb.UserUtil;
import brasatia.lb.action.Validate;
import brasatia.lb.device.Device;
import brasatia.lb.obj.ObjValue;
import brasatia.lb.obj.Public;
import brasatia.lb.server.AccountServer;

import java.util.ArrayList;

public class RegisterActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Log tag for errors caught while building the screen.
	 */
	private static final String tag = RegisterActivity.class.getCanonicalName();

	private Button btnRegister;
    private Button btnBack;

    private EditText edtAccount;
    private EditText edtPassword;
    private EditText edtRePassword;
    private EditText edtEmail;
    private EditText edtPhone;
    
    private ProgressBar prbLoad;
    private ProgressBar prbCheckUser;
    
    private ImageView imgVAcc;
    private ImageView imgVPass;
    private ImageView imgVRePass;
    
    private ToggleButton tbShowPass;
    private TextView tvwMes;
    private FrameLayout fltPanelRePass;
    private Validate validate;
    /**
     * Request parameters for the username check. The list is rebuilt on each checkUser call and
     * read by that call's worker thread.
     */
    private ArrayList<ObjValue> values = null;

    /*
     * Override functions
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Errors from layout inflation, view lookup or prefill are logged instead of ending the
        // activity.
        try{
        	setContentView(R.layout.register);
        	init();
        	setFont();
        }
        catch(Exception ex){
        	Log.e(tag, ex.toString());
        }
        
    }
    
    /*
     * Custom functions
     */

    // init activity
    private void init(){
    	validate = new Validate(this);
    	
    	edtAccount = (EditText) findViewById(R.id.edtAccount_RegisterActivity);
    	edtPassword = (EditText) findViewById(R.id.edtPassword_RegisterActivity);
    	edtRePassword = (EditText) findViewById(R.id.edtRePassword_RegisterActivity);
    	edtEmail = (EditText) findViewById(R.id.edtEmail_RegisterActivity);
    	edtPhone = (EditText) findViewById(R.id.edtPhone_RegisterActivity);

        prbLoad = (ProgressBar) findViewById(R.id.progressBar_RegisterActivityy);
        prbCheckUser= (ProgressBar) findViewById(R.id.prbCheckUser_RegisterActivityy);
        
        imgVAcc = (ImageView) findViewById(R.id.imgValidateAcc_RegisterActivity);
        imgVPass = (ImageView) findViewById(R.id.imgValidatePass_RegisterActivity);
        imgVRePass = (ImageView) findViewById(R.id.imgValidateRePass_RegisterActivity);
        
        tbShowPass = (ToggleButton) findViewById(R.id.tbShowPass_RegisterActivity);
        
        tvwMes = (TextView) findViewById(R.id.tvwMes_RegisterActivity);
        
        btnRegister = (Button) findViewById(R.id.btnRegister_RegisterActivity);
        btnBack = (Button) findViewById(R.id.btnBack_RegisterActivity);
        
        fltPanelRePass = (FrameLayout) findViewById(R.id.fltPanelRePass_RegisterActivity);
        
        btnRegister.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        tbShowPass.setOnClickListener(this);
        // Only the account field has a focus listener, and losing focus starts the existence
        // check.
        edtAccount.setOnFocusChangeListener(this);
        
        // set default email, phonenumber
        UserUtil userUtil = new UserUtil(this);
        // Email and phone start from what UserUtil reports, and the user can still edit them.
        edtEmail.setText(userUtil.getAccount());
        edtPhone.setText(userUtil.getPhoneNumber());

    }

    // set font type style for password edittexts
    private void setFont() {
    	edtPassword.setTypeface(Typeface.SANS_SERIF);
    	edtRePassword.setTypeface(Typeface.SANS_SERIF);
    }

    // check validate when submit data
    private Boolean checkValidateOnSubmit() {

        // check account valid
        if (!validate.requiredField(edtAccount, imgVAcc)) {
            return false;
        }

        // check password valid
        if (!validate.requiredField(edtPassword, imgVPass)) {
            return false;
        }
        // The repeat password is required and compared only while the toggle is checked, which is
        // also when its panel is visible. With the toggle off, one password is enough.
        if (tbShowPass.isChecked()) {
            if (!validate.requiredField(edtRePassword, imgVRePass)) {
                return false;
            }
            // compare edt password and edt re-password
            if (!validate.compareField(edtPassword, edtRePassword, imgVRePass, tvwMes,
                                       R.string.mes_repass_incorrect)) {
                return false;
            }
        }

        return true;
    }
    
    // register account
    private void register(){
    	// Device details are read on the UI thread before the worker starts.
    	Device device = new Device(this);
        // Username and password are trimmed, so " bob " is registered as "bob".
        final String username = edtAccount.getText().toString().trim();
        final String password = edtPassword.getText().toString().trim();
        final String deviceId = device.getDeviceId();
        final String deviceName = device.getDeviceName();
        final String oSVerion = device.getOsVerion();
    	final String phone = edtPhone.getText().toString().trim();
    	final String email = edtEmail.getText().toString().trim();
        // -1 is sent when Public.appContent is unset, as in LoginActivity.
        final int app_id = Public.appContent != null ? Public.appContent.getApp_id() : -1;

        prbLoad.setVisibility(View.VISIBLE);
        tvwMes.setText(R.string.dangxuly);
        tvwMes.setTextColor(getResources().getColor(R.color.black));
        btnRegister.setEnabled(false);
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                // Register and the login after it run one after the other on this thread, and
                // login runs only when register returns true.
                final boolean flag = new AccountServer().register(username, password, email, phone, deviceId, deviceName, oSVerion);
                if (flag) {
                    Public.myUser = new AccountServer().login(username, password, app_id, deviceId, deviceName, oSVerion);
                    // the reply has no password; the avatar update and logout send it, as after LoginActivity
                    if (Public.myUser != null) {
                        Public.myUser.setPassword(password);
                    }
                }
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Navigation follows only the register result, so Public.myUser may still
                        // be null here if the follow-up login returned null.
                        if (flag) {
                            //register successful
                            tvwMes.setText("");
                            
                            Intent intent = new Intent(RegisterActivity.this, AvataCameraActivity.class);
                            startActivity(intent);
                            // Closing registration means going back from the avatar screen does
                            // not return here.
                            finish();
                        }
                        else {
                            // register unsuccessful
                            tvwMes.setText(R.string.regunsuccess);
                            tvwMes.setTextColor(getResources().getColor(R.color.red3));
                        }
                        prbLoad.setVisibility(View.GONE);
                        btnRegister.setEnabled(true);
                    }
                });
            }
        }).start();
    }
    
    // check user exist if user valid
    private void checkUser(){
    	// The spinner beside the account field stays visible until the result is posted back.
    	prbCheckUser.setVisibility(View.VISIBLE);
        values = new ArrayList<ObjValue>();
		values.add(new ObjValue("username", edtAccount.getText().toString().trim()));
		new Thread(new Runnable() {
            @Override
            public void run() {
            	// Locking on the activity makes checks started by repeated focus loss reach the
            	// server one at a time.
            	synchronized (RegisterActivity.this) {
            		final boolean flag = new AccountServer().isExistingUser(values);
        			runOnUiThread(new Runnable() {
        				
        				@Override
        				public void run() {
        					if (flag) {
        						// A true result means the name is taken, so the field is flagged
        						// with the "account existed" message.
        						validate.errIconAndTextView(edtAccount, imgVAcc, tvwMes, R.string.accexisted);
        					} else {
        						validate.displayWhenTrue(imgVAcc, tvwMes);
        					}
        					prbCheckUser.setVisibility(View.GONE);
        				}
        			});
				}
            }
        }).start();
    }
    
    // to show or hide repeat password panel
    private void onClickShowPass(){
    	(new PasswordField()).showHidePasswordField(RegisterActivity.this, tbShowPass.isChecked(), edtPassword);
		(new PasswordField()).showHidePasswordField(RegisterActivity.this, tbShowPass.isChecked(), edtRePassword);
		// Both password fields have just changed input mode, so the sans-serif face is reapplied
		// to each.
		setFont();
        // show panel re-password
        if (!tbShowPass.isChecked()) {
            fltPanelRePass.setVisibility(View.GONE);
        }
        else {
            fltPanelRePass.setVisibility(View.VISIBLE);
        }
    }
    
    // func override inferface OnClickListener
    @Override
	public void onClick(View v) {
		// Registration is sent only when every check in checkValidateOnSubmit passes.
		if(v == btnRegister){
			if(checkValidateOnSubmit()){
				register();
			}
		}
		else if (v == btnBack) {
            finish();
        }
		else if (v == tbShowPass) {
            onClickShowPass();
        }
		
	}
    
    // func override inferface OnFocusChangeListener
 	@Override
 	public void onFocusChange(View v, boolean hasFocus) {
 		// Only leaving the account field starts a check, and gaining focus does nothing.
 		if(v == edtAccount ){
 			if(!hasFocus){
 	 			checkUser();
 			}
 		}
 		
 	}

    // func handle when orientaion change
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) { 
		super.onSaveInstanceState(savedInstanceState);
		// Each key is the view id followed by an empty string, which is the form
		// onRestoreInstanceState reads back.
		savedInstanceState.putString(edtAccount.getId()+"", edtAccount.getText().toString());
		savedInstanceState.putString(edtPassword.getId()+"", edtPassword.getText().toString());
		savedInstanceState.putString(edtRePassword.getId()+"", edtRePassword.getText().toString());
		savedInstanceState.putString(edtPhone.getId()+"", edtPhone.getText().toString());
		savedInstanceState.putString(edtEmail.getId()+"", edtEmail.getText().toString());
	}

    // func handle when orientaion change
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		edtAccount.setText(savedInstanceState.getString(edtAccount.getId()+""));
		edtPassword.setText(savedInstanceState.getString(edtPassword.getId()+""));
		edtRePassword.setText(savedInstanceState.getString(edtRePassword.getId()+""));
		edtPhone.setText(savedInstanceState.getString(edtPhone.getId()+""));
		edtEmail.setText(savedInstanceState.getString(edtEmail.getId()+""));
		// Reapplies the password mode and panel visibility from the toggle state that super has
		// restored.
		onClickShowPass();
	}

    // handle key press, back key included
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches hand the key to super, so back and every other key keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
