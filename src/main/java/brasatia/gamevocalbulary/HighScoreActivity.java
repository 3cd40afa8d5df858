/*
 * Shows a leaderboard screen with a top-score list, filtered by a date picker and a level picker,
 * and a user panel that flips between a signed-out view and a signed-in view with name, balance
 * and avatar. onCreate finds the views and starts three worker threads: one fetches today's
 * scores, one builds the list of the last ten days from the server's date, and one fetches the
 * levels. Each thread posts its result back to the UI thread. Picking a date or level refetches
 * into the shared listTop with indexDate and indexLever and refreshes CategoryAdapter. Joining
 * needs a signed-in user, a confirmed fee and a successful server charge, then opens PlayGame.
 * Sound goes through a MediaPlayerService that is bound in onResume and unbound in onDestroy.
 */
package brasatia.gamevocalbulary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import brasatia.constants.Constants;
import brasatia.dialog.DialogMenu;
import brasatia.dialog.DialogProgress;
import brasatia.lb.account.AccountActivity;
import brasatia.lb.account.LoginActivity;
import brasatia.lb.account.UpdateActivity;
import brasatia.lb.account.ViewFlipperEffectsManager;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.customview.PopupSpinnerView;
import brasatia.lb.dialog.ConfirmDialog;
import brasatia.lb.imgloader.ImgLoaderInit;
import brasatia.lb.internet.Internet;
import brasatia.lb.obj.Public;
import brasatia.lb.payment.PaymentAccountActivity;
import brasatia.lb.server.AccountServer;
import brasatia.lb.sharepref.LbSharePref;
import brasatia.lb.utils.Tools;
import brasatia.obj.ObjLevel;
import brasatia.obj.ObjScore;
import brasatia.server.HightScoreServer;
import brasatia.server.ScoreServer;
import brasatia.service.MediaPlayerService;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vn.com.brasatia.vocabulary.R;

/**
 * One onItemClick serves both popup lists. It tells them apart by comparing the clicked parent
 * with lvDate and lvLevel.
 */
public class HighScoreActivity extends Activity implements
		AdapterView.OnItemClickListener {

	public static String[] listCatSharePref;
	public static String[] listLevelSharePref;
	private CategoryAdapter adapterCategory;
	private Intent myIntent;
	private ListView lvMain, lvLevel, lvDate;
	private PopupSpinnerView psvLevel, psvDate;
	ScoreServer getTopScore;
	/**
	 * These are the two filters sent with every topScore request. indexDate is zero or negative,
	 * counting days back from today, and indexLever is the level picker's position.
	 */
	int indexDate = 0, indexLever = 0;
	private TextView tvwUser, tvwLevel, tvwMoney, tvwMoneyRequire, tvwJoinNow;
	private ViewFlipperEffectsManager flipperEffectsManager;
	/**
	 * Entry 0 is the today label and entries 1 to 9 are the nine previous days as dd-MM-yyyy. It
	 * is filled on a worker thread and read on the UI thread only after that thread posts.
	 */
	private  ArrayList<String> arrDate = new ArrayList<String>();
	/**
	 * The score entries shown by CategoryAdapter, which adds one header row in front. Worker
	 * threads fill the list and the UI thread reads it after notifyDataSetChanged.
	 */
	private ArrayList<ObjScore> listTop;
	/**
	 * A new list is assigned by setSpinnerLevel's thread. Level picker positions index straight
	 * into it.
	 */
	private ArrayList<ObjLevel> levelList;
	private LbSharePref lbSharePref;
	private Activity act;
	private DialogProgress dialogProgress;
	private ImageLoader imageLoader;
	private ImageView imgAvatar;
	private DisplayImageOptions options;
	private Handler mHandler;
	private Button btnJoin;
	private LinearLayout lnlProgress;
	private String tag = HighScoreActivity.class.getCanonicalName();

	/**
	 * The service is started and bound on every resume, but MPService is set only when the
	 * connection callback runs. So on the first resume the null check skips the background music.
	 */
	@Override
	protected void onResume() {
		startMediaService();
		if (MPService != null) {
			MPService.getSoundManager().startMusicBackground2(getBaseContext(),
					lbSharePref.getBoolean("KEY_MUSICOPBG", false));
		}
		// The flipper is rebuilt on each resume, so coming back from the login or logout screens
		// shows the right panel: view 1 when signed in, view 0 otherwise.
		flipperEffectsManager = new ViewFlipperEffectsManager(this,
				R.id.vflUser_highScore);
		if (Public.myUser != null) {
			flipperEffectsManager.nextView(1);
		} else {
			flipperEffectsManager.nextView(0);
		}
		initUser();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the binding made in startMediaService.
		unbindService(MPServiceConnection);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscore_activity);
		act = this;
		lbSharePref = new LbSharePref(getBaseContext());
		getTopScore = new ScoreServer();
		// init must run first: the two spinner threads post work that writes to psvDate, psvLevel,
		// tvwJoinNow and tvwLevel, which init looks up.
		init();
		setSpinnerDate();
		setSpinnerLevel();
	}

	/**
	 * The shared ImageLoader is set up here, before initUser or the adapter call displayImage. The
	 * last step starts the first score fetch, which needs the progress bar, join button and list
	 * found above.
	 */
	private void init() {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(HighScoreActivity.this));
		options = new ImgLoaderInit().initOption();
		lvMain = (ListView) findViewById(R.id.lvmain_HighScoreActivity);
		psvDate = (PopupSpinnerView) findViewById(R.id.psvDate_HighScoreActivity);
		psvLevel = (PopupSpinnerView) findViewById(R.id.psvLever_HighScoreActivity);
		tvwUser = (TextView) findViewById(R.id.tvwUserName_highScore);
		tvwLevel = (TextView) findViewById(R.id.tvwLevel_HighScore);
		tvwMoney = (TextView) findViewById(R.id.tvwMoney_highScore);
		tvwMoneyRequire = (TextView) findViewById(R.id.tvwMoneyRequire_hightScore);
		tvwJoinNow = (TextView) findViewById(R.id.tvwJoinNow_highScore);
		btnJoin = (Button) findViewById(R.id.btnJoin_hightScore);
		lnlProgress = (LinearLayout) findViewById(R.id.lnlProgress_hightScore);
		imgAvatar = (ImageView) findViewById(R.id.imgAvatar_highScore);
		psvDate.setTextSize(17);
		psvLevel.setTextSize(17);
		psvDate.setOnItemClickListener(HighScoreActivity.this);
		psvLevel.setOnItemClickListener(HighScoreActivity.this);
		mHandler = new Handler();
		listTop = new ArrayList<ObjScore>();
		setFont();
		fillCategoryToGirdView();
	}
	
	private void setFont() {
		// Both fonts load from assets. The pickers use the first font and the join label uses the
		// second.
		Typeface tp = Typeface
				.createFromAsset(getAssets(), "fonts/FontType3.ttf");
		Typeface tp2 = Typeface.createFromAsset(getAssets(),
				"fonts/FontType4.ttf");
		psvLevel.setTypeface(tp);
		psvDate.setTypeface(tp);
		tvwJoinNow.setTypeface(tp2);
	}

	/**
	 * Fills the signed-in panel. The balance goes through Tools.setMaximumFractionDigits and is
	 * followed by the currency label. The avatar URL is a fixed prefix plus the user's avatar
	 * name, and the image fades in once it loads.
	 */
	private void initUser() {
		if (Public.myUser != null) {
			tvwUser.setText(Public.myUser.getUsername());
			tvwMoney.setText(Tools.setMaximumFractionDigits(Public.myUser.getMoney())
					+ " " + getString(R.string.vnd));
			String avatar_url = "http://avatars.example/users/" + Public.myUser.getAvatar();
			imageLoader.displayImage(avatar_url, imgAvatar, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							Animation anim = AnimationUtils.loadAnimation(
									HighScoreActivity.this, R.anim.fade_in);
							imgAvatar.setAnimation(anim);
							anim.start();
						}
					});
		} else {
			flipperEffectsManager.nextView(0);
		}
	}

	/**
	 * The server date is fetched on a worker thread because it is a network call. The nine earlier
	 * days are derived from it, so the list follows the server's calendar, not the device's.
	 */
	private void setSpinnerDate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				arrDate.clear();
				arrDate.clear();
				arrDate.add(getString(R.string.today_score));
				HightScoreServer dateServer = new HightScoreServer();
				
				// The server returns its current date as yyyy-MM-dd. Reformatting it to dd-MM-yyyy
				// and parsing it back gives a Date at the start of that day, from which whole days
				// are subtracted.
				String stringTodayServer = dateServer.getCurDate();
				try {
					SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat formatter2 = new SimpleDateFormat("dd-MM-yyyy");
					Date date1 = formatter1.parse(stringTodayServer);
					String stringToday = formatter2.format(date1);
					Date curDate = new SimpleDateFormat("dd-MM-yyyy").parse(stringToday);
					for (int i = 1; i < 10; i++) {
						// The 1000L makes the product long. For i = 3 it subtracts 3 × 86,400,000
						// = 259,200,000 ms, giving the date three days earlier.
						long beforeDayMili = curDate.getTime() - (i * 24 * 60 * 60 * 1000L);
						String sdate = DateFormat.format("dd-MM-yyyy", new Date(beforeDayMili)).toString();
						arrDate.add(sdate);
					}
				} catch (Exception e) {
					Log.e(tag, e.toString());
				}
				// lvDate is taken from the picker only here. Until this runs, onItemClick cannot
				// match a click on the date list.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						List<String> listItem = new ArrayList<String>();
						for (int i = 0; i < arrDate.size(); i++) {
							listItem.add(arrDate.get(i));
						}
						psvDate.setItems(listItem);
						tvwJoinNow.setText(R.string.join_open);
						lvDate = psvDate.getLv();
					}
				});
			}
		}).start();
	}

	/**
	 * Fetches the levels off the UI thread and labels the picker with each level's getVietnamese
	 * name. lvLevel is captured afterwards so onItemClick can recognise the level list.
	 */
	private void setSpinnerLevel() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				levelList = new ArrayList<ObjLevel>();
				HightScoreServer levelServer = new HightScoreServer();
				levelServer.getListLevel(levelList, 30);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						List<String> listItem = new ArrayList<String>();
						for (ObjLevel item : levelList) {
							listItem.add(item.getVietnamese());
						}
						psvLevel.setItems(listItem);
						// The first level's name and fee are shown until the user picks one, when
						// the server sent at least one level.
						if (listItem.size() > 0) {
							tvwLevel.setText(listItem.get(0));
							tvwMoneyRequire.setText(levelList.get(0).getMoneyRequire() +
									HighScoreActivity.this.getString(R.string.vnd_less));
						}
						lvLevel = psvLevel.getLv();
					}
				});
			}
		}).start();
	}

	/**
	 * Both branches play a click sound, animate the pressed row, hide the list behind the progress
	 * bar and disable joining. Then they refetch listTop on a worker thread with both current
	 * filters.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		if (parent == lvDate) {
			MPService.getSoundManager().startSoundClick();
			Animation animPress = AnimationUtils.loadAnimation(
					getBaseContext(), R.anim.scale_press);
			view.startAnimation(animPress);
			// The position becomes a day offset: today, position 0, gives 0, and the fourth entry,
			// position 3, gives -3, three days back.
			indexDate = -position;
			lnlProgress.setVisibility(View.VISIBLE);
			btnJoin.setClickable(false);
			lvMain.setVisibility(View.GONE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (this) {
						// indexDate and indexLever are read when the thread runs, not when it was
						// started.
						getTopScore.topScore(listTop, Constants.APP_ID, indexDate, indexLever);

						HighScoreActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lnlProgress.setVisibility(View.GONE);
								lvMain.setVisibility(View.VISIBLE);
								btnJoin.setClickable(true);
								if (adapterCategory != null) {
									adapterCategory.notifyDataSetChanged();
								}
								// Joining is open only for today's board. Any past date turns the
								// label red, shows the closed text and keeps the button
								// unclickable.
								if(psvDate.getSelectedPosition() == 0){
									tvwJoinNow.setTextColor(getResources().
											getColor(brasatia.lb.R.color.white));
									tvwJoinNow.setText(R.string.join_open);
									btnJoin.setClickable(true);
								}else{
									tvwJoinNow.setTextColor(getResources().
											getColor(brasatia.lb.R.color.red));
									tvwJoinNow.setText(R.string.join_close);
									btnJoin.setClickable(false);
								}
							}
						});
					}
				}
			}).start();
		} else if (parent == lvLevel) {
			MPService.getSoundManager().startSoundClick();
			Animation animPress = AnimationUtils.loadAnimation(
					getBaseContext(), R.anim.scale_press);
			view.startAnimation(animPress);
			// The position is also the index into levelList, so the labels below can read the
			// chosen level's name and fee.
			indexLever = position;
			lnlProgress.setVisibility(View.VISIBLE);
			btnJoin.setClickable(false);
			lvMain.setVisibility(View.GONE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (this) {
						getTopScore.topScore(listTop, Constants.APP_ID, indexDate, indexLever);

						HighScoreActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lnlProgress.setVisibility(View.GONE);
								lvMain.setVisibility(View.VISIBLE);
								// Unlike the date branch, this re-enables joining only while the
								// date picker is on today.
								if(psvDate.getSelectedPosition() == 0){
									btnJoin.setClickable(true);
								}
								if (adapterCategory != null) {
									adapterCategory.notifyDataSetChanged();
								}
								tvwLevel.setText(levelList.get(
										psvLevel.getSelectedPosition()).getVietnamese());
								tvwMoneyRequire.setText(levelList.get(
										psvLevel.getSelectedPosition()).getMoneyRequire() +
										HighScoreActivity.this.getString(R.string.vnd_less));
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * Handles clicks for the panel's buttons, dispatched on view id. A click sound plays first for
	 * every id.
	 */
	public void onUserClick(View v) {
		MPService.getSoundManager().startSoundClick();
		switch (v.getId()) {
		case R.id.btnLogin_highScore:
			// Signed out, this opens the login screen. Signed in, it opens the account screen.
			if (Public.myUser == null) {
				myIntent = new Intent(this, LoginActivity.class);
				startActivity(myIntent);
			} else {
				myIntent = new Intent(this, AccountActivity.class);
				startActivity(myIntent);
			}
			break;
		case R.id.imgAvatar_highScore:
			myIntent = new Intent(this, UpdateActivity.class);
			startActivity(myIntent);
			break;
		case R.id.btnUserUpdate_hightScore:
			myIntent = new Intent(this, UpdateActivity.class);
			startActivity(myIntent);
			break;
		case R.id.btnLogout_hightScore:
			// The server logout runs on a worker thread with the current user. Only afterwards, on
			// the UI thread, are the user and app content cleared and the panel flipped to the
			// signed-out view.
			new Thread(new Runnable() {			
				@Override
				public void run() {
					AccountServer account = new AccountServer();
					account.logout(Public.myUser, Public.appContent);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Public.myUser = null;
							Public.appContent = null;
							flipperEffectsManager.nextView(0);
						}
					});
				}
			}).start();
			
			break;
		case R.id.btnJoin_hightScore:
			// Joining needs a signed-in user. Otherwise the login screen opens instead of the fee
			// dialog, which opens only for a level that the server sent.
			if(Public.myUser == null){
				myIntent = new Intent(this, LoginActivity.class);
				startActivity(myIntent);
			}else if(levelList != null && levelList.size() > psvLevel.getSelectedPosition()){
				showDialogConfirm(psvLevel.getSelectedPosition());
			}
			break;
		default:
			break;
		}
	}
	
	// Asks the user to pay the entry fee of the selected level
	private void showDialogConfirm(final int id) {
		ConfirmDialog dialogCostMoney = new ConfirmDialog(act,
				new ConfirmDialog.ReadyListener() {
					@Override
					public void onOk() {
						if(Public.myUser != null){
							// Example: a balance of 50000 and a fee of 20000 passes this check. A
							// balance of 10000 falls through to addPayment.
							if(Public.myUser.getMoney() >= levelList.get(id).getMoneyRequire()){
								// One progress dialog is created lazily and reused across
								// confirmations.
								if(dialogProgress == null){
									dialogProgress = new DialogProgress(act);
								}
								dialogProgress.show();
								if(Internet.isConnectedInternet(getBaseContext())){
									new Thread(new Runnable() {			
										@Override
										public void run() {
											ScoreServer payment = new ScoreServer();
											// The charge runs off the UI thread. Its true or false
											// result decides the branch below.
											boolean result = payment.costMoney(30, (int)Public.myUser.getId(), id);
											if(result){
												mHandler.post(new Runnable() {
													@Override
													public void run() {
														dialogProgress.dismiss();
														// Lowers the local balance by the fee instead of
														// refetching the user. In the example above the
														// panel then shows 30000.
														Public.myUser.setMoney(Public.myUser.getMoney() - levelList.get(id).getMoneyRequire());
														tvwMoney.setText(Tools.setMaximumFractionDigits(Public.myUser.getMoney()) + " " + getString(R.string.vnd));
													}
												});
												// After a successful charge, the game screen opens
												// at the selected level.
												putExtra();
											}else{
												dialogProgress.dismiss();
												CustomToast.showRandom(act, R.string.fail_payment);
											}
										}
									}).start();
								}else{
									dialogProgress.dismiss();
									CustomToast.showRandom(act, R.string.notwifi);
								}
							}else{
								addPayment();
							}
						}else{
							myIntent = new Intent(act, LoginActivity.class);
							startActivity(myIntent);
						}
					}

					@Override
					public void onNo() {

					}

					@Override
					public void onClose() {

					}
				}, R.string.payment, 
				getString(R.string.confirm_payment_2, levelList.get(id).getVietnamese()) + " "
				 + getString(R.string.confirm_payment_3, (int)levelList.get(id).getMoneyRequire()), false);
		dialogCostMoney.show();
	}

	// Opens the payment screen to top up the account
	private void addPayment() {
		// Started for a result with request code 1.
		Intent intent = new Intent();
		intent.setClass(act, PaymentAccountActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * Launches PlayGame in game mode 2 at the picked level, with category and required score set
	 * to 0. finish runs before startActivity, so this screen is not left on the back stack.
	 */
	private void putExtra() {
		myIntent = new Intent(this, PlayGame.class);
		myIntent.putExtra("KEY_GAMEMODE", 2);
		myIntent.putExtra("KEY_LEVELID", psvLevel.getSelectedPosition());
		myIntent.putExtra("KEY_CATID", 0);
		myIntent.putExtra("KEY_SCORE_REQUIRE", 0);
		finish();
		startActivity(myIntent);
	}
	
	/**
	 * The first load always uses date offset 0, which is today, with the current level. listTop is
	 * cleared first. If the fetch throws, the adapter is still built from whatever the list holds.
	 */
	private void fillCategoryToGirdView() {
		lnlProgress.setVisibility(View.VISIBLE);
		btnJoin.setClickable(false);
		lvMain.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (this) {
					listTop.clear();
					try {
						getTopScore.topScore(listTop, Constants.APP_ID, 0, indexLever);
					} catch (Exception e) {
						e.printStackTrace();
					}
					HighScoreActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							lnlProgress.setVisibility(View.GONE);
							lvMain.setVisibility(View.VISIBLE);
							btnJoin.setClickable(true);
							// A new adapter is built here. The click handlers only call
							// notifyDataSetChanged on it, and they skip that call if this has not
							// run yet.
							adapterCategory = new CategoryAdapter(
									HighScoreActivity.this);
							lvMain.setAdapter(adapterCategory);
							Animation anim = AnimationUtils.loadAnimation(
									getBaseContext(),
									brasatia.lb.R.anim.anim_listgame_scale1);
							// A delay of 0.1 makes each row start its scale animation a tenth of
							// the animation's length after the row before it.
							LayoutAnimationController control = new LayoutAnimationController(
									anim, 0.1f);
							lvMain.setLayoutAnimation(control);
						}
					});
					return;
				}
			}
		}).start();
	}

	/* Create service to play Sound */
	private MediaPlayerService MPService;
	/**
	 * MPService stays null until onServiceConnected runs. That callback also hands this activity
	 * to the service's sound manager.
	 */
	private ServiceConnection MPServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			MPService = ((MediaPlayerService.LocalBinder) binder).getService();
			MPService.setSoundManager(HighScoreActivity.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}
	};

	private void startMediaService() {
		// startService keeps the service running apart from this binding. bindService with
		// BIND_AUTO_CREATE then delivers the binder to MPServiceConnection.
		startService(new Intent(this, MediaPlayerService.class));
		Intent connectionIntent = new Intent(this, MediaPlayerService.class);
		bindService(connectionIntent, MPServiceConnection, BIND_AUTO_CREATE);
	}

	// Handles the menu key and the power key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens DialogMenu. Its toggles save KEY_MUSICOPBG and KEY_MUSICOP to shared
		// preferences, and the background-music toggle takes effect at once. Returning true
		// consumes the menu and power keys, and other keys go to the default handling.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			DialogMenu dialogmenu = new DialogMenu(this, MPService,
					new DialogMenu.ReadyListener() {
						@Override
						public void onMBG(View v) {
							boolean VALUE_MUSICOPBG = ((ToggleButton) v)
									.isChecked();
							lbSharePref.set("KEY_MUSICOPBG", VALUE_MUSICOPBG);
							MPService.getSoundManager().startMusicBackground2(
									HighScoreActivity.this.getBaseContext(),
									lbSharePref.getBoolean("KEY_MUSICOPBG", false));
						}

						@Override
						public void onMS(View v) {
							boolean VALUE_MUSICOP = ((ToggleButton) v)
									.isChecked();
							lbSharePref.set("KEY_MUSICOP", VALUE_MUSICOP);
						}

						@Override
						public void onExit(View v) {
							finish();
						}
					});
			dialogmenu.show();
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {
			MPService.getSoundManager().startMusicBackground2(getBaseContext(),
					true);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The power key is caught here, before normal dispatch. Background music restarts with
		// true and the event is consumed.
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
			MPService.getSoundManager().startMusicBackground2(getBaseContext(),
					true);
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	// Adapter class
	public class CategoryAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		private ViewHolder mViewHolder;

		public CategoryAdapter(Context mContext) {
			super();
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			// Row 0 is a header, so 5 entries give 6 rows. Row n shows listTop entry n - 1.
			return listTop.size() + 1;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every row resets sizes and visibility because a recycled view may have been the header
		 * row, which collapses the avatar frame and medal. Rows 1 to 3 get a gold, silver or
		 * bronze medal, the top-three colour and a "+total" bonus. That bonus is plain for today
		 * and red for past dates. Later rows hide the medal and blank the bonus.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.lsvshowtop_rowitem,
						null);

				mViewHolder = new ViewHolder();
				mViewHolder.imgMedal = (ImageView) convertView
						.findViewById(R.id.imgMedal_HighScoreRow);
				mViewHolder.tvwName = (TextView) convertView
						.findViewById(R.id.tvwName_HighScoreRow);
				mViewHolder.tvwScore = (TextView) convertView
						.findViewById(R.id.tvwScore_HighScoreRow);
				mViewHolder.tvwMoney = (TextView) convertView
						.findViewById(R.id.tvwMoney_HighScoreRow);
				mViewHolder.imgAvata = (ImageView) convertView
						.findViewById(R.id.imgAvatar_HighScoreRow);
				mViewHolder.frlAvatar = (FrameLayout) convertView
						.findViewById(brasatia.lb.R.id.frameLayout2);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			int colorTop3 = getResources().getColor(brasatia.lb.R.color.vangcam);
			int colorNomnal = getResources().getColor(brasatia.lb.R.color.white2);
			int colorRed = getResources().getColor(brasatia.lb.R.color.red);
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.bgpanel2_radius);
				mViewHolder.tvwName.setText(R.string.user);
				mViewHolder.tvwScore.setText(R.string.get_score);
				mViewHolder.tvwMoney.setText(R.string.money_bonus);
				// Setting the avatar frame's height to 0 and the medal's size to 0 by 0 keeps the
				// header row as short as its text.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						mViewHolder.imgAvata.getLayoutParams().width, 0);
				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
						0, 0);
				mViewHolder.frlAvatar.setLayoutParams(layoutParams);
				mViewHolder.imgMedal.setLayoutParams(layoutParams2);
				mViewHolder.frlAvatar.setVisibility(View.INVISIBLE);
				mViewHolder.imgMedal.setVisibility(View.INVISIBLE);
			} else {
				// Data rows restore a square avatar frame and medal, sized from the avatar's
				// layout width.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						mViewHolder.imgAvata.getLayoutParams().width,
						mViewHolder.imgAvata.getLayoutParams().width);
				mViewHolder.frlAvatar.setLayoutParams(layoutParams);
				mViewHolder.imgMedal.setLayoutParams(layoutParams);
				mViewHolder.frlAvatar.setVisibility(View.VISIBLE);
				mViewHolder.imgMedal.setVisibility(View.VISIBLE);
				ObjScore user = listTop.get(position - 1);
				String avatar_url = "http://avatars.example/users/" + user.getAvatar();
				mViewHolder.tvwName.setText(user.getUserName());
				mViewHolder.tvwScore.setText(user.getScore() + "");
				imageLoader.displayImage(avatar_url, mViewHolder.imgAvata,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								Animation anim = AnimationUtils.loadAnimation(
										HighScoreActivity.this, R.anim.fade_in);
								mViewHolder.imgAvata.setAnimation(anim);
								anim.start();
							}
						});
				if (position > 0 && position < 4) {
					convertView.setBackgroundResource(R.drawable.bgpanel2);
					switch (position) {
					case 1:
						mViewHolder.imgMedal.setImageResource(R.drawable.gold_medal);
						break;
					case 2:
						mViewHolder.imgMedal.setImageResource(R.drawable.silver_medal);
						break;
					case 3:
						mViewHolder.imgMedal.setImageResource(R.drawable.bronze_medal);
						break;
					default:
						break;
					}
					mViewHolder.tvwName.setTextColor(colorTop3);
					mViewHolder.tvwScore.setTextColor(colorTop3);
					mViewHolder.tvwMoney.setText("+" + user.getTotalMoney() + 
							HighScoreActivity.this.getResources().getString(R.string.vnd_less));
					if(psvDate.getSelectedPosition() == 0){
						mViewHolder.tvwMoney.setTextColor(colorNomnal);
					}else{
						mViewHolder.tvwMoney.setTextColor(colorRed);
					}
				} else {
					convertView.setBackgroundResource(R.drawable.bgpanel2);
					mViewHolder.imgMedal.setVisibility(View.INVISIBLE);
					mViewHolder.tvwName.setTextColor(colorNomnal);
					mViewHolder.tvwScore.setTextColor(colorNomnal);
					mViewHolder.tvwMoney.setTextColor(colorNomnal);
					mViewHolder.tvwMoney.setText("");
				}
			}
			return convertView;
		}

		/**
		 * Caches a row's child views in the row's tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		class ViewHolder {
			ImageView imgMedal, imgAvata;
			TextView tvwName, tvwScore, tvwMoney;
			FrameLayout frlAvatar;
		}
	}
}
