/*
 * An account-edit screen for the signed-in user held in Public.myUser. onCreate stops early
 * through AccountUtil.finishWithoutUser; otherwise init binds views and click handlers, and
 * fillValue copies the user's username, email and phone into the form and loads the avatar.
 * Submitting sends a name/value list through AccountServer.update on a worker thread, then updates
 * Public.myUser and the status line on the UI thread. Returning from the avatar camera screen runs
 * fillValue again, which reloads the avatar.
 */
package brasatia.lb.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.imgloader.BaseActivity;
import brasatia.lb.imgloader.ImgLoaderInit;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.ObjValue;
import brasatia.lb.obj.Public;
import brasatia.lb.server.AccountServer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

public class UpdateActivity extends BaseActivity implements View.OnClickListener{
	private TextView tvwAccount,tvwMes;
	private EditText edtEmail,edtPhone;
	private Button btnBack,btnChangePass,btnSubmit,btnChangeAvata;
	private ImageView imgAvatar;
	private ProgressBar prbLoader;
	private static final int REQUEST_CODE_CAMERA = 1;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Handler mHandler=new Handler();
	private ArrayList<ObjValue>values=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		// When this returns true, init and fillValue are skipped, so no listeners are set and
		// Public.myUser is never read.
		if (AccountUtil.finishWithoutUser(this)) return;
		init();
		fillValue();
	}
	private void init(){
		tvwAccount=(TextView) findViewById(R.id.tvwAccount_UpdateActivity);
		tvwMes=(TextView) findViewById(R.id.tvwMes_UpdateActivity);
		edtEmail=(EditText) findViewById(R.id.edtEmail_UpdateActivity);
		edtPhone=(EditText)findViewById(R.id.edtPhone_UpdateActivity);
		btnSubmit=(Button) findViewById(R.id.btnSubmit_UpdateActivity);
		btnChangePass=(Button) findViewById(R.id.btnChangePass_UpdateActivity);
		btnBack=(Button) findViewById(R.id.btnBack_UpdateActivity);
		imgAvatar=(ImageView) findViewById(R.id.imgAvatar_UpdateActivity);
		prbLoader=(ProgressBar) findViewById(R.id.prbLoader_UpdateActivityy);
		btnChangeAvata=(Button)findViewById(R.id.btnChangeAvata_UpdateActivity);
		
		//set onclick
		imgAvatar.setOnClickListener(this);
		btnChangeAvata.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnChangePass.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		imageLoader.init(ImageLoaderConfiguration.createDefault(UpdateActivity.this));
		// These options are passed to every displayImage call made by fillValue.
		options = new ImgLoaderInit().initOption();
	}
	private void fillValue(){
		// The user is captured once, so the worker thread keeps using this object even if
		// Public.myUser is replaced meanwhile.
		final ObjUser user=Public.myUser;
		tvwMes.setText(R.string.dangxuly);
		new Thread((new Runnable() {
			public void run() {
				synchronized (this) {
					// The stored avatar value is appended to a fixed base, e.g. "a.png" becomes
					// ".../users/a.png".
					final String avatar_url="http://avatars.example/users/"+user.getAvatar();
					
					// Views may only be changed on the UI thread, so the form filling is posted
					// back here.
					runOnUiThread(new Runnable() {
						public void run() {
							tvwAccount.setText(user.getUsername());
							edtEmail.setText(user.getEmail());
							edtPhone.setText(user.getPhone());
							tvwMes.setText("");
							
							// The fade-in starts only from onLoadingComplete, so a failed load
							// gets no animation.
							imageLoader.displayImage(avatar_url, imgAvatar, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									Animation anim1 = AnimationUtils.loadAnimation(
											UpdateActivity.this, R.anim.fade_in);
									imgAvatar.setAnimation(anim1);
									anim1.start();
								}
							});
						}
					});
				}
			}
		})).start();
	}
	/**
	 * Sends the session user's username and password together with the edited phone and email. The server
	 * call runs on a background thread so the UI thread is not blocked.
	 */
	private void update(){
		// A new list replaces the field on each submit, always in the order username, password,
		// phone, email.
		values=new ArrayList<ObjValue>();
		// Read on the UI thread before the worker starts and kept as finals, so the success branch
		// stores exactly what was sent, even if the fields change during the request.
		final String phone = edtPhone.getText().toString();
		final String email = edtEmail.getText().toString();
		
		values.add(new ObjValue("username", Public.myUser.getUsername()));
		values.add(new ObjValue("password", Public.myUser.getPassword()));
		values.add(new ObjValue("phone", phone));
		values.add(new ObjValue("email", email));
		
		//Hien processbar dinh tung update
		prbLoader.setVisibility(View.VISIBLE);
		tvwMes.setText(R.string.dangxuly);
		tvwMes.setTextColor(getResources().getColor(R.color.black));
		new Thread(new Runnable() {
			public void run() {
				synchronized (this) {
					// Any non-null ObjUser counts as success; none of its fields are read.
					final ObjUser user =new AccountServer().update(values);
					UpdateActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							if(user!=null){
								// Public.myUser takes what was sent, as the server saved it.
								Public.myUser.setPhone(phone);
								Public.myUser.setEmail(email);
								tvwMes.setText(R.string.updatesuccess);
								tvwMes.setTextColor(getResources().getColor(R.color.green3));
							}
							else{
								tvwMes.setText(R.string.updateunsuccess);
								tvwMes.setTextColor(getResources().getColor(R.color.red3));
							}
							// The loader is hidden in both the success and failure branches.
							prbLoader.setVisibility(View.GONE);
						}
					});
				}
			}
		}).start();
	}
	public void onClick(View v) {
		// Clicks are matched by view reference; the avatar image and its button lead to the same
		// camera screen.
		if(v==btnSubmit){
			update();
		}
		else if(v==btnBack){
			this.finish();
		}
		else if(v==imgAvatar||v==btnChangeAvata){
			Intent myIntent = new Intent(UpdateActivity.this, AvataCameraActivity.class);
			// REQUEST_CODE_CAMERA lets onActivityResult recognise the return from this screen.
			startActivityForResult(myIntent, REQUEST_CODE_CAMERA);
		}
		else if(v==btnChangePass){
			Intent cPassIntent=new Intent(this,ChangePassActivity.class);
			startActivity(cPassIntent);
		}
		
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);
	    // Each value is stored under its view id turned into a string; onRestoreInstanceState
	    // reads the same keys.
	    savedInstanceState.putString(""+edtEmail.getId(), edtEmail.getText().toString());
	    savedInstanceState.putString(""+edtPhone.getId(), edtPhone.getText().toString());
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    edtEmail.setText(savedInstanceState.getString(""+edtEmail.getId()));
	    edtPhone.setText(savedInstanceState.getString(""+edtPhone.getId()));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // Back finishes the activity, and the event is still passed on to super.
	        finish();
	    }
	    return super.onKeyDown(keyCode, event);
	} 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_CAMERA:
			// fillValue runs for any result code, including when the camera screen was cancelled.
			fillValue();
			break;
		default:
			break;
		}
	}
}
