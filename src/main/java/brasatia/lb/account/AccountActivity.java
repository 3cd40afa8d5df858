/*
 * Shows the session user's name, balance and avatar, and routes button taps to login, payment,
 * phone-card purchase or account update screens. It depends on the shared Public.myUser session
 * and finishes itself whenever that session is missing. Child screens are all started with request
 * code 1, and each return re-checks the session. Logout talks to the server on a background
 * thread, clears the shared session objects and then closes the screen.
 */
package brasatia.lb.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.imgloader.BaseActivity;
import brasatia.lb.imgloader.ImgLoaderInit;
import brasatia.lb.obj.Public;
import brasatia.lb.payment.BuyPhoneCardActivity;
import brasatia.lb.payment.PaymentAccountActivity;
import brasatia.lb.server.AccountServer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class AccountActivity extends BaseActivity {
	private static final String tag = AccountActivity.class.getName();
	private TextView tvwUserName, tvwMoney;
	private ImageView imgAvatar;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		// Must run before init, because init reads fields of Public.myUser and would throw without
		// a user.
		if (AccountUtil.finishWithoutUser(this)) return;
		init();
	}

	public void init() {
		imgAvatar = (ImageView) findViewById(R.id.imgAvatar_ActivityAccount);
		tvwUserName = (TextView) findViewById(R.id.tvwUserName_ActivityAccount);
		tvwMoney = (TextView) findViewById(R.id.tvwMoney_ActivityAccount);
		
		imageLoader = ImageLoader.getInstance();
		// Initialises the process-wide ImageLoader singleton each time this screen opens.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		ImgLoaderInit imgLoaderInit = new ImgLoaderInit();
		options = imgLoaderInit.initOption();
		
		tvwUserName.setText(Public.myUser.getUsername());
		// The balance is shown with a fixed suffix string appended.
		tvwMoney.setText(Public.myUser.getMoney() + " \u0111\u1ed3ng");

		// The avatar URL is a fixed prefix followed by the user's avatar field.
		String avatar_url = "http://avatars.site.example/users/" + Public.myUser.getAvatar();
		imageLoader.displayImage(avatar_url, imgAvatar, options, new  SimpleImageLoadingListener() {
	 		   // Fades the avatar in only once the image has finished loading.
	 		   @Override
	 		   public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	 			   Animation anim1 = AnimationUtils.loadAnimation(AccountActivity.this, R.anim.fade_in);
	 			   imgAvatar.setAnimation(anim1);
	 			   anim1.start();
	 		   }  		  
	 		});
	}

	/**
	 * Runs after any child screen returns; if that screen cleared the session, this screen closes
	 * too.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Public.myUser == null) {
			finish();
		}
	}

	/**
	 * Opens login when there is no session, otherwise the payment screen; both use request code 1
	 * so onActivityResult handles them alike.
	 */
	public void accountPayOnClick(View v) {
		if (Public.myUser == null) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, PaymentAccountActivity.class);
			startActivityForResult(intent, 1);
		}

	}

	public void buySimCardOnClick(View v) {
		if (Public.myUser == null) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, BuyPhoneCardActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	public void logoutOnClickListener(View view) {
		
		// The logout call runs off the UI thread; the shared user and app content are cleared
		// after it returns, and finish is posted back to the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountServer account = new AccountServer();
				account.logout(Public.myUser, Public.appContent);
				Public.myUser = null;
				Public.appContent = null;
				runOnUiThread(new Runnable() {
					public void run() {
						finish();
					}
				});
				
			}
		}).start();
	}

	public void updateOnClickListener(View view) {
		Intent intent = new Intent(this, UpdateActivity.class);
		startActivityForResult(intent, 1);
	}
}
