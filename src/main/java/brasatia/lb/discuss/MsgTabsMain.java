/*
 * Hosts the messaging screen: a ViewPager of fragments with SwipeyTabs titles. Both are driven by
 * the static `arrArg` list, where each entry pairs a tab's fragment, title and broadcast action.
 * onCreate resets the list to the single message-group tab. newChat appends Chat tabs and rebuilds
 * the pager through onFillData. Incoming messages reach receiveMsgChat, which forwards them to an
 * open chat's action or opens a tab first. Views, adapter and list are static so MsgGroupFragment
 * and the receiver can reach them, which requires onCreate to have run before any static method is
 * called.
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

public class MsgTabsMain extends FragmentActivity implements View.OnClickListener {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set by onSaveInstanceState. While it is set, onDestroy leaves the shared ImageLoader
	 * running.
	 */
	private boolean instanceStateSaved;
	public static final String tag = MsgTabsMain.class.getCanonicalName();
	public static final String BROADCAST_ACTION = "vn.persoft.discuss.main";

	private static ViewFlipperEffectsManager flipperEffectsManager;
	public static SwipeyTabs mTabs;
	public static ViewPager mViewPager;

	public static SwipeyTabsPagerAdapter adapter;
	private static Button btnUserInfo;

	/**
	 * Tab order equals list order. Index 0 is the message-group tab, and each chat tab follows in
	 * the order it was opened.
	 */
	public static List<ObjArg> arrArg = new ArrayList<ObjArg>();

	private Button btnBack;
	private Button btnLogin;


	private QuickAction quickAction;
	
	private int ID_UPDATE = 1;
	private int ID_FRIENDS = 2;
	private int ID_LOGOUT = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgmain);

		// The lists must exist before the adapter reads `arrArg`. init must run before onload,
		// which uses the button and flipper it sets up.
		initLists();
		init();

		onload();
		adapter = new SwipeyTabsPagerAdapter(this, getSupportFragmentManager());
		onFillData(0);
		// Set after the adapter is attached, so swipes keep the tab strip in step.
		mViewPager.setOnPageChangeListener(mTabs);

	}

	@Override
	protected void onResume() {
		// Picks up a `Public.myUser` that was set while this activity was in the background.
		onload();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (!instanceStateSaved) {
			imageLoader.stop();
		}
		super.onDestroy();
		// Matches the registration in init.
		unregisterReceiver(receiveMsgChat);
	}

	private void init() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager_MsgMain);
		mTabs = (SwipeyTabs) findViewById(R.id.swipeytabs_MsgMain);

		btnBack = (Button) findViewById(R.id.btnBack_MsgMain);
		btnUserInfo = (Button) findViewById(R.id.btnUserInfo_MsgMain);
		btnLogin = (Button) findViewById(R.id.btnLogin_MsgMain);

		btnBack.setOnClickListener(this);
		btnUserInfo.setOnClickListener(this);
		btnLogin.setOnClickListener(this);

		registerReceiver(receiveMsgChat, new IntentFilter(BROADCAST_ACTION));

		// Keeps up to 20 pages on each side of the current one alive, so open chats keep their
		// fragments while off screen.
		mViewPager.setOffscreenPageLimit(20);
		
		flipperEffectsManager = new ViewFlipperEffectsManager(this, R.id.vfMain_MsgMain);
	}

	/**
	 * Called once, when the quick-action menu is first created in onClick. Logout switches the
	 * flipper back to view 0, clears the signed-in user and closes the activity.
	 */
	private void setQuickAction() {
		ActionItem itemUpdate = new ActionItem(ID_UPDATE, R.string.update, R.drawable.ico_update);
		ActionItem itemFriends = new ActionItem(ID_FRIENDS, R.string.friends, R.drawable.ico_friends);
		ActionItem itemLogout = new ActionItem(ID_LOGOUT, R.string.logout, R.drawable.ico_logoutaction);

		quickAction.addActionItem(itemUpdate);
		quickAction.addActionItem(itemFriends);
		quickAction.addActionItem(itemLogout);

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if (actionId == ID_UPDATE) {
					Intent updateIntent = new Intent(MsgTabsMain.this, UpdateActivity.class);
					startActivity(updateIntent);
				} else if (actionId == ID_FRIENDS) {
					CustomToast.showRandom(MsgTabsMain.this, R.string.comingsoon);
				} else if (actionId == ID_LOGOUT) {
					flipperEffectsManager.nextView(0);
					Public.myUser = null;
					finish();
				}
			}
		});
	}

	/**
	 * When a user is signed in, it shows their name and flips to view 1. Otherwise the flipper is
	 * left as it is.
	 */
	public static void onload() {
		if (Public.myUser != null) {
			btnUserInfo.setText(Public.myUser.getUsername());
			flipperEffectsManager.nextView(1);
		}
	}

	private void initLists() {
		arrArg.clear();
		Fragment fragment = MsgGroupFragment.newInstance(getString(R.string.message));
		ObjArg objArg = new ObjArg(null, fragment, getString(R.string.message), MsgGroupFragment.BROADCAST_ACTION);
		arrArg.add(objArg);
	}

	@Override
	public void onClick(View view) {
		if (view == btnBack) {
			finish();
		} else if (view == btnUserInfo) {
			if (quickAction == null) {
				quickAction = new QuickAction(MsgTabsMain.this, 1, true);
				setQuickAction();
			}

			quickAction.show(view);
		} else if (view == btnLogin) {
			Intent loginIntent = new Intent(MsgTabsMain.this, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reassigning the adapter makes both pager and tabs rebuild from `arrArg`. getItemPosition
	 * returning POSITION_NONE also forces pages to be recreated rather than reused.
	 */
	public static void onFillData(int position) {

		mViewPager.setAdapter(adapter);
		mTabs.setAdapter(adapter);

		mViewPager.setCurrentItem(position);
		mTabs.setCurrentItem(position);
	}

	public static void selectItem(int position) {
		mViewPager.setCurrentItem(position);
		mTabs.setCurrentItem(position);
	}

	public static void newChat(ObjUser yUser) {
		// The size before adding is the index of the new tab. For example, with only the message
		// tab present, the new chat becomes tab 1 and is selected.
		int num = arrArg.size();
		Fragment fragment = new Chat(yUser, Chat.FLAG_CHAT);
		ObjArg objArg = new ObjArg(yUser, fragment, yUser.getUsername(), "vn.persoft.chat." + yUser.getUsername());
		arrArg.add(objArg);
		onFillData(num);
	}

	/**
	 * Opens the chat tab first, then delivers the message to it by broadcast.
	 */
	public static void newChat(ObjUser objUser, String message, Context context) {
		int num = arrArg.size();
		Fragment fragment = new Chat(objUser, Chat.FLAG_CHAT);
		ObjArg objArg = new ObjArg(objUser, fragment, objUser.getUsername(),
				"vn.persoft.chat." + objUser.getUsername());
		arrArg.add(objArg);
		onFillData(num);
		chat(objUser, message, context);
	}

	public static void chat(ObjUser objUser, String message, Context context) {
		// The action is built from the username, the same way as the chat tab's ObjArg, so only
		// that user's chat receives it.
		Intent intent = new Intent("vn.persoft.chat." + objUser.getUsername());
		intent.putExtra("message_action", message);
		context.sendBroadcast(intent);
	}

	class SwipeyTabsPagerAdapter extends FragmentStatePagerAdapter implements SwipeyTabsAdapter {

		public SwipeyTabsPagerAdapter(Context context, FragmentManager fm) {
			super(fm);
			mContext = context;
		}

		@Override
		public Fragment getItem(int position) {
			return arrArg.get(position).getFragment();
		}

		@Override
		public int getCount() {
			return arrArg.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Tells the pager that no existing page keeps its position, so every page is rebuilt
			// when data changes.
			return PagerAdapter.POSITION_NONE;
		}

		private Context mContext;

		@Override
		public TextView getTab(final int position, SwipeyTabs root) {
			TextView view = (TextView) LayoutInflater.from(mContext)
					.inflate(R.layout.discuss_indicator, root, false);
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
	 * Parses each incoming message into an ObjDiscuss and ignores it if parsing yields null. The
	 * sender is looked up in `User.arrUser`; if unknown, a minimal ObjUser is built from the
	 * message's id, username and device id. Either way, an existing tab gets the message by
	 * broadcast, or a new tab is opened first.
	 */
	public static BroadcastReceiver receiveMsgChat = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message_action");
			DiscussServer discussServer = new DiscussServer("mqtt_client_id");

			ObjDiscuss objDiscuss = discussServer.convertDiscuss(message);
			DiscussUtil discussUtil = new DiscussUtil();

			if (objDiscuss != null) {
				AccountUtil accountUtil = new AccountUtil();
				ObjUser objUser = accountUtil.getUser(User.arrUser, objDiscuss.getUserId());
				if (objUser == null) {
					objUser = new ObjUser();
					objUser.setId(objDiscuss.getUserId());
					objUser.setUsername(objDiscuss.getUsername());
					objUser.setDeviceId(objDiscuss.getDeviceId());
					if (discussUtil.checkUser(MsgTabsMain.arrArg, objUser) >= 0) {
						chat(objUser, message, context);
					} else {
						newChat(objUser, message, context);
					}
				} else {
					if (discussUtil.checkUser(MsgTabsMain.arrArg, objUser) >= 0) {
						chat(objUser, message, context);
					} else {
						newChat(objUser, message, context);
					}
				}
			}

		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		instanceStateSaved = true;
	}
}
