/*
 * Shows the levels of one vocabulary category as rows of four buttons, unlocks the buttons up to
 * the player's stored level, shows account or guest details, and starts PlayGame for the chosen
 * level. In game mode 2 it asks for payment first. onCreate binds the media service, loads level
 * rows from SQLite and the decrypted per-category score strings from preferences, then reads the
 * intent extras and builds the buttons. onResume works out the level from the category's stored
 * total, saves it as KEY_LEVEL and enables the matching buttons. isPower is cleared before opening
 * another screen of the app, so onPause only calls the music manager when the screen is left some
 * other way.
 */
package brasatia.gamevocalbulary;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import brasatia.dialog.DialogMenu;
import brasatia.dialog.DialogProgress;
import brasatia.lb.account.LoginActivity;
import brasatia.lb.account.UpdateActivity;
import brasatia.lb.account.ViewFlipperEffectsManager;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.dialog.ConfirmDialog;
import brasatia.lb.imgloader.BaseActivity;
import brasatia.lb.imgloader.ImgLoaderInit;
import brasatia.lb.internet.Internet;
import brasatia.lb.obj.Public;
import brasatia.lb.payment.PaymentAccountActivity;
import brasatia.lb.secure.LbEcrypt;
import brasatia.lb.server.AccountServer;
import brasatia.lb.sharepref.LbSharePref;
import brasatia.lb.utils.Tools;
import brasatia.obj.ObjLevel;
import brasatia.server.ScoreServer;
import brasatia.service.MediaPlayerService;
import brasatia.sqlsong.Sqlite;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import vn.com.brasatia.vocabulary.R;

public class ChoiceLevelActivity extends BaseActivity{
	/**
	 * Stays null until MPServiceConnection connects; the click handlers use it without a null
	 * check, so they rely on the binding having finished.
	 */
	private MediaPlayerService MPService;
	private Intent myIntent;
	private LbSharePref lbSharePref;
	
	private LayoutInflater mInflater;
	private LinearLayout lltPanelLever;
	
	private TextView tvwCatName, tvwLever,tvwTongDiem_ChoiceLever,tvwUserName_ChoiceLever,tvwMoney_ChoiceLever;
	private ProgressBar prbExp;
	private DialogProgress dialogProgress;
	private ImageView imgAvatar;
	/**
	 * Filled once in init from SQLite. A level id is used directly as an index into this list, and
	 * initListLevel reads indices 1 to 7, so it needs at least eight entries.
	 */
	private ArrayList<ObjLevel> listLevel =new ArrayList<ObjLevel>();
	private int catID,gameMode;
	private String catName;
	private int total_score;
	/**
	 * One entry per category, indexed by catID; each entry is a comma-separated list whose last
	 * element is the category's total score.
	 */
	public static String[] listCatSharePref;
	public static String [] listLevelSharePref; 
	private Handler mHandler= new Handler();
	/**
	 * Item views in the same order as listLevel; onResume uses the same index i for both lists.
	 */
	private List<View> listBTNItem= new ArrayList<View>();
	/**
	 * True while this screen is in front; set to false before starting LoginActivity,
	 * UpdateActivity, PaymentAccountActivity or PlayGame.
	 */
	private boolean isPower=true;
	private ViewFlipperEffectsManager flipperEffectsManager;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choicelever);
		// The binding connects asynchronously, so MPService may still be null during the rest of
		// onCreate and the first onResume.
		startMediaService(); // bật media
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// giữ màn hình chỉ khi mở app này
		// init must run first: getExtra needs tvwCatName and listCatSharePref, and setup needs
		// mInflater and listLevel.
		init();//phương thức khởi tạo
		getExtra();//lấy dữ liệu 
		setup();//hiển thị các lever 
		setFont();//cài font
		
	}

	private void setFont() {
		Typeface t1 = Typeface.createFromAsset(getAssets(), "fonts/FontType3.ttf");
		Typeface t2=Typeface.createFromAsset(getAssets(), "fonts/FontType4.ttf");
		(( Button) findViewById(R.id.btnLogin_ChoiceLever)).setTypeface(t1);
		((TextView) findViewById(R.id.tvwCatname_ChoiceLever)).setTypeface(t2);
		
	}

	/**
	* Sự kiện cho phép người dùng đăng nhập vào tài khoản chơi game
	* 
	* @param view
	*
	*/
	public void loginClickLitener(View view) {
		isPower=false;
		MPService.getSoundManager().startSoundTick();
		myIntent= new Intent(this,LoginActivity.class);
		startActivity(myIntent);
		
	}
	
	/**
	* Chỉnh sửa thông tin người dùng
	*
	* @param view
	* 
	*/
	public void onUserUpdate(View view) {
		isPower=false;
		MPService.getSoundManager().startSoundTick();
		myIntent= new Intent(this,UpdateActivity.class);
		startActivity(myIntent);
		
	}
	
	/**
	* Thoát khỏi tài khoản chơi game này
	*
	* @param view
	* 
	*/
	public void onLogout(View view){
		MPService.getSoundManager().startSoundTick();
		new Thread(new Runnable() {
					
					@Override
					public void run() {
							AccountServer accountServer = new AccountServer();
							accountServer.logout(Public.myUser,
							Public.appContent);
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
				
	}
	/**
	* Được lấy dữ liệu từ activity khác (activity chọn chủ đề)
	* 
	* 
	*
	*/
	private void getExtra() {
		// Any failure here, such as a catID beyond listCatSharePref, closes the screen rather than
		// showing it half set up.
		try {
			myIntent= getIntent();
			Bundle bundle= myIntent.getExtras();
			if(bundle!=null)
			{
				catID=bundle.getInt("KEY_CATID");
				catName=bundle.getString("KEY_CATNAME");
				gameMode=bundle.getInt("KEY_GAMEMODE");
				tvwCatName.setText(catName);
				// For example, an entry "3,5,120" gives {"3","5","120"}, and onResume then reads
				// 120 as total_score.
				listLevelSharePref=listCatSharePref[catID].split(",");	
			}
		} catch (Exception e) {
			this.finish();
		}
		
	}

	/**
	* Bật service nhạc nền và âm thanh lên
	* 
	* 
	*
	*/
	private  void startMediaService(){
		// Starting the service as well as binding it keeps it running after onDestroy unbinds; the
		// binding is only what delivers the MPService reference.
		startService(new Intent(this,MediaPlayerService.class));
		Intent connectionIntent= new Intent(this,MediaPlayerService.class);
		bindService(connectionIntent, MPServiceConnection, BIND_AUTO_CREATE);
	}
	
	
	@Override
	protected void onResume() {
		isPower=true;
		// Rebuilt on every resume so the flipper reflects any login or logout done in
		// LoginActivity or UpdateActivity; child 1 is the user panel, child 0 the login panel.
		flipperEffectsManager= new ViewFlipperEffectsManager(this, R.id.vflUser_ChoiceLever); // khởi tạo viewflipper
		if (Public.myUser !=null) {
			flipperEffectsManager.nextView(1);//hiển thị người dùng
		}else{
			flipperEffectsManager.nextView(0);//chưa đăng nhập
		}
		// The last element of the category entry is the total score; a non-numeric value throws
		// NumberFormatException here.
		total_score= Integer.parseInt(listLevelSharePref[(listLevelSharePref.length-1)]);//số điểm tổng
		// On the first resume the service is usually not bound yet; onServiceConnected starts the
		// music itself in that case.
		if (MPService != null) {
			MPService.getSoundManager().startMusicBackground2(getBaseContext(), lbSharePref.getBoolean("KEY_MUSICOPBG", false));//bật nhại nền lên
		}
		initUser();//load thông tin người dùng
		// Must run before the loop below, because it writes the KEY_LEVEL that the loop reads.
		initListLevel();//cập nhật level
		// Only enables buttons and hides locks, never locks them again. For example, KEY_LEVEL 2
		// unlocks items 0, 1 and 2.
		for (int i = 0; i <listLevel.size(); i++) {
			if (i<= lbSharePref.getInt("KEY_LEVEL", 0)) {
				Button btnLever =(Button) listBTNItem.get(i).findViewById(R.id.btnLever_Item);
				Button btnIcoLever=(Button) listBTNItem.get(i).findViewById(R.id.btnIcoLever_Item);
				ImageView imgLock=(ImageView) listBTNItem.get(i).findViewById(R.id.icoLock_Item);
				btnLever.setEnabled(true);
				imgLock.setVisibility(View.GONE);
				btnIcoLever.setEnabled(true);
			}
		}
		super.onResume();
	}

	/**
	* Phương thức khởi tạo
	* 
	* 
	*
	*/
	private void init() {
		mInflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		lltPanelLever=(LinearLayout) findViewById(R.id.lltPanelLever_ChoiceLever);
		tvwCatName=(TextView) findViewById(R.id.tvwCatname_ChoiceLever);
		tvwLever=(TextView) findViewById(R.id.tvwLever_ChoiceLever);
		tvwUserName_ChoiceLever=(TextView) findViewById(R.id.tvwUserName_ChoiceLever);
		tvwTongDiem_ChoiceLever=(TextView) findViewById(R.id.tvwTongDiem_ChoiceLever);
		tvwMoney_ChoiceLever=(TextView) findViewById(R.id.tvwMoney_ChoiceLever);
		prbExp=(ProgressBar) findViewById(R.id.prbExp_ChoiceLever);
		imgAvatar=(ImageView) findViewById(R.id.imgAvatar_ChoiceLever);
		
		lbSharePref= new LbSharePref(getBaseContext());
		String str_all=lbSharePref.getString("KEY_ALL");
		// The stored string is decrypted and then split on ';' into one entry per category.
		listCatSharePref= new LbEcrypt().decrypt(str_all).split(";");
		Sqlite sql= new Sqlite(getApplicationContext(), true);
		sql.selectLevel(listLevel);// load danh sách level
		sql.close();
		
		imageLoader= ImageLoader.getInstance();
		imageLoader.init( ImageLoaderConfiguration.createDefault(this));
		options= new ImgLoaderInit().initOption();
		
	}
	
	/**
	* cập nhật level
	* 
	* 
	*
	*/
	private void initListLevel() {
		if (listLevel == null) {
			listLevel = new ArrayList<ObjLevel>();
		}
		String level = "";
		// Level k applies while the score is in [scoreRequire(k), scoreRequire(k+1)), and the bar
		// shows progress within that band. Example: with requirements 100 at index 1 and 300 at
		// index 2, a score of 180 gives KEY_LEVEL 1, bar max 200, progress 80 and "Lv.2". Index
		// 0's requirement is never read. A negative score matches no branch, leaving KEY_LEVEL
		// unchanged and the text empty.
		if (total_score >= 0 && total_score < listLevel.get(1).getScoreRequire()) {
			lbSharePref.set("KEY_LEVEL", 0);
			prbExp.setMax(listLevel.get(1).getScoreRequire());
			prbExp.setProgress(total_score);
			level = "Lv.1";
		} else if (total_score >= listLevel.get(1).getScoreRequire()
				&& total_score < listLevel.get(2).getScoreRequire()) {
			lbSharePref.set("KEY_LEVEL", 1);
			prbExp.setMax(listLevel.get(2).getScoreRequire()
					- listLevel.get(1).getScoreRequire());
			prbExp.setProgress(total_score - listLevel.get(1).getScoreRequire());
			level = "Lv.2";
		} else if (total_score >= listLevel.get(2).getScoreRequire()
				&& total_score < listLevel.get(3).getScoreRequire()) {
			lbSharePref.set("KEY_LEVEL", 2);
			prbExp.setMax(listLevel.get(3).getScoreRequire()
					- listLevel.get(2).getScoreRequire());
			prbExp.setProgress(total_score - listLevel.get(2).getScoreRequire());
			level = "Lv.3";
		} else if (total_score >= listLevel.get(3).getScoreRequire()
				&& total_score < listLevel.get(4).getScoreRequire()) {
			lbSharePref.set("KEY_LEVEL", 3);
			prbExp.setMax(listLevel.get(4).getScoreRequire()
					- listLevel.get(3).getScoreRequire());
			prbExp.setProgress(total_score - listLevel.get(3).getScoreRequire());
			level = "Lv.4";
		} else if (total_score >= listLevel.get(4).getScoreRequire()
				&& total_score < listLevel.get(5).getScoreRequire()) {
			lbSharePref.set("KEY_LEVEL", 4);
			prbExp.setMax(listLevel.get(5).getScoreRequire()
					- listLevel.get(4).getScoreRequire());
			prbExp.setProgress(total_score - listLevel.get(4).getScoreRequire());
			level = "Lv.5";
		} else if (total_score >= listLevel.get(5).getScoreRequire()
				&& total_score < listLevel.get(6).getScoreRequire()) {
			lbSharePref.set("KEY_LEVEL", 5);
			prbExp.setMax(listLevel.get(6).getScoreRequire()
					- listLevel.get(5).getScoreRequire());
			prbExp.setProgress(total_score - listLevel.get(5).getScoreRequire());
			level = "Lv.6";
		} else if (total_score >= listLevel.get(6).getScoreRequire()
				&& total_score < listLevel.get(7).getScoreRequire()) {
			lbSharePref.set("KEY_LEVEL", 6);
			prbExp.setMax(listLevel.get(7).getScoreRequire()
					- listLevel.get(6).getScoreRequire());
			prbExp.setProgress(total_score - listLevel.get(6).getScoreRequire());
			level = "Lv.7";
		} else if (total_score >= listLevel.get(7).getScoreRequire()) {
			lbSharePref.set("KEY_LEVEL", 7);
			prbExp.setMax(0);
			prbExp.setProgress(0);
			level = "Lv.8";
		}
		tvwLever.setText(level);
	}
	

	/**
	* Nạp thông tin người dùng
	* 
	* 
	*
	*/
	private void initUser() {
		if (Public.myUser != null) {
			tvwUserName_ChoiceLever.setText(Public.myUser.getUsername());
			// Money is formatted through Tools followed by the currency string resource.
			tvwMoney_ChoiceLever.setText(Tools.setMaximumFractionDigits(Public.myUser.getMoney())+" "+getString(R.string.vnd));//định dạng tiền vd: 100,000 vnd
			// The avatar file name from the account is appended to a fixed base address.
			String avatar_url= "http://avatars.example/users/"+ Public.myUser.getAvatar();//đường dẫn ảnh đại diện
			// The fade-in animation runs only once the image has actually loaded.
			imageLoader.displayImage(avatar_url, imgAvatar, options ,new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Animation anim = AnimationUtils.loadAnimation(ChoiceLevelActivity.this,R.anim.fade_in);
					imgAvatar.setAnimation(anim);
					anim.start();
				}
			});//hiển thị ảnh đại diện
		}else{
			// Guests are shown the device model in place of a user name.
			tvwUserName_ChoiceLever.setText(Build.MODEL);//nếu không thì hiện tên khách (tên thiết bị android)
		}
		// The total score is shown for guests and logged-in users alike.
		tvwTongDiem_ChoiceLever.setText("" + total_score);//hiển thị sô điểm
		
	}

	/**
	* Hiển thị danh sách level
	* 
	* 
	*
	*/
	private void setup() {
		// Lays the buttons out in rows of four. For example, 10 levels close a row after items 4,
		// 8 and 10, giving rows of 4, 4 and 2.
		LinearLayout llPanel = addPanelRow();
		
		int countItem = 0;
		for (ObjLevel objLevel : listLevel) {
			countItem += 1;
			llPanel.addView(addButton(objLevel.getId(), objLevel.getImg(), objLevel.getVietnamese()));
			// A row is attached only when it holds four items or the last level has been added;
			// the fresh row created after the final item is never attached.
			if (countItem % 4 != 0 && countItem != listLevel.size()) {
				continue;
			}
			// move to next panel
			lltPanelLever.addView(llPanel);
			llPanel = addPanelRow();
		}
	}
	
	/**
	* Dùng để tạo layout gồm 4 item
	* 
	* 
	*
	*/
	private LinearLayout addPanelRow() {
		// Each row wraps its content both ways, so its width depends on the inflated items.
		LinearLayout llPanel = new LinearLayout(getBaseContext());
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		llPanel.setLayoutParams(lp);
		return llPanel;
	}
	
	/**
	* gọi đến item level
	* 
	* @param id 				- ID Cáp
	* @param icoResoure			- Ico của cấp
	* @param textResoure		- tên của cấp
	*
	*/
	public View addButton(final int id, int icoResoure, String textResoure) {
		// Inflated with no parent; the caller adds it to a row. Its enabled and lock state comes
		// from the layout until onResume unlocks it.
		View childView = mInflater.inflate(R.layout.item_lever, null);
		 Button button = (Button) childView.findViewById(R.id.btnLever_Item);
		 Button icon=(Button) childView.findViewById(R.id.btnIcoLever_Item);
		 TextView textView=(TextView) childView.findViewById(R.id.tvwLever_Item);
		 icon.setBackgroundResource(icoResoure);
		 textView.setText(textResoure);
		 Typeface t1 = Typeface.createFromAsset(getAssets(), "fonts/FontType3.ttf");// fonts
		 textView.setTypeface(t1);
		// The listener captures the level id, which later serves as an index into listLevel.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MPService.getSoundManager().startSoundTick();// sound click
				// Mode 2 needs a paid confirmation first; every other mode starts the game
				// directly.
				if (gameMode==2) {// chế độ này phải trả tiền để chơi
					showDialogConfirm(id);
				}else{
					putExtra(id);
				}
			}
		});
		listBTNItem.add(childView);
		return childView;
	}
	
	/**
	* quay lại màn hình trước
	* 
	* @param view
	* 
	*/
	public void onBackClickListener(View view) {
		// The press animation starts, but finish is called straight away.
		MPService.getSoundManager().startSoundClick2();
		Animation animPress = AnimationUtils.loadAnimation(
				getBaseContext(), R.anim.scale_press);
		view.startAnimation(animPress);
		finish();
	}
	
	/**
	* 
	* Dùng để lấy sự kiện phím bấm
	* 
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu, power and home are handled here and reported as consumed; any other key goes to
		// the default handling.
		boolean f = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Both toggles are saved to preferences, but only the background-music toggle is
			// applied at once.
			DialogMenu dialogmenu = new DialogMenu(this, MPService,
					new DialogMenu.ReadyListener() {

						@Override
						public void onMBG(View v) {
							MPService.getSoundManager().startSoundTick();
							boolean VALUE_MUSICOPBG = ((ToggleButton) v)
									.isChecked();
							lbSharePref.set("KEY_MUSICOPBG", VALUE_MUSICOPBG);
							MPService.getSoundManager().startMusicBackground2(getBaseContext(),
									lbSharePref.getBoolean("KEY_MUSICOPBG", false));// music background active
						}

						@Override
						public void onMS(View v) {
							MPService.getSoundManager().startSoundTick();
							boolean VALUE_MUSICOP = ((ToggleButton) v)
									.isChecked();
							lbSharePref.set("KEY_MUSICOP", VALUE_MUSICOP);
						}

						@Override
						public void onExit(View v) {
							MPService.getSoundManager().startSoundTick();
							finish();
						}
					});
			dialogmenu.show();
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {
			// Power and home make the same music call that onPause makes.
			MPService.getSoundManager().startMusicBackground2(this, true);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			if (MPService != null)
				MPService.getSoundManager().startMusicBackground2(this, true);
		} else {
			f = super.onKeyDown(keyCode, event);
		}
		return f;

	}
	
	
	/**
	* 
	* khởi tạo sự kiện dịch vụ media vào activity này
	* 
	*/
	private ServiceConnection MPServiceConnection= new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast to LocalBinder depends on the service running in the same process.
			MPService=((MediaPlayerService.LocalBinder) service).getService();
			MPService.setSoundManager(ChoiceLevelActivity.this);
			// Registers a call listener tied to this activity and the service.
			new EndCallListener().setCellListener(ChoiceLevelActivity.this, MPService);// lắng nghe hành động của cuộc gọi
			// Starts the music here because onResume may already have run before MPService
			// existed.
			MPService.getSoundManager().startMusicBackground2(getBaseContext(),
					lbSharePref.getBoolean("KEY_MUSICOPBG", false));// music background
		}
	};
	
	
	/**
	* 
	* Huỷ dịch vụ nhạc nền
	* 
	*/
	@Override
	protected void onDestroy() {
		// Only unbinds; the service started in startMediaService keeps running as a started
		// service.
		unbindService(MPServiceConnection);
		super.onDestroy();
	}
	
	
	/**
	* 
	* dừng Background music
	* 
	*/
	@Override
	protected void onPause() {
		// Skipped when isPower is false, which means the player moved to another screen of the
		// app.
		if (MPService!= null && isPower) {
			MPService.getSoundManager().startMusicBackground2(this, true);
			}
		super.onPause();
	}
	
	
	/**
	* 
	* Hiện dialog thông báo trả tiền. 
	* @param id - vị trí cần trả tiền
	*
	*/
	private void showDialogConfirm(final int id) {
		ConfirmDialog confirm = new ConfirmDialog(this, new ConfirmDialog.ReadyListener() {

			@Override
			public void onOk() {			
				if (Public.myUser != null) {
					double money = Public.myUser.getMoney();
					// The balance is compared with the chosen level's moneyRequire, which is
					// looked up by using the level id as the list index.
					if (money >= listLevel.get(id).getMoneyRequire()) {
						if (dialogProgress== null) {
							dialogProgress= new DialogProgress(ChoiceLevelActivity.this);
						}
						dialogProgress.show();
						// Without a connection the progress dialog is closed and a toast is shown;
						// no server request is made.
						if (Internet.isConnectedInternet(getBaseContext())) {
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									ScoreServer payment = new ScoreServer();
									// Runs off the UI thread because it calls the server; the
									// result decides whether the game starts.
									boolean isPayment=payment.costMoney(30, (int )Public.myUser.getId(), id);
									if (isPayment) {
										// UI changes are posted to mHandler, which was created
										// with the activity on the main thread. The local balance
										// is lowered by the level's moneyRequire, and the text is
										// set twice; the second version, formatted with no
										// fraction digits, is the one that remains.
										mHandler.post(new Runnable() {	
											@Override
											public void run() {
												dialogProgress.dismiss();
												Public.myUser.setMoney(Public.myUser.getMoney()- listLevel.get(id).getMoneyRequire());
												tvwMoney_ChoiceLever.setText(Tools.setMaximumFractionDigits(Public.myUser.getMoney())+" "+ getString(R.string.vnd));//cập nhật tiền còn lại
												NumberFormat sdf= NumberFormat.getInstance();
												sdf.setMaximumFractionDigits(0);//không lấy số sau dấu chấm
												String money = sdf.format(Public.myUser.getMoney());//định dạng tiền
												tvwMoney_ChoiceLever.setText(money + " "+ getString(R.string.vnd));//cập nhật tiền còn 
											}
										});
										// Starts the game straight after posting, without waiting
										// for the posted UI update.
										putExtra(id);//cho phép vào phòng chơi
									}else{
										dialogProgress.dismiss();//đóng progress dialog
										CustomToast.showRandom(ChoiceLevelActivity.this, R.string.fail_payment);//thanh toán thất bại
									}
								}
							}).start();
						}else{
							dialogProgress.dismiss();
							CustomToast.showRandom(ChoiceLevelActivity.this, R.string.notwifi);//kiêm tra mang internet
						}
						
					}else{
						// Not enough money, so the player is sent to the payment screen.
						addPayment();//không đủ tiền, chuyển đến trang nạp tiền
					}
				}else{
					// Not logged in; isPower is cleared so onPause treats the login screen as
					// in-app navigation.
					isPower=false;
					myIntent= new Intent(ChoiceLevelActivity.this,LoginActivity.class);//chưa đăng nhập thì chuyển đến trang đăng nhập
					startActivity(myIntent);
				}
				
			}

			@Override
			public void onNo() {
				
			}

			@Override
			public void onClose() {
			}
		},R.string.payment,getString(R.string.confirm_payment, ((int)listLevel.get(id).getMoneyRequire())),false);
		confirm.show();
	}
	
	
	/**
	* 
	* put dữ liệu từ view activity này đến activity PlayGame
	* Bắt đầu chơi
	*
	*/
	private void putExtra(final int id) {
		// Cleared first so the following onPause skips the music call.
		isPower=false;
		myIntent = new Intent(this, PlayGame.class);
		myIntent.putExtra("KEY_GAMEMODE", gameMode);
		myIntent.putExtra("KEY_LEVELID", id);
		myIntent.putExtra("KEY_CATID", catID);
		// Passes the score needed for the next level. With eight levels, id 3 passes index 4's
		// requirement and id 7, the last, passes 0.
		if (id < listLevel.size() - 1) {
			myIntent.putExtra("KEY_SCORE_REQUIRE", listLevel.get(id + 1)
					.getScoreRequire());// truyền điểm cần thiết cho level kế tiếp
		} else {
			myIntent.putExtra("KEY_SCORE_REQUIRE", 0); // truyền điểm require=0
		}
		
		startActivity(myIntent);// bắt đầu chơi
	}
	
	
	/**
	* 
	* Gọi đến activity thanh toán
	*
	*/
	private void addPayment() {
		// Cleared for the same reason as in putExtra before leaving for the payment screen.
		isPower=false;
		myIntent= new Intent(this,PaymentAccountActivity.class);
		startActivity(myIntent);
	}

}
