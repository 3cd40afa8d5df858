/*
 * Lets the signed-in user replace their avatar with either a camera photo or one of the server's
 * default avatars, and then saves that choice on the account. A camera photo is held in bitmap and
 * must be uploaded. For a photo, OK stays disabled until the commitment checkbox is ticked, either
 * directly or through the commitment dialog. A default pick only sets avatar_name and enables OK
 * once its image has loaded. update() does the network work on a worker thread: it uploads the
 * photo if there is one, sends the avatar path with the user's credentials to the account server,
 * and hands every UI change back through runOnUiThread.
 */
package brasatia.lb.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.dialog.ConfirmDialog;
import brasatia.lb.dialog.SelectAvataDialog;
import brasatia.lb.file.LbUploadFile;
import brasatia.lb.imgloader.BaseActivity;
import brasatia.lb.imgloader.ImgLoaderInit;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.ObjValue;
import brasatia.lb.obj.Public;
import brasatia.lb.server.AccountServer;
import brasatia.lb.server.AvatarServer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

public class AvataCameraActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String tag = AvataCameraActivity.class
			.getCanonicalName();
	/**
	 * Thumbnail returned by the camera intent. When it is non-null, update() uploads it and
	 * replaces any avatar_name chosen earlier. selectAvatar() resets it to null.
	 */
	private Bitmap bitmap = null;
	private Button btnCameraAvata, btnSdcardAvata, btnChoiceAvata, btnOK,
			btnClose, btnReaded;
	private ImageView imgAvatar;
	/**
	 * Default avatar names, fetched from the server into this list only while it is empty. The
	 * same list object is handed to SelectAvataDialog, so the dialog shows whatever has been
	 * fetched.
	 */
	private ArrayList<String> arrAvatar = new ArrayList<String>();
	private ConfirmDialog dialogCommitment;
	private SelectAvataDialog selectAvataDialog;
	private TextView tvwMess;
	private ProgressBar prbLoader;
	/**
	 * Server path of the chosen avatar. If it is empty, update() skips the account request and
	 * only restores the buttons.
	 */
	private String avatar_name = "";
	int index = -1;
	private CheckBox ckbReaded;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatacamera);
		// When this returns true, setup stops before any view is bound.
		if (AccountUtil.finishWithoutUser(this)) return;
		initialize();
		initAvata();
	}

	private void initialize() {
		btnReaded = (Button) findViewById(R.id.btnReaded_AvataCamera);
		ckbReaded = (CheckBox) findViewById(R.id.ckbReaded_AvataCamera);
		imgAvatar = (ImageView) findViewById(R.id.imgAvatar_AvataCamera);
		btnCameraAvata = (Button) findViewById(R.id.btnCameraAvata_AvataCamera);
		btnSdcardAvata = (Button) findViewById(R.id.btnSdcardAvata_AvataCamera);
		btnChoiceAvata = (Button) findViewById(R.id.btnChoiceAvata_AvataCamera);
		btnOK = (Button) findViewById(R.id.btnOk_AvataCamera);
		btnClose = (Button) findViewById(R.id.btnClose_AvataCamera);
		prbLoader = (ProgressBar) findViewById(R.id.prbLoader_AvataCamera);
		tvwMess = (TextView) findViewById(R.id.tvwMes_AvataCamera);

		ckbReaded.setOnClickListener(this);
		btnReaded.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnCameraAvata.setOnClickListener(this);
		btnChoiceAvata.setOnClickListener(this);
		imgAvatar.setOnClickListener(this);
		btnSdcardAvata.setOnClickListener(this);

		// init image load
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new ImgLoaderInit().initOption();
	}

	private void initAvata() {
		ObjUser user = Public.myUser;
		if (user != null) {
			// The URL is a fixed base followed by the user's stored avatar path. The fade-in plays
			// only once loading completes.
			String avatar_url = "http://avatars.example/users/" + user.getAvatar();
			imageLoader.displayImage(avatar_url, imgAvatar, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							Animation anim1 = AnimationUtils.loadAnimation(
									AvataCameraActivity.this, R.anim.fade_in);
							imgAvatar.setAnimation(anim1);
							anim1.start();
						}
					});
		}
	}

	public void onClick(View v) {
		if (v == btnOK) {
			update();
		}
		// Dong Activity
		else if (v == btnClose) {
			finish();
		}
		// Hien thi cam ket
		else if (v == btnReaded) {
			showDialogCommitment();
		}
		// Kiem tra doc roi
		else if (v == ckbReaded) {
			// Ticking the box matters only after a photo has been taken: OK is enabled exactly
			// when the box is checked. With no photo, the click changes nothing here.
			if (bitmap != null) {
				imgAvatar.setImageBitmap(bitmap);
				if (ckbReaded.isChecked())
					btnOK.setEnabled(true);
				else
					btnOK.setEnabled(false);
			}
		}
		// Lua chon anh co san
		else if (v == btnChoiceAvata) {
			selectAvatar();
		}
		// Chup anh tren phan cung
		else if (v == btnCameraAvata || v == imgAvatar) {
			// Tapping the avatar image opens the camera, the same as the camera button.
			Intent takePicture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// This is the only request this activity starts, so onActivityResult does not check
			// the request code.
			startActivityForResult(takePicture, 0);
		}
		// Chi anh tren sdcard
		else if (v == btnSdcardAvata) {
			CustomToast.showRandom(this,R.string.comingsoon);
		}
	}

	private void update() {
		// Close stays disabled during the upload so the screen cannot be dismissed while the
		// request is running.
		btnClose.setEnabled(false);
		btnOK.setText(getString(R.string.uploading));
		prbLoader.setVisibility(View.VISIBLE);
		tvwMess.setText(R.string.dangxuly);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ObjUser user = Public.myUser;
				boolean result = true;
				// Lay thong tin Avatar upload
				// Avatar tu camera
				if (bitmap != null) {
					// The name is built from the username. For example, username "u1" gives the
					// file "u1.png" and the avatar path "avatar/u1.png".
					String fileName = user.getUsername() + ".png";
					avatar_name = "avatar/" + fileName;
					LbUploadFile uploadFile = new LbUploadFile(
							AvatarServer.upload_url);
					result = uploadFile.uploadFile(bitmap, fileName);
					// Because the file name stays the same for a user, both image caches are
					// cleared so the new picture is fetched again instead of the cached old one.
					imageLoader.clearDiscCache();
					imageLoader.clearMemoryCache();
				}

				// Gui yeu cau Updating len server
				if (!avatar_name.equals("")) {
					if (result) {
						// The in-memory user takes the new avatar before the request is sent. The
						// screen closes after acc.update returns.
						user.setAvatar(avatar_name);
						ArrayList<ObjValue> values = new ArrayList<ObjValue>();
						values.add(new ObjValue("avatar", user.getAvatar()));
						values.add(new ObjValue("username", user.getUsername()));
						values.add(new ObjValue("password", user.getPassword()));
						AccountServer acc = new AccountServer();
						acc.update(values);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								tvwMess.setText("");
								finish();

							}
						});
					} else {
						// Upload failed: re-enable both buttons, switch OK to a retry label and
						// show the error in red.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								btnClose.setEnabled(true);
								btnOK.setEnabled(true);
								btnOK.setText(getString(R.string.retry));
								tvwMess.setText(R.string.upload_error);
								tvwMess.setTextColor(getResources().getColor(
										R.color.red3));
								prbLoader.setVisibility(View.GONE);
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							btnClose.setEnabled(true);
							btnOK.setEnabled(true);
							prbLoader.setVisibility(View.GONE);
							btnOK.setText(getString(R.string.finish));
							tvwMess.setText("");
						}
					});
				}
			}
		}).start();
	}

	private void selectAvatar() {
		bitmap = null;
		tvwMess.setText(R.string.dangxuly);
		new Thread(new Runnable() {

			public void run() {
				// Locking on the list makes a second quick tap wait for the first fetch; it then
				// finds the list non-empty and skips the server call.
				synchronized (arrAvatar) {
					if (arrAvatar.size() == 0) {
						AvatarServer avatar = new AvatarServer();
						avatar.getListAvatarDefault(arrAvatar);
					}
					runOnUiThread(new Runnable() {

						public void run() {
							showDialogAvata();
							tvwMess.setText("");
						}
					});
				}
			}
		}).start();
	}

	private void showDialogAvata() {
		// Created once, with the shared list; later calls reuse the same dialog.
		if (selectAvataDialog == null)
			selectAvataDialog = new SelectAvataDialog(this,
					new OnSelectAvataDialogListener(), arrAvatar);
		if (!selectAvataDialog.isShowing()) {
			selectAvataDialog.show();
		}
	}

	private void showDialogCommitment() {
		if (dialogCommitment == null) {
			// Created lazily. Its OK callback ticks the commitment checkbox, which enables upload.
			dialogCommitment = new ConfirmDialog(this,
					new OnCommitmentDialog(), R.string.camketbutton,
					R.string.camketnoidung, R.drawable.ico_acc, R.string.ok,
					ConfirmDialog.HIDE,
					false, true);
		}
		if (!dialogCommitment.isShowing()) {
			dialogCommitment.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture changes nothing. On success the thumbnail comes from the "data"
		// extra, and OK stays disabled, labelled upload, until the checkbox is ticked.
		if (resultCode == RESULT_OK) {
			bitmap = (Bitmap) data.getExtras().get("data");
			btnReaded.setVisibility(View.VISIBLE);
			ckbReaded.setVisibility(View.VISIBLE);
			btnOK.setEnabled(false);
			btnOK.setText(getString(R.string.upload));
			if (bitmap != null) {
				imgAvatar.setImageBitmap(bitmap);
				if (ckbReaded.isChecked())
					btnOK.setEnabled(true);
				else
					btnOK.setEnabled(false);
			}
		}
	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The key is the checkbox's view id as a string; onRestoreInstanceState reads it back with
		// the same key.
		savedInstanceState.putBoolean("" + ckbReaded.getId(),
				ckbReaded.isChecked());
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ckbReaded.setChecked(savedInstanceState.getBoolean(""
				+ ckbReaded.getId()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		Runtime.getRuntime().gc();
	}

	// Listener for the default avatar dialog
	private class OnSelectAvataDialogListener implements SelectAvataDialog.ReadyListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			// avatar_name is set at once. The controls switch to finish mode only after the image
			// has loaded; the commitment controls are hidden because no upload is needed.
			avatar_name = arrAvatar.get(index);
			String avatar_url = "http://avatars.example/users/" + avatar_name;
			imageLoader.displayImage(avatar_url, imgAvatar, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							AvataCameraActivity.this.index = index;
							btnReaded.setVisibility(View.GONE);
							ckbReaded.setVisibility(View.GONE);
							btnOK.setEnabled(true);
							btnOK.setText(R.string.finish);
							Animation anim1 = AnimationUtils.loadAnimation(
									AvataCameraActivity.this, R.anim.fade_in);
							imgAvatar.setAnimation(anim1);
							anim1.start();
						}
					});
		}

	}

	// Listener for the commitment dialog
	private class OnCommitmentDialog implements ConfirmDialog.ReadyListener {

		@Override
		public void onClose() {

		}

		@Override
		public void onOk() {
			// After setChecked(true) the check always passes, so OK ends up enabled even if no
			// photo has been taken.
			ckbReaded.setChecked(true);
			if (ckbReaded.isChecked())
				btnOK.setEnabled(true);
			else
				btnOK.setEnabled(false);
		}

		@Override
		public void onNo() {

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
