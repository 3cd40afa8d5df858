/*
 * Shows the signed-in user's message threads as a list that grows page by page. Each page is
 * fetched from MsgServer on a worker thread and appended on the UI thread. `start` carries the
 * offset between requests, and `loadingMore` keeps requests from overlapping. Tapping a row or its
 * avatar looks up the other party through AccountServer on a worker thread. It then switches to
 * that person's open tab in MsgTabsMain, or opens a new chat tab. The inner adapter renders rows
 * and drives audio playback of attachments, holding one LbMediaPlayer at a time.
 */
package brasatia.lb.discuss;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import brasatia.lb.R;
import brasatia.lb.audio.LbMediaPlayer;
import brasatia.lb.imgloader.ImgLoaderInit;
import brasatia.lb.obj.ObjMsg;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.Public;
import brasatia.lb.server.AccountServer;
import brasatia.lb.server.MsgServer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Implements the scroll listener to detect the end of the list for paging, and the item listener
 * to open a chat.
 */
public class MsgGroupFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	public static final String BROADCAST_ACTION = "vn.persoft.msggroupfragment";

	private Activity mActivity;
	private ProgressBar prbProgress;
	private ArrayList<ObjMsg> arrMsgGroup = new ArrayList<ObjMsg>();
	private ListMsgGroupAdapter msgAdapter = null;
	private ListView lsvMsgGroup;
	/**
	 * Offset sent with the next page request. After each page it is set to the number of loaded
	 * rows.
	 */
	private int start = 0;
	/**
	 * True while a page request is in flight, so onScroll does not start a second one.
	 */
	private boolean loadingMore = false;
	/**
	 * Starts at a value no real row count can equal, so the first time the list bottom is reached
	 * it triggers a load. After that, a load fires only once per distinct total. If a page comes
	 * back empty, the total stays the same and no further requests are made.
	 */
	private int mPrevTotalItemCount = -10;

	/**
	 * The title travels in the arguments bundle under the key "title".
	 */
	public static Fragment newInstance(String title) {
		MsgGroupFragment mFragment = new MsgGroupFragment();
		Bundle args = new Bundle();
		args.putString("title", title);

		mFragment.setArguments(args);
		return mFragment;
	}


	@Override
	public void onDestroy() {
 super.onDestroy();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.tab_msg_group, null);
		init(root);
		// The first load queued by init appends on the UI thread, which cannot run until this call
		// returns. Its rows therefore land after this clear.
		start = 0;
		arrMsgGroup.clear();
		return root;
	}

	private void init(ViewGroup root) {
		
		mActivity = getActivity();
		prbProgress = (ProgressBar) root.findViewById(R.id.prbProgress_MsgGroupActivity);
		lsvMsgGroup = (ListView) root.findViewById(R.id.lsvMsgGroup_MsgGroupActivity);	
		// The adapter is given the same list object that getMsgGroup appends to, so
		// notifyDataSetChanged is enough to show new rows.
		msgAdapter = new ListMsgGroupAdapter(mActivity, arrMsgGroup);
		lsvMsgGroup.setAdapter(msgAdapter);
		prbProgress.setVisibility(View.VISIBLE);

		lsvMsgGroup.setOnItemClickListener(this);
		getMsgGroup();
	}

	/**
	 * Starts loading the next page, beginning at offset `start`. Callers rely on it setting
	 * `loadingMore` before the thread starts. The scroll listener is attached here, so paging only
	 * begins once a load has been requested.
	 */
	public void getMsgGroup() {
		loadingMore = true;
		lsvMsgGroup.setOnScrollListener(this);
		Thread nThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// the page is added to the list on the UI thread, which the adapter reads
				final ArrayList<ObjMsg> page = new ArrayList<ObjMsg>();
				new MsgServer().selectMsgGroupBySender(page, Public.appContent, Public.myUser, start);

				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						arrMsgGroup.addAll(page);
						// Advancing `start` to the list size makes the next request continue where
						// this page ended.
						start = arrMsgGroup.size();
						loadingMore = false;
						prbProgress.setVisibility(View.GONE);
						msgAdapter.notifyDataSetChanged();
					}
				});
			}
		});
		nThread.start();

	}

	/**
	 * Works out who the other participant of the tapped thread is. If the current user sent the
	 * message, that is the receiver; otherwise it is the sender. For example, with my id 5 and a
	 * message sent 5→9, the chat opens with user 9. Nothing happens when no user is signed in, or
	 * when the lookup returns null.
	 */
	private void openChat(int position) {
		final DiscussUtil discussUtil = new DiscussUtil();
		ObjMsg msg = arrMsgGroup.get(position);
		if (Public.myUser != null) {
			final long user_id;
			if (msg.getSend_user_id() == Public.myUser.getId()) {
				user_id = msg.getReceive_user_id();
			} else {
				user_id = msg.getSend_user_id();
			}
			// the server lookup runs on a worker thread, the tabs change on the UI thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					final ObjUser objUser = new AccountServer().selectUser(user_id);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (objUser != null) {
								// A non-negative result is the index of an existing tab for this
								// user in MsgTabsMain.arrArg. That tab is selected instead of
								// opening a duplicate.
								int posUser = discussUtil.checkUser(MsgTabsMain.arrArg, objUser);
								if (posUser >= 0) {
									MsgTabsMain.selectItem(posUser);
								} else {
									MsgTabsMain.newChat(objUser);
								}
							}
						}
					});
				}
			}).start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only clicks from this fragment's own list open a chat.
		if (parent == lsvMsgGroup) {
			openChat(position);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, with first visible row 10 and 10 rows visible, lastInScreen is 20. If the
		// adapter holds 20 rows, the bottom is on screen and the next page is requested.
		int lastInScreen = firstVisibleItem + visibleItemCount;
		if ((lastInScreen == totalItemCount) && !(loadingMore) && (totalItemCount != mPrevTotalItemCount)) {
			mPrevTotalItemCount = totalItemCount;

			loadingMore = true;
			getMsgGroup();
		}
	}

	/**
	 * Renders each thread row with name, HTML content, date, avatar and an audio toggle. It keeps
	 * the current player and the position of the last tapped toggle, so recycled rows show the
	 * right checked state.
	 */
	public class ListMsgGroupAdapter extends BaseAdapter {

		private ViewHolder mViewHolder;
		private LayoutInflater mInflater = null;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private ArrayList<ObjMsg> arrMsg;
		private Activity mActivity;
		private LbMediaPlayer lbMediaPlayer;
		private DisplayImageOptions options;
		/**
		 * Position of the row whose audio toggle was last tapped. -1 means none has been tapped
		 * yet.
		 */
		private int index = -1;

		public ListMsgGroupAdapter(Activity activity, ArrayList<ObjMsg> arrMsg) {
			this.mActivity = activity;
			this.arrMsg = arrMsg;

			mInflater = LayoutInflater.from(mActivity);

			// Initialises the shared ImageLoader singleton with a default configuration before any
			// avatar is displayed.
			ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mActivity);
			imageLoader.init(config);
			ImgLoaderInit imgLoaderInit = new ImgLoaderInit();
			options = imgLoaderInit.initOption();
		}

		@Override
		public int getCount() {
			return (arrMsgGroup != null) ? arrMsgGroup.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the ObjMsg. Callers look rows up in the list
			// by position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView tvwUserName, tvwContent, tvwExtraInfo;
			ImageView imgAvatar;
			ToggleButton tgbAudio;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				// A new row view gets its child views looked up once and cached in the tag.
				// Recycled views reuse that holder.
				convertView = mInflater.inflate(R.layout.lsvmsg_group_rowitem, null);

				mViewHolder = new ViewHolder();
				mViewHolder.tvwUserName = (TextView) convertView.findViewById(R.id.tvwUserName_LsvMsgGroupRowItem);
				mViewHolder.tvwContent = (TextView) convertView.findViewById(R.id.tvwContent_LsvMsgGroupRowItem);
				mViewHolder.tvwExtraInfo = (TextView) convertView.findViewById(R.id.tvwExtraInfo_LsvMsgGroupRowItem);
				mViewHolder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvata_LsvMsgGroupRowItem);
				mViewHolder.tgbAudio = (ToggleButton) convertView.findViewById(R.id.tgbAudio_LsvMsgGroupRowItem);

				mViewHolder.imgAvatar.setId(position);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			ObjMsg objMsg = arrMsg.get(position);

			mViewHolder.tvwUserName.setText(objMsg.getUsername());
			mViewHolder.tvwContent.setText(Html.fromHtml(objMsg.getContent()));
			mViewHolder.tvwExtraInfo.setText(objMsg.getDate());
			final String attachment = objMsg.getAttachment();
			// Null or short attachment strings hide the play toggle.
			if (attachment != null && attachment.length() > 10) {
				mViewHolder.tgbAudio.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.tgbAudio.setVisibility(View.GONE);
			}

			// Recycled rows keep their old toggle state, so once a player exists each row is
			// reset. Only the tapped row is shown checked, and only while it is playing.
			if (lbMediaPlayer != null && index != -1) {
				if (position == index && lbMediaPlayer.isPlaying()) {
					mViewHolder.tgbAudio.setChecked(true);
				} else {
					mViewHolder.tgbAudio.setChecked(false);
				}
			}

			mViewHolder.tgbAudio.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					index = position;
					Log.e("chao em", attachment);
					// child views are indexed from the first visible row
					View wantedView = lsvMsgGroup.getChildAt(index - lsvMsgGroup.getFirstVisiblePosition());


					final ToggleButton tgbAudio = (ToggleButton) wantedView.findViewById(R.id.tgbAudio_LsvMsgGroupRowItem);
					// The click has already flipped the toggle. Checked means playback was just
					// requested, so any running player is stopped and a new one started. Its
					// completion unchecks this toggle again.
					if (tgbAudio.isChecked()) {
						if (lbMediaPlayer != null) {
							lbMediaPlayer.stop();
						}


						lbMediaPlayer = new LbMediaPlayer(mActivity, new LbMediaPlayer.ReadyListener() {
							@Override
							public void onCompletion() {

								tgbAudio.setChecked(false);
							}
						});

						lbMediaPlayer.play(attachment);
					} else {
						if (lbMediaPlayer != null) {
							lbMediaPlayer.stop();
						}
					}
				}
			});

			// The avatar URL is the media base path followed by the message's avatar name.
			String avatar = "http://media.example/users/" + objMsg.getAvatar();
			imageLoader.displayImage(avatar, mViewHolder.imgAvatar, options, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.fade_in);
					mViewHolder.imgAvatar.setAnimation(anim);
					anim.start();
				}
			});

			mViewHolder.imgAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openChat(position);
				}
			});

			return convertView;
		}
	}
}
