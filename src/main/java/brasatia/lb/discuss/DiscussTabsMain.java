/*
 * Hosts a swipeable tab pager whose first two tabs (discussion list and user list) are fixed and
 * whose later tabs each hold a chat with one user. The static list arrArg is the shared tab model:
 * the adapter reads fragments and titles from it, and newChat appends to it and then rebinds
 * through onFillData. A receiver registered in init turns incoming broadcast text into an
 * ObjDiscuss, finds the sender, and either forwards the text to that user's chat tab or opens a
 * new tab first. The header flips between a login button and a user-info button that opens an
 * update/friends/logout menu, depending on Public.myUser. onCreate must fill arrArg and bind the
 * views before it builds the adapter and calls onFillData.
 */
package brasatia.lb.discuss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.account.AccountUtil;
import brasatia.lb.account.LoginActivity;
import brasatia.lb.account.UpdateActivity;
import brasatia.lb.account.ViewFlipperEffectsManager;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.obj.ObjDiscuss;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.Public;
import brasatia.lb.quickaction.ActionItem;
import brasatia.lb.quickaction.QuickAction;
import brasatia.lb.server.DiscussServer;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiscussTabsMain extends FragmentActivity implements
View.OnClickListener {

	public static final String tag = DiscussTabsMain.class.getCanonicalName();
	/**
	 * Action the receiver is registered for; the message text travels in the "message_action"
	 * extra.
	 */
	public final static String BROADCAST_ACTION = "vn.persoft.discuss.main";

	private Button btnBack, btnLogin;
	/**
	 * Static so the static onload can reach it; it holds the button bound by the most recent init
	 * call.
	 */
	private static Button btnUserInfo;

	/**
	 * These static views and the adapter let static helpers such as newChat and onFillData drive
	 * the pager without an activity instance.
	 */
	public static ViewPager mViewPager;
	public static SwipeyTabs mTabs;
	public static SwipeyTabsPagerAdapter pageAdapter;

	private QuickAction quickAction;
	private static ViewFlipperEffectsManager flipperEffectsManager;

	/**
	 * Ordered tab model, where list index equals pager position. Entries with an ObjUser are chat
	 * tabs; the fixed tabs carry null.
	 */
	public static List<ObjArg> arrArg = new ArrayList<ObjArg>();
	/**
	 * Set in onSaveInstanceState; when it is set, onDestroy leaves the image loader running.
	 */
	private boolean instanceStateSaved;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discussmain);
		// initLists runs first so the adapter built below sees both fixed tabs in getCount.
		initLists();
		init();
		onload();
		pageAdapter = new SwipeyTabsPagerAdapter(this,
				getSupportFragmentManager());
		// Binds the adapter to both the pager and the tab strip and opens the first tab.
		this.onFillData(0);
		// The tab strip listens to page changes so it follows swipes.
		mViewPager.setOnPageChangeListener(mTabs);
	}

	@Override
	protected void onResume() {
		// Refreshes the header on every return, for example after LoginActivity, so a new login
		// shows the username.
		onload();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (!instanceStateSaved) {
			imageLoader.stop();
		}
		super.onDestroy();
		unregisterReceiver(receiveMsgChat);
	}

	private void init() {
		try {
			mViewPager = (ViewPager) findViewById(R.id.vwpViewPager_DiscussTabsMain);
			mTabs = (SwipeyTabs) findViewById(R.id.swtTitleTabs_DiscussTabsMain);

			flipperEffectsManager = new ViewFlipperEffectsManager(this,
					R.id.vfMain_DiscussTabsMain);

			btnBack = (Button) findViewById(R.id.btnBack_DiscussTabsMain);
			btnUserInfo = (Button) findViewById(R.id.btnUserInfo_DiscussTabsMain);
			btnLogin = (Button) findViewById(R.id.btnLogin_DiscussTabsMain);

			btnBack.setOnClickListener(this);
			btnUserInfo.setOnClickListener(this);
			btnLogin.setOnClickListener(this);

			// listen for incoming discuss messages
			registerReceiver(receiveMsgChat, new IntentFilter(BROADCAST_ACTION));

			// Keeps up to 20 pages on each side alive, so chat fragments survive swiping between
			// many tabs.
			mViewPager.setOffscreenPageLimit(20);
		} catch (Exception ex) {
			Log.e(tag, ex.toString());
		}
	}

	/**
	 * Ids matched against actionId in the menu's click listener.
	 */
	private int ID_UPDATE = 1, ID_FRIENDS = 2, ID_LOGOUT = 3;

	/**
	 * Runs once, when onClick first creates the QuickAction, so items are not added twice.
	 */
	private void setQuickAction() {
		ActionItem update = new ActionItem(ID_UPDATE, R.string.update,
				R.drawable.ico_update);
		ActionItem friends = new ActionItem(ID_FRIENDS, R.string.friends,
				R.drawable.ico_friends);
		ActionItem logout = new ActionItem(ID_LOGOUT, R.string.logout,
				R.drawable.ico_logoutaction);

		quickAction.addActionItem(update);
		quickAction.addActionItem(friends);
		quickAction.addActionItem(logout);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						if (actionId == ID_UPDATE) {
							Intent intent = new Intent(DiscussTabsMain.this,
									UpdateActivity.class);
							startActivity(intent);
						} else if (actionId == ID_FRIENDS) {
							CustomToast.showRandom(DiscussTabsMain.this,
									R.string.comingsoon);
						} else if (actionId == ID_LOGOUT) {
							// Logout shows flipper child 0 and clears the global user; onload
							// shows child 1 only when a user exists.
							flipperEffectsManager.nextView(0);
							Public.myUser = null;
						}
					}
				});
	}

	/**
	 * Acts only when someone is logged in and never flips back to the login view; exceptions are
	 * printed rather than thrown.
	 */
	public static void onload() {
		try {
			if (Public.myUser != null) {
				btnUserInfo.setText(Public.myUser.getUsername());
				flipperEffectsManager.nextView(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initLists() {
		// The list is static and outlives the activity, so without clearing, each onCreate would
		// add the fixed tabs again.
		arrArg.clear();

		Fragment frag0 = Discuss.newInstance(getString(R.string.discuss));
		// Fixed tabs carry a null user, so DiscussUtil.checkUser never matches them.
		ObjArg arg0 = new ObjArg(null, frag0, getString(R.string.discuss),
				"vn.persoft.discuss");
		arrArg.add(arg0);

		Fragment frag1 = User.newInstance(getString(R.string.user));
		ObjArg arg1 = new ObjArg(null, frag1, getString(R.string.user),
				"vn.persoft.discuss.user");
		arrArg.add(arg1);
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			// The back button and the Back key both just close the activity.
			this.finish();
		} else if (v == btnUserInfo) {
			if (quickAction == null) {
				quickAction = new QuickAction(DiscussTabsMain.this, 1, true);
				setQuickAction();
			}
			quickAction.show(v);
		} else if (v == btnLogin) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	class SwipeyTabsPagerAdapter extends FragmentStatePagerAdapter implements
	SwipeyTabsAdapter {

		private Context mContext;

		public SwipeyTabsPagerAdapter(Context context, FragmentManager fm) {
			super(fm);
			mContext = context;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment stored in arrArg rather than creating one, so each tab keeps
			// its own instance.
			return arrArg.get(position).getFragment();
		}

		public int getCount() {
			return arrArg.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting POSITION_NONE for every object tells the pager that no page keeps its
			// position, so pages are rebuilt from arrArg.
			return POSITION_NONE;
		}

		/**
		 * Builds the label for one tab; tapping it selects that page, using the captured position.
		 */
		public TextView getTab(final int position, SwipeyTabs root) {
			TextView view = (TextView) LayoutInflater.from(mContext).inflate(
					R.layout.discuss_indicator, root, false);
			view.setText(arrArg.get(position).getTitle());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});

			return view;
		}
	}

	/**
	 * Setting the adapter again makes pager and strip re-read getCount after arrArg grows.
	 * Example: with two fixed tabs, newChat passes 2, which is the index of the tab it just
	 * appended.
	 */
	public static void onFillData(int dispalyItem) {
		mViewPager.setAdapter(pageAdapter);
		mTabs.setAdapter(pageAdapter);
		mViewPager.setCurrentItem(dispalyItem);
		mTabs.setCurrentItem(dispalyItem);
	}

	/**
	 * Moves the pager and the tab strip together so they stay in step.
	 */
	public static void selectItem(int position) {
		mViewPager.setCurrentItem(position);
		mTabs.setCurrentItem(position);
	}

	public static void newChat(ObjUser user) {
		// The size taken before add becomes the new tab's index.
		int size = arrArg.size();

		Fragment frag = new Chat(user, Chat.FLAG_DISCUSS);
		ObjArg arg = new ObjArg(user, frag, user.getUsername(),
				"vn.persoft.chat." + user.getUsername());
		arrArg.add(arg);
		onFillData(size);
	}

	public static void newChat(ObjUser user, String message, Context context) {
		int size = arrArg.size();

		Fragment frag = new Chat(user, Chat.FLAG_DISCUSS);
		ObjArg arg = new ObjArg(user, frag, user.getUsername(),
				"vn.persoft.chat." + user.getUsername());
		arrArg.add(arg);
		onFillData(size);
		// The first message is broadcast only after the tab has been added and selected.
		chat(user, message, context);
	}

	/**
	 * Delivers text to a chat tab by sending a broadcast on that user's action, with the text
	 * under the same "message_action" key.
	 */
	public static void chat(ObjUser user, String message, Context context) {
		Intent intent = new Intent("vn.persoft.chat." + user.getUsername());
		intent.putExtra("message_action", message);

		context.sendBroadcast(intent);
	}

	/**
	 * Static receiver, registered in init and unregistered in onDestroy.
	 */
	public static BroadcastReceiver receiveMsgChat = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent
					.getStringExtra("message_action");

			DiscussServer clientServer = new DiscussServer(
					"mqtt_client_id");
			// The raw text is parsed into an ObjDiscuss; when the result is null the message is
			// dropped.
			ObjDiscuss objMsg = clientServer.convertDiscuss(message);

			DiscussUtil disUtil = new DiscussUtil();

			if (objMsg != null) {
				// Looks the sender up by id in the user list. If the sender is not there, a user
				// is built from the message's id, username and device id; both branches then route
				// the same way.
				ObjUser user = new AccountUtil().getUser(User.arrUser,
						objMsg.getUserId());
				if (user == null) {
					user = new ObjUser();
					user.setId(objMsg.getUserId());
					user.setUsername(objMsg.getUsername());
					user.setDeviceId(objMsg.getDeviceId());

					// A non-negative index means a chat tab for this user id already exists, so
					// the text is forwarded to it instead of opening a duplicate tab.
					if (disUtil.checkUser(arrArg, user) >= 0) {
						chat(user, message, context);
					} else { // new chat
						newChat(user, message, context);
					}
				} else {
					if (disUtil.checkUser(arrArg, user) >= 0) {
						chat(user, message, context);
					} else { // new chat
						newChat(user, message, context);
					}
				}
			}
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only records the flag that onDestroy checks.
		instanceStateSaved = true;
	}
}
