/*
 * Shows a grid of users from AccountServer and keeps it current through broadcasts. On view
 * creation it registers a receiver and starts a background thread that fetches pages until one
 * comes back empty. The thread then merges the pages into the shared static list on the UI thread,
 * skipping duplicates and dropping Public.myUser. Broadcasts with status 2 insert a user at the
 * front, and status 3 removes one. Reaching the grid's end, or pressing refresh while on Wi-Fi,
 * loads again, and tapping a user selects its chat tab or opens a new chat.
 */
package brasatia.lb.discuss;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import brasatia.lb.R;
import brasatia.lb.account.AccountUtil;
import brasatia.lb.adapter.ListUserAdapter;
import brasatia.lb.dialog.DIalogCheckWifi;
import brasatia.lb.internet.Internet;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.Public;
import brasatia.lb.server.AccountServer;

import java.util.ArrayList;

public class User extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {
	public static final String BROADCAST_ACTION = "vn.persoft.discuss.user";

	private static final String tag = User.class.getCanonicalName();

	private Activity mActivity;
	private GridView grdUser;

	private Button btnRefresh;
	private ProgressBar progressBar;
	/**
	 * Static, so it outlives each fragment instance and is shared with the static receiver;
	 * loadUsersFirstTime and refresh clear it before reloading.
	 */
	public static ArrayList<ObjUser> arrUser = new ArrayList<ObjUser>();

	/**
	 * Static so the static receiver can notify it; init replaces it with one bound to the current
	 * activity.
	 */
	private static ListUserAdapter adapter;

	public static Fragment newInstance(String title) {
		User mFragment = new User();
		Bundle args = new Bundle();
		args.putString("title", title);
		mFragment.setArguments(args);
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_users, null);
		init(root);
		return root;
	}

	private void init(ViewGroup root) {
		mActivity = getActivity();
		grdUser = (GridView) root.findViewById(R.id.grdUser_TabUsers);
		btnRefresh = (Button) root.findViewById(R.id.btnRefesh_User);
		progressBar = (ProgressBar) root.findViewById(R.id.prbProgressBar_User);

		grdUser.setOnItemClickListener(this);
		progressBar.setVisibility(ProgressBar.VISIBLE);
		btnRefresh.setOnClickListener(this);
		// Paired with the unregister in onDestroy.
		mActivity.registerReceiver(receiveMsg, new IntentFilter(BROADCAST_ACTION));
		adapter = new ListUserAdapter(mActivity, arrUser);
		grdUser.setAdapter(adapter);
		loadUsersFirstTime();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(receiveMsg);
	}

	public static BroadcastReceiver receiveMsg = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message_action");
			// A missing status reads as 0, which matches neither branch, so the list is left
			// unchanged; a message that converts to null is likewise ignored.
			int status = intent.getIntExtra("status", 0);

			ObjUser objUser = new AccountServer().convertToUser(message);
			if (objUser != null) {
				AccountUtil account = new AccountUtil();
				// status 2: a user came online, status 3: a user went away
				if (status == 2) {
					account.removeUser(arrUser, Public.myUser);
					// existingUser gives a negative result when the user is absent, so repeated
					// online pushes do not add duplicates.
					if (new AccountUtil().existingUser(arrUser, objUser) <= -1) {
						arrUser.add(0, objUser);
						adapter.notifyDataSetChanged();
					}
				} else if (status == 3) {
					account.removeUser(arrUser, objUser);
					adapter.notifyDataSetChanged();
				}
			}

		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void loadUsersFirstTime() {
		start = 0;
		arrUser.clear();
		progressBar.setVisibility(ProgressBar.VISIBLE);
		// The grid stays hidden until the first merge on the UI thread makes it visible.
		grdUser.setVisibility(GridView.GONE);
		loadUsers();
	}

	/**
	 * Offset sent to the server, advanced by the size of each page received.
	 */
	private int start = 0;

	private void loadUsers() {
		// Set before the thread starts so onScroll cannot launch a second load; the UI-thread
		// merge clears it.
		loadingMore = true;
		grdUser.setOnScrollListener(this);
		new Thread(new Runnable() {
			public void run() {
				AccountServer account = new AccountServer();
				// the pages are added to arrUser on the UI thread, which the grid reads
				final ArrayList<ObjUser> users = new ArrayList<ObjUser>();
				// Starting at -1 makes the loop run at least once even when start is 0. Example:
				// start 0, a page of 20 gives start 20 and another pass; an empty page then leaves
				// start_count equal to start and ends the loop.
				int start_count = -1;
				// keep fetching pages until the server sends no more
				while (start_count < start) {
					start_count = start;
					// start counts what the server sent (the list also drops me and takes pushed users)
					ArrayList<ObjUser> page = new ArrayList<ObjUser>();
					account.getUserLoginApp(page, Public.appContent, start);
					start += page.size();
					users.addAll(page);
				}
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						for (ObjUser objUser : users) {
							if (new AccountUtil().existingUser(arrUser, objUser) <= -1)
								arrUser.add(objUser);
						}
						loadingMore = false;
						progressBar.setVisibility(ProgressBar.GONE);
						grdUser.setVisibility(GridView.VISIBLE);
						// Done after the merge because fetched pages may contain the local user.
						new AccountUtil().removeUser(arrUser, Public.myUser);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		if (v == btnRefresh) {
			if (!Internet.connectedWifi(mActivity)) {
				new DIalogCheckWifi(getActivity()).show();
			} else {
				start = 0;
				arrUser.clear();
				progressBar.setVisibility(ProgressBar.VISIBLE);
				loadUsers();
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == grdUser) {
			DiscussUtil discussUtil = new DiscussUtil();
			// position indexes arrUser directly, since it is the list the adapter shows.
			ObjUser objUser = arrUser.get(position);
			int posUser = discussUtil.checkUser(DiscussTabsMain.arrArg, objUser);
			// A non-negative result from checkUser is used as the index of an existing chat tab.
			if (posUser >= 0) {
				DiscussTabsMain.selectItem(posUser);
			} else {
				DiscussTabsMain.newChat(objUser);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	private boolean loadingMore = false;
	/**
	 * -10 can never equal a real item count, so the first time the end is reached always loads.
	 */
	private int mPrevTotalItemCount = -10;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view == grdUser) {
			// Equality means the last item is on screen. Example: first 12, visible 8, total 20
			// fires once; it cannot fire again until the total changes, say to 35.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if ((lastInScreen == totalItemCount) && !(loadingMore) && (totalItemCount != mPrevTotalItemCount)) {
				mPrevTotalItemCount = totalItemCount;
				loadUsers();
			}
		}
	}

}
