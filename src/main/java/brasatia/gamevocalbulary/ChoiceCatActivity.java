/*
 * Shows the word categories in a grid and opens the level chooser for the one tapped. onCreate
 * starts and binds MediaPlayerService, then categories and levels are loaded from Sqlite on a
 * worker thread; back on the UI thread the grid gets CategoryAdapter, the encrypted "KEY_ALL"
 * progress string is seeded and the grid animation is set. Background music is restarted on
 * connect, on resume and from the menu toggle using the "KEY_MUSICOPBG" preference. The isPower
 * flag, cleared when a category is tapped and set again in onResume, decides whether onPause calls
 * the sound manager.
 */
package brasatia.gamevocalbulary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import brasatia.constants.Constants;
import brasatia.dialog.DialogMenu;
import brasatia.lb.secure.LbEcrypt;
import brasatia.lb.sharepref.LbSharePref;
import brasatia.obj.ObjCat;
import brasatia.obj.ObjLevel;
import brasatia.service.MediaPlayerService;
import brasatia.sqlsong.Sqlite;

import java.util.ArrayList;

import vn.com.brasatia.vocabulary.R;

public class ChoiceCatActivity extends Activity {

	private static final String tag = ChoiceCatActivity.class.getName();

	private MediaPlayerService MPService;
	/**
	 * A category tap sets this false, so the onPause that follows while the level chooser opens
	 * skips the music call.
	 */
	private boolean isPower = true;
	private GridView gvMain;

	/**
	 * Filled by the worker thread in fillCategoryToGirdView and read by the adapter and
	 * initSharePref once loading finishes.
	 */
	private ArrayList<ObjCat> listCat = new ArrayList<ObjCat>();
	private ArrayList<ObjLevel> listLevel = new ArrayList<ObjLevel>();
	private CategoryAdapter adapterCategory;
	private LbEcrypt encryptSharef;
	private LbSharePref lbSharePref;

	private ServiceConnection MPServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// get reference to service
			MPService = ((MediaPlayerService.LocalBinder) service).getService();
			// The activity is handed to the sound manager before the music call below uses it; the
			// music flag defaults to false when the preference was never saved.
			MPService.setSoundManager(ChoiceCatActivity.this);
			new EndCallListener().setCellListener(ChoiceCatActivity.this, MPService);
			MPService.getSoundManager().startMusicBackground2(getBaseContext(), lbSharePref.getBoolean("KEY_MUSICOPBG", false));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

	};

	private void startMediaService() {
		Intent i1 = new Intent(this, MediaPlayerService.class);
		// Starting the service as well as binding keeps it running after unbindService in
		// onDestroy, until it is stopped.
		startService(i1);

		// bind to it
		Intent i2 = new Intent(this, MediaPlayerService.class);
		bindService(i2, MPServiceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		// MPService is still null on the first resume, before the binding connects; that first
		// music start happens in onServiceConnected instead.
		if (MPService != null) {
			MPService.getSoundManager().startMusicBackground2(getBaseContext(), lbSharePref.getBoolean("KEY_MUSICOPBG", false));
		}
		isPower = true;
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choicecate);
		// The connection callback runs later on the main thread, after onCreate returns, so
		// lbSharePref assigned below is set by the time onServiceConnected reads it.
		startMediaService();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.lbSharePref = new LbSharePref(this.getBaseContext());
		init();
		setFont();
	}

	private void init() {
		gvMain = (GridView) findViewById(R.id.grdCategory_CategoryActivity);
		encryptSharef = new LbEcrypt();
		fillCategoryToGirdView();
	}

	private void fillCategoryToGirdView() {
		new Thread(new Runnable() {
			public void run() {
				synchronized (this) {
					// Clearing first makes each call rebuild both lists rather than append to
					// earlier results.
					listCat.clear();
					listLevel.clear();

					Sqlite sql = new Sqlite(ChoiceCatActivity.this
							.getApplicationContext(), true);
					try {
						sql.selectCategory(listCat);
						sql.selectLevel(listLevel);
						// The adapter reads listCat directly, so the lists only need to be filled
						// before setAdapter runs below.
						adapterCategory = new CategoryAdapter(
								ChoiceCatActivity.this);

					} catch (Exception ex) {
						Log.e(tag, ex.toString());
					} finally {
						if (sql != null) {
							sql.close();
						}
					}
					// Reached even when a query throws, after the error is logged; the adapter,
					// preference and animation work runs on the UI thread.
					ChoiceCatActivity.this.runOnUiThread(new Runnable() {
						public void run() {

							gvMain.setAdapter(adapterCategory);
							initSharePref();
							Animation animation = AnimationUtils
									.loadAnimation(getBaseContext(),
											brasatia.lb.R.anim.anim_listgame_scale1);
							LayoutAnimationController controller2 = new LayoutAnimationController(
									animation, 0.1f);
							gvMain.setLayoutAnimation(controller2);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Makes sure the encrypted "KEY_ALL" preference holds one entry per category.
	 */
	private void initSharePref() {
		String temp = "";
		// The loop runs size()+1 times, so with 3 levels each category entry is "0,0,0,0,", one
		// zero more than the level count.
		for (int j = 0; j <= listLevel.size(); j++) {
			temp += "0,";
		}
		if (lbSharePref.getString("KEY_ALL") == null) {
			lbSharePref.set("KEY_ALL", "");
			for (int i = 0; i < listCat.size(); i++) {
				// On the first pass the stored value is the plain empty string, so it is encrypted
				// directly instead of decrypted; later passes decrypt, append and re-encrypt.
				if (lbSharePref.getString("KEY_ALL").length() < 1) {
					lbSharePref.set("KEY_ALL", encryptSharef
							.encrypt(lbSharePref.getString("KEY_ALL") + temp
									+ ";"));
				} else {
					lbSharePref.set("KEY_ALL", encryptSharef
							.encrypt(encryptSharef.decrypt(lbSharePref
									.getString("KEY_ALL"))
									+ temp + ";"));
				}
			}
		} else {
			if (encryptSharef.decrypt(lbSharePref.getString("KEY_ALL")).split(
					";").length < listCat.size()) {
				// Example: 5 categories and a stored value that decrypts to 3 ";"-separated
				// entries gives missing = 2, so two fresh entries are appended and the existing
				// ones are left as they are.
				int missing = listCat.size()
						- encryptSharef.decrypt(
								lbSharePref.getString("KEY_ALL")).split(";").length;
				for (int i = 0; i < missing; i++) {
					lbSharePref.set("KEY_ALL", encryptSharef
							.encrypt(encryptSharef.decrypt(lbSharePref
									.getString("KEY_ALL"))
									+ temp + ";"));
				}
			}
		}
	}

	public class CategoryAdapter extends BaseAdapter {
		private ViewHolder mViewHolder;
		private LayoutInflater mInflater = null;

		public CategoryAdapter(Context mContext) {
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return listCat.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A row is inflated only when there is no recycled view, and its Button is cached in the
		 * tag so reused rows skip findViewById. The font is loaded from assets on every call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_choicecat, null);

				mViewHolder = new ViewHolder();

				mViewHolder.btnCatName = (Button) convertView
						.findViewById(R.id.btnCat_CategoryRow);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			final ObjCat category = listCat.get(position);
			Typeface tf = Typeface.createFromAsset(ChoiceCatActivity.this
					.getAssets(), "fonts/FontType3.ttf");
			mViewHolder.btnCatName.setTypeface(tf);
			mViewHolder.btnCatName.setText(category.getName());

			mViewHolder.btnCatName.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Cleared before startActivity so the following onPause does not call the
					// music method; the category's id and name go to ChoiceLevelActivity together
					// with the play-off mode.
					isPower = false;
					if (MPService != null)
						MPService.getSoundManager().startSoundTick();
					Intent myIntent = new Intent(ChoiceCatActivity.this,
							ChoiceLevelActivity.class);
					myIntent.putExtra("KEY_CATID", category.getId());
					myIntent.putExtra("KEY_CATNAME", category.getName());
					myIntent.putExtra("KEY_GAMEMODE", Constants.MODE_PLAYOFF);
					startActivity(myIntent);
				}
			});

			return convertView;
		}

		class ViewHolder {
			Button btnCatName;
		}

	}

	/**
	 * Plays the click sound and finishes this activity.
	 */
	public void onBackClickListener(View view) {
		if (MPService != null)
			MPService.getSoundManager().startSoundClick2();

		Animation animPress = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.scale_press);
		view.startAnimation(animPress);

		finish();
	}

	/**
	 * @purpose: Set the font of the category title
	 */
	private void setFont() {
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/FontType4.ttf");

		TextView tvw = (TextView) findViewById(R.id.tvwCat_CategoryActivity);
		tvw.setTypeface(tf);

	}

	/**
	 * The menu key opens DialogMenu, whose callbacks save the two music toggles and restart
	 * background music for the first one; handled keys return true so the event is consumed, and
	 * any other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			DialogMenu dialogmenu = new DialogMenu(ChoiceCatActivity.this,
					MPService, new DialogMenu.ReadyListener() {

						public void onMBG(View v) {
							boolean VALUE_MUSICOPBG = ((ToggleButton) v)
									.isChecked();
							lbSharePref.set("KEY_MUSICOPBG", VALUE_MUSICOPBG);
							MPService.getSoundManager().startMusicBackground2(
									getBaseContext(),
									lbSharePref.getBoolean("KEY_MUSICOPBG",
											false));
						}

						public void onMS(View v) {
							boolean VALUE_MUSICOP = ((ToggleButton) v)
									.isChecked();
							lbSharePref.set("KEY_MUSICOP", VALUE_MUSICOP);
						}

						public void onExit(View v) {
							ChoiceCatActivity.this.finish();
						}
					});
			dialogmenu.show();
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {
			MPService.getSoundManager().startMusicBackground2(this, true);

		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			if (MPService != null) {
				MPService.getSoundManager().startMusicBackground2(this, true);
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			if (MPService != null) {
				MPService.getSoundManager().startMusicBackground2(this, true);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Releases the binding made in startMediaService.
		unbindService(MPServiceConnection);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (MPService != null && isPower == true) {
			MPService.getSoundManager().startMusicBackground2(this, true);
		}
		super.onPause();
	}

}
