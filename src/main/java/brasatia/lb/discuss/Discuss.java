/*
 * Shows a paged discussion feed in a fragment, lets a signed-in user post new messages or replies,
 * and adds messages pushed in by broadcast. Messages arrive three ways: loadDiscuss fetches a page
 * on a worker thread and appends it on the UI thread, sendDiscuss posts to the server and prepends
 * the post once it is accepted, and receiveMsg converts a broadcast message and prepends it. All
 * three feed the static arrDiscuss list that ListDiscussAdapter renders, and each is followed by
 * notifyDataSetChanged. Scrolling to the last row requests the next page, guarded by loadingMore
 * and mPrevTotalItemCount. A row's reply button sets isReply and contentReply, and the next send
 * consumes them.
 */
package brasatia.lb.discuss;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import brasatia.lb.R;
import brasatia.lb.account.AccountUtil;
import brasatia.lb.account.LoginActivity;
import brasatia.lb.audio.LbMediaPlayer;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.imgloader.ImgLoaderInit;
import brasatia.lb.internet.Internet;
import brasatia.lb.obj.ObjDiscuss;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.Public;
import brasatia.lb.server.AccountServer;
import brasatia.lb.server.DiscussServer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class Discuss extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener {

	private static final String tag = Discuss.class.getCanonicalName();

	// flag sử dụng khi startActivityForResult
	private static final int REQUEST_CODE_LOGIN = 1;
	/**
	 * Matched in onActivityResult, where the text and attachment edited in FullContentActivity
	 * come back and are sent at once.
	 */
	private static final int REQUEST_CODE_FULL_CONTENT = 456;
	/**
	 * Static so the static receiveMsg can reach them; init replaces both each time the view is
	 * created.
	 */
	private static ListDiscussAdapter adapter;
	private static ArrayList<ObjDiscuss> arrDiscuss;
	private Activity mActivity;
	private ProgressBar progressBar;
	private ProgressBar prbSendMess;// progressbar lúc đang gửi '

	private Button btnSend, btnCancel, btnRefresh, btnFullContent;

	private ListView lsvConversion;

	private ScrollView slvPanelReply;

	private EditText edtContent;

	private TextView tvwContentReply;

	public static Fragment newInstance(String title) {
		final Discuss mFragment = new Discuss();
		final Bundle args = new Bundle();
		args.putString("title", title);
		mFragment.setArguments(args);
		return mFragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in init.
		mActivity.unregisterReceiver(receiveMsg);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.fragment_discuss, null);
		this.init(viewGroup);

		return viewGroup;
	}

	/**
	 * Views and listeners are wired before the receiver is registered, and the list and adapter
	 * are created before loadDiscussFirstTime, which reads both.
	 */
	private void init(ViewGroup viewGroup) {
		mActivity = getActivity();
		btnSend = (Button) viewGroup.findViewById(R.id.btnSend_Discuss);
		btnCancel = (Button) viewGroup.findViewById(R.id.btnCancel_Discuss);
		btnRefresh = (Button) viewGroup.findViewById(R.id.btnRefesh_Discuss);
		edtContent = (EditText) viewGroup.findViewById(R.id.edtContent_Discuss);
		tvwContentReply = (TextView) viewGroup
				.findViewById(R.id.tvwContentReply_Discuss);
		lsvConversion = (ListView) viewGroup
				.findViewById(R.id.lsvConversion_Discuss);
		progressBar = (ProgressBar) viewGroup
				.findViewById(R.id.prbProgressBar_Discuss);
		prbSendMess = (ProgressBar) viewGroup
				.findViewById(R.id.prbSendMess_Discuss);
		slvPanelReply = (ScrollView) viewGroup
				.findViewById(R.id.slvPanelContetnReply_Discuss);
		btnFullContent = (Button) viewGroup
				.findViewById(R.id.btnFullContent_Discuss);

		// event
		btnCancel.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnFullContent.setOnClickListener(this);

		mActivity.registerReceiver(receiveMsg, new IntentFilter(BROADCAST_ACTION));

		arrDiscuss = new ArrayList<ObjDiscuss>();
		adapter = new ListDiscussAdapter();
		lsvConversion.setAdapter(adapter);

		loadDiscussFirstTime();
	}

	/**
	 * Set to the list size after each page arrives.
	 */
	private int start = 0;
	private String content = "";
	private String attachment = "";
	/**
	 * True while a page request is in flight, so onScroll does not start another.
	 */
	private boolean loadingMore = false;
	private boolean isReply = false;

	/**
	 * Starts the feed over: the list is emptied, and the list view stays hidden behind the spinner
	 * until the first page returns.
	 */
	public void loadDiscussFirstTime() {
		start = 0;
		// Item counts are never negative, so -10 lets the first end-of-list check in onScroll pass
		// for any total.
		mPrevTotalItemCount = -10;
		arrDiscuss.clear();
		progressBar.setVisibility(View.VISIBLE);// hiển thị progressbar quay
												// quay lúc load dữ liệu
		lsvConversion.setVisibility(View.GONE);
		loadDiscuss();
	}

	private void loadDiscuss() {

		// Set before the thread starts so scroll events during the request cannot trigger a second
		// load.
		loadingMore = true;
		lsvConversion.setOnScrollListener(this);
		// load lịch sử chat
		new Thread(new Runnable() {

			@Override
			public void run() {

				// the page is added to the list on the UI thread, which the adapter reads
				final ArrayList<ObjDiscuss> page = new ArrayList<ObjDiscuss>();
				// The current list size is the paging offset; with 20 messages shown, the request
				// starts at item 20.
				new DiscussServer().selectDiscuss(page, Public.appContent,
						arrDiscuss.size());

				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						if (arrDiscuss != null) {
							arrDiscuss.addAll(page);
							start = arrDiscuss.size();
						}
						// Handle post completion here
						loadingMore = false;
						progressBar.setVisibility(View.GONE);
						lsvConversion.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();

	}

	/**
	 * Total item count at the last page request, so the same total cannot trigger a repeated load.
	 */
	int mPrevTotalItemCount = -10;
	/**
	 * Quoted HTML of the message being answered, prepended to the reply text in sendDiscuss.
	 */
	private String contentReply;

	@Override
	public void onClick(View v) {

		if (v == btnSend) {
			if (Public.myUser != null) {
				// lưu nội dung
				content = edtContent.getText().toString().trim();
				// Checked after trimming; "  hello  " has 5 characters, so it shows a toast and
				// nothing is sent.
				if (content.length() < 10) {
					CustomToast.show(mActivity, R.string.mes10char,
							CustomToast.LEFTBOTTOM, Gravity.CENTER);
				} else {
					sendDiscuss(content, "");
				}
			} else {
				// Users who are not signed in are sent to the login screen instead of posting.
				AccountUtil accountUtil = new AccountUtil(mActivity);
				accountUtil.callLoginActivity(DiscussTabsMain.tag,
						REQUEST_CODE_LOGIN);
			}
		} else if (v == btnRefresh) {
			if (Internet.isConnectedInternet(mActivity)) {
				loadDiscussFirstTime();
			} else {
				CustomToast.showRandom(mActivity, R.string.dont_connect_internet);
			}
		} else if (v == btnCancel) {
			// Cancelling a reply hides the quoted panel and clears the flag, so the next send is a
			// plain post.
			btnCancel.setVisibility(View.GONE);
			slvPanelReply.setVisibility(View.GONE);
			this.isReply = false;
		} else if (v == btnFullContent) {
			Intent intent = new Intent(mActivity, FullContentActivity.class);
			intent.putExtra("content", edtContent.getText().toString());
			startActivityForResult(intent, REQUEST_CODE_FULL_CONTENT);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result from the full-content screen is handled; its content and attachment
		// replace the fields and are sent right away.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_FULL_CONTENT) {
				content = data.getStringExtra("content");
				attachment = data.getStringExtra("attachment");
				sendDiscuss(content, attachment);
			}
		}
	}

	/**
	 * Runs the network calls on a worker thread and updates the UI afterward; the send button
	 * stays disabled until the worker posts back.
	 */
	public void sendDiscuss(final String content, final String attachment) {

		prbSendMess.setVisibility(View.VISIBLE);// hiển thị progresbar đang gửi;
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtContent.getWindowToken(), 0);
		btnSend.setEnabled(false);

		new Thread(new Runnable() {

			@Override
			public void run() {
				final ObjDiscuss objDiscuss = new ObjDiscuss();
				// A reply is stored as the quoted HTML, a line break, the localized reply word and
				// the new text, so the row shows both parts.
				if (isReply) {
					String traloi =getResources().getString(R.string.traloi);
					objDiscuss.setContent(contentReply + "<br> "+traloi+ ": "
							+ content);
				} else {
					objDiscuss.setContent(content);
				}

				// Only an attachment longer than 10 characters is attached; null or shorter values
				// leave it unset.
				if (attachment != null && attachment.length() > 10) {
					objDiscuss.setAttachment(attachment);
				}

				objDiscuss.setUsername(Public.myUser.getUsername());
				objDiscuss.setUserId(Public.myUser.getId());
				objDiscuss.setAvatar(Public.myUser.getAvatar());

				DiscussServer discussServer = new DiscussServer();
				final boolean flag = discussServer.sendDiscuss(objDiscuss,
						Public.myUser, Public.appContent);

				// The second send through the client built with the "mqtt_client_id" argument
				// happens only after the server accepted the post.
				if (flag) {
					DiscussServer discussClient = new DiscussServer(
							"mqtt_client_id");
					discussClient.sendDiscussMqtt(objDiscuss, Public.myUser,
							User.arrUser, Public.appContent);
				}

				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						btnSend.setEnabled(true);
						// hiển thị nội dung người dùng vừa nhập ra danh sách
						if (flag) {
							edtContent.setText("");
							arrDiscuss.add(0, objDiscuss);
							adapter.notifyDataSetChanged();
							contentReply = "";
							isReply = false;
							slvPanelReply.setVisibility(View.GONE);
							btnCancel.setVisibility(View.GONE);

						} else {
							CustomToast.show(mActivity, getString(R.string.dont_send_discuss), CustomToast.LEFTBOTTOM,
							        Gravity.CENTER);
						}
						prbSendMess.setVisibility(View.GONE);// ẩn
																// progresbar
																// đang
																// gửi.
					}
				});

			}
		}).start();

	}

	/**
	 * Puts the fragment into reply mode and shows the quoted message above the input along with
	 * the cancel button.
	 */
	private void fillReplyContent(ObjDiscuss objDiscuss) {
		isReply = true;
		
		contentReply = getContentReplyHTML(objDiscuss);
		
		tvwContentReply.setText(Html.fromHtml(contentReply));
		btnCancel.setVisibility(View.VISIBLE);
		slvPanelReply.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Wraps the author in italics and the whole quote in HTML quote entities, with the localized
	 * word for "say" between author and text.
	 */
	private String getContentReplyHTML(ObjDiscuss objDiscuss){
		String say = getResources().getString(R.string.say);
		return "&#34;<i>" + objDiscuss.getUsername()+ "</i> "+ say+": "
	            + objDiscuss.getContent() + "&#34;";
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// With firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15, lastInScreen is 15,
		// so the last row is showing and a page is requested. It is requested only if no load is
		// running and 15 differs from the previous total.
		final int lastInScreen = firstVisibleItem + visibleItemCount;
		// if it's scrolling down and it's the last item, we need to load
		// more.

		if ((lastInScreen == totalItemCount) && !loadingMore
				&& (totalItemCount != mPrevTotalItemCount)) {
			// The new total is recorded before loading, so further scroll events at 15 items do
			// nothing until the list grows.
			mPrevTotalItemCount = totalItemCount;
			loadingMore = true;

			Log.e("vao scroll discuss", "vao scroll discuss");

			loadDiscuss();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public static final String BROADCAST_ACTION = "vn.persoft.discuss";
	/**
	 * Turns the broadcast's "message_action" text into a message and prepends it. Messages that do
	 * not convert (null) are dropped.
	 */
	public static BroadcastReceiver receiveMsg = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message_action");
			/********************* Chuyển từ message sang obj discuss **********/
			DiscussServer discussClient = new DiscussServer("mqtt_client_id");
			final ObjDiscuss objDiscuss = discussClient.convertDiscuss(message);

			if (objDiscuss != null) {
				final long user_id = objDiscuss.getUserId();
				// The author's avatar comes from the cached user list when possible.
				ObjUser objUser = new AccountUtil().getUser(User.arrUser,
						user_id);

				// On a cache miss, the row is shown at once without an avatar. The server lookup
				// runs on a worker thread, and the Handler created here posts the avatar update
				// back to the receiving thread.
				if (objUser == null) {
					// the server lookup runs on a worker thread, the avatar is set on the UI thread
					final Handler handler = new Handler();
					new Thread(new Runnable() {
						public void run() {
							AccountServer accountServer = new AccountServer();
							final ObjUser user = accountServer.selectUser(user_id);
							handler.post(new Runnable() {
								public void run() {
									if (user != null) {
										objDiscuss.setAvatar(user.getAvatar());
										adapter.notifyDataSetChanged();
									}
								}
							});
						}
					}).start();
				}

				if (objUser != null) {
					objDiscuss.setAvatar(objUser.getAvatar());
				}

				// thêm objdiscuss vào đầu danh sách
				arrDiscuss.add(0, objDiscuss);

				adapter.notifyDataSetChanged();// load lại danh sách

			}
		}
	};

	/**
	 * Row views are recycled through ViewHolder, and the adapter tracks which row's audio is
	 * playing in index and lbMediaPlayer.
	 */
	public class ListDiscussAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		private ViewHolder mViewHolder;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private DisplayImageOptions options;

		public ListDiscussAdapter() {

			mInflater = LayoutInflater.from(mActivity.getBaseContext());
			// Initializes the shared ImageLoader with the default configuration each time an
			// adapter is built.
			imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
			options = new ImgLoaderInit().initOption();

		}

		public int getCount() {
			return arrDiscuss != null ? arrDiscuss.size() : 0;
		}

		/**
		 * Returns the position rather than the message; callers read arrDiscuss directly.
		 */
		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is passed in. Otherwise the holder
			// stored in its tag is reused, so every field below must be reset for each position.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.lsvdiscuss_rowitem,
						null);
				mViewHolder = new ViewHolder();

				mViewHolder.tvwUserName = (TextView) convertView
						.findViewById(R.id.tvwUserName_LsvDiscussRowItem);
				mViewHolder.tvwContent = (TextView) convertView
						.findViewById(R.id.tvwContent_LsvDiscussRowItem);
				mViewHolder.tvwExtraInfo = (TextView) convertView
						.findViewById(R.id.tvwExtraInfo_LsvDiscussRowItem);
				mViewHolder.imgAvatar = (ImageView) convertView
						.findViewById(R.id.imgAvata_LsvDiscussRowItem);
				mViewHolder.btnReply = (Button) convertView
						.findViewById(R.id.btnReply_LsvDiscussRowItem);
				mViewHolder.tgbAudio = (ToggleButton) convertView
						.findViewById(R.id.tbAudio_LsvDiscussRowItem);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			final ObjDiscuss objDiscuss = arrDiscuss.get(position);
			mViewHolder.tvwUserName.setText(objDiscuss.getUsername());
			mViewHolder.tvwContent
					.setText(Html.fromHtml(objDiscuss.getContent()));
			mViewHolder.tvwExtraInfo.setText(objDiscuss.getDate());

			// set audio button
			String attachment = objDiscuss.getAttachment();
			// Shows the audio toggle for any non-empty attachment.
			if (attachment != null && attachment.length()>0) {
				mViewHolder.tgbAudio.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.tgbAudio.setVisibility(View.GONE);
			}

			
			// The avatar value is appended to a fixed base address to form the image URL.
			final String avatar_url = "http://app.example/users/" + objDiscuss.getAvatar();
			
			imageLoader.displayImage(avatar_url, mViewHolder.imgAvatar,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// Fades the avatar in once the image has loaded.
							Animation anim = AnimationUtils.loadAnimation(
									mActivity, R.anim.fade_in);
							mViewHolder.imgAvatar.setAnimation(anim);
							anim.start();
						}
					});

			mViewHolder.imgAvatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final DiscussUtil discussUtil = new DiscussUtil();
					final long user_id = objDiscuss.getUserId();

					// Tapping an avatar opens login if nobody is signed in. Tapping your own
					// avatar does nothing. For any other user, it selects that user's chat tab or
					// opens a new one.
					if (Public.myUser == null) {
						Intent intent = new Intent(mActivity,
								LoginActivity.class);
						startActivity(intent);
					} else if (user_id != Public.myUser.getId()) {

						// The cache is checked on the UI thread. The server is queried on the
						// worker thread only when the cache has no match.
						final ObjUser cachedUser = new AccountUtil().getUser(
								User.arrUser, user_id);

						// the server lookup runs on a worker thread, the tabs change on the UI thread
						new Thread(new Runnable() {
							public void run() {
								ObjUser objUser = cachedUser;
								if (objUser == null) {
									AccountServer accountServer = new AccountServer();
									objUser = accountServer.selectUser(user_id);
								}
								final ObjUser user = objUser;

								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										if (user != null) {
											// A non-negative result is the index of an existing
											// tab for this user. A negative result means no tab
											// exists, so a new chat is opened.
											int posUser = discussUtil.checkUser(
													DiscussTabsMain.arrArg, user);
											if (posUser >= 0) {
												DiscussTabsMain.selectItem(posUser);
											} else {
												DiscussTabsMain.newChat(user);
											}
										}
									}
								});
							}
						}).start();
					}
				}
			});

			mViewHolder.btnReply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fillReplyContent(objDiscuss);
				}
			});

			// set play or stop volume when list is scrolling
			if (lbMediaPlayer != null && index != -1) {
				if (position == index) {
					if (lbMediaPlayer.isPlaying()) {
						mViewHolder.tgbAudio.setChecked(true);
					} else {
						mViewHolder.tgbAudio.setChecked(false);
					}
				} else {
					mViewHolder.tgbAudio.setChecked(false);
				}
			}
			mViewHolder.tgbAudio.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the tapped row so later binds and the completion callback can find
					// its toggle.
					index = position;
					// child views are indexed from the first visible row
					View wantedView = lsvConversion.getChildAt(index
							- lsvConversion.getFirstVisiblePosition());
					ToggleButton tbAudi = (ToggleButton) wantedView
							.findViewById(R.id.tbAudio_LsvDiscussRowItem);

					// The toggle has already flipped when onClick runs, so checked means the user
					// asked to play. Any current player is stopped, and a new one plays this row's
					// attachment.
					if (tbAudi.isChecked()) {
						if (lbMediaPlayer != null) {
							lbMediaPlayer.stop();
						}

						lbMediaPlayer = new LbMediaPlayer(mActivity,
								new LbMediaPlayer.ReadyListener() {
									public void onCompletion() {
									    View wantedView = lsvConversion.getChildAt(index
									    		- lsvConversion.getFirstVisiblePosition());
									    // If the row has scrolled out of view when playback ends,
									    // there is no child to uncheck; getView resets it when it
									    // is bound again.
									    if (wantedView == null) {
									    	return;
									    }
										ToggleButton tbAudi = (ToggleButton) wantedView
												.findViewById(R.id.tbAudio_LsvDiscussRowItem);
										tbAudi.setChecked(false);
									}
								});
						lbMediaPlayer.play(objDiscuss.getAttachment());
					} else {
						// Unchecking stops playback.
						if (lbMediaPlayer != null) {
							lbMediaPlayer.stop();
						}
					}

				}
			});

			return convertView;
		}

		// mặc định ko có giọng nói nào được play
		private LbMediaPlayer lbMediaPlayer;
		/**
		 * -1 means no row has played audio, so getView leaves the toggles' checked state alone.
		 */
		private int index = -1;

		/**
		 * Caches a row's child views so they are looked up once, when the row is inflated.
		 */
		class ViewHolder {

			TextView tvwUserName, tvwContent, tvwExtraInfo;
			ImageView imgAvatar;
			Button btnReply;
			ToggleButton tgbAudio;
		}
	}
}
