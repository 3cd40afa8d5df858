/*
 * Fragment showing one conversation between the signed-in user and yUser, with the newest message
 * at the top. History arrives in pages from MsgServer on background threads and is appended; each
 * non-empty page is passed to updateMsgStatus. Sent and pushed messages go in at index 0. arrMsg
 * is changed only in UI-thread code, after workers hand results back through runOnUiThread. The
 * push receiver is registered once the first page is shown and unregistered in onDestroy. Closing
 * removes yUser from the host tab list that flag selects.
 */
package brasatia.lb.discuss;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import brasatia.lb.R;
import brasatia.lb.account.LoginActivity;
import brasatia.lb.audio.LbMediaPlayer;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.imgloader.ImgLoaderInit;
import brasatia.lb.obj.ObjMsg;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.Public;
import brasatia.lb.server.MsgServer;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Conversation with one user, a tab of DiscussTabsMain (FLAG_DISCUSS) or MsgTabsMain (FLAG_CHAT).
 */
public class Chat extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener {

	public static final int FLAG_DISCUSS = 0;
	public static final int FLAG_CHAT = 1;
	/**
	 * Request code that ties the FullContentActivity result back to onActivityResult.
	 */
	private static final int REQUEST_CODE_FULL_CONTENT = 456;

	private ObjUser yUser;
	/**
	 * FLAG_CHAT or FLAG_DISCUSS; picks which host's arrArg closeChat edits.
	 */
	private int flag;
	private Activity mActivity;
	private ArrayList<ObjMsg> arrMsg = new ArrayList<ObjMsg>();
	private ListChatAdapter adapter;

	private ListView lsvConversion;
	private ProgressBar progressBar, prbSendMess;
	private Button btnSend, btnClose, btnFullContent;
	private EditText edtContent;

	private boolean loadingMore = false;
	/**
	 * Row count when paging last fired. -10 never equals a real count, so the first time the
	 * bottom is reached counts as new.
	 */
	private int mPrevTotalItemCount = -10;
	/**
	 * Whether receiveMsg is registered, so it is registered at most once and unregistered only if
	 * it was.
	 */
	private boolean registered = false;

	/**
	 * The framework re-creates fragments through a public no-argument constructor.
	 */
	public Chat() {
	}

	public Chat(ObjUser yUser, int flag) {
		this.yUser = yUser;
		this.flag = flag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_chat, null);
		init(root);
		return root;
	}

	private void init(ViewGroup root) {
		mActivity = getActivity();
		TextView tvwName = (TextView) root.findViewById(R.id.tvwName_Chat);
		ImageView imgAvatar = (ImageView) root.findViewById(R.id.imgAvata_Chat);
		lsvConversion = (ListView) root.findViewById(R.id.lsvConversion_Chat);
		progressBar = (ProgressBar) root.findViewById(R.id.prbProgressBar_Chat);
		prbSendMess = (ProgressBar) root.findViewById(R.id.prbSendMess_Chat);
		btnSend = (Button) root.findViewById(R.id.btnSend_Chat);
		btnClose = (Button) root.findViewById(R.id.btnClose_Chat);
		btnFullContent = (Button) root.findViewById(R.id.btnFullContent_Chat);
		edtContent = (EditText) root.findViewById(R.id.edtContent_Chat);

		btnSend.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnFullContent.setOnClickListener(this);

		tvwName.setText(yUser.getUsername());
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		imageLoader.displayImage("http://app.example/users/" + yUser.getAvatar(), imgAvatar,
				new ImgLoaderInit().initOption());

		adapter = new ListChatAdapter();
		lsvConversion.setAdapter(adapter);

		arrMsg.clear();
		progressBar.setVisibility(View.VISIBLE);
		loadMsg();
	}

	private void loadMsg() {
		loadingMore = true;
		// Set again on every load; onScroll is what requests the following pages.
		lsvConversion.setOnScrollListener(this);
		// the next page starts after every row shown, sent and pushed ones included
		final int start = arrMsg.size();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<ObjMsg> arrNew = new ArrayList<ObjMsg>();
				MsgServer msgServer = new MsgServer();
				msgServer.selectMsg(arrNew, Public.appContent, Public.myUser, yUser, start);
				if (arrNew.size() > 0) {
					// Rows just fetched are sent back to the server to update their status; an
					// empty page skips the call.
					msgServer.updateMsgStatus(arrNew, Public.myUser);
				}

				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Older pages go after the rows already shown, keeping the newest first.
						arrMsg.addAll(arrNew);
						loadingMore = false;
						progressBar.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
						// listen for pushed messages once the history is shown, so none is listed twice
						if (!registered && isAdded()) {
							mActivity.registerReceiver(receiveMsg,
									new IntentFilter("vn.persoft.chat." + yUser.getUsername()));
							registered = true;
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		if (v == btnSend) {
			String content = edtContent.getText().toString().trim();
			// Sending needs a signed-in user; without one the login screen opens and the draft
			// stays.
			if (Public.myUser == null) {
				startActivity(new Intent(mActivity, LoginActivity.class));
			} else if (content.length() < 1) {
				CustomToast.show(mActivity, R.string.mes1char, CustomToast.LEFTBOTTOM, Gravity.CENTER);
			} else {
				sendMsg(content, null);
			}
		} else if (v == btnFullContent) {
			Intent intent = new Intent(mActivity, FullContentActivity.class);
			// The current draft is handed over for editing; the returned text is sent from
			// onActivityResult.
			intent.putExtra(FullContentActivity.CONTENT, edtContent.getText().toString());
			startActivityForResult(intent, REQUEST_CODE_FULL_CONTENT);
		} else if (v == btnClose) {
			closeChat();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FULL_CONTENT) {
			// The returned text is sent without a length check, together with the optional
			// attachment extra.
			sendMsg(data.getStringExtra(FullContentActivity.CONTENT), data.getStringExtra("attachment"));
		}
	}

	private void sendMsg(final String content, final String attachment) {
		prbSendMess.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Hides the keyboard and disables Send, so one tap makes one request until the worker
		// reports back.
		imm.hideSoftInputFromWindow(edtContent.getWindowToken(), 0);
		btnSend.setEnabled(false);

		new Thread(new Runnable() {
			@Override
			public void run() {
				final ObjMsg objMsg = new ObjMsg();
				objMsg.setContent(content);
				// An attachment of 10 characters or fewer is dropped; the adapter uses the same
				// threshold to show the audio toggle.
				if (attachment != null && attachment.length() > 10) {
					objMsg.setAttachment(attachment);
				}
				objMsg.setUsername(Public.myUser.getUsername());

				final boolean sent = new MsgServer().sendMsg(objMsg, Public.myUser, yUser, Public.appContent);
				if (sent) {
					// The MQTT publish happens only after the server has stored the message, and
					// its outcome does not change sent.
					new MsgServer("mqtt_client_id").sendMsgMqtt(objMsg, Public.myUser, yUser, Public.appContent);
				}

				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btnSend.setEnabled(true);
						prbSendMess.setVisibility(View.GONE);
						if (sent) {
							edtContent.setText("");
							// A sent message goes to index 0, matching the newest-first order. The
							// draft is cleared only on success, so a failure keeps it for a retry.
							arrMsg.add(0, objMsg);
							adapter.notifyDataSetChanged();
						} else {
							CustomToast.show(mActivity, R.string.dont_send_discuss, CustomToast.LEFTBOTTOM, Gravity.CENTER);
						}
					}
				});
			}
		}).start();
	}

	private void closeChat() {
		if (flag == FLAG_CHAT) {
			// checkUser gives the position of yUser in the host list or a negative value; nothing
			// changes when yUser is absent.
			int pos = new DiscussUtil().checkUser(MsgTabsMain.arrArg, yUser);
			if (pos >= 0) {
				MsgTabsMain.arrArg.remove(pos);
				MsgTabsMain.onFillData(0);
			}
		} else {
			int pos = new DiscussUtil().checkUser(DiscussTabsMain.arrArg, yUser);
			if (pos >= 0) {
				DiscussTabsMain.arrArg.remove(pos);
				DiscussTabsMain.onFillData(0);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops any clip still playing from a row, so the audio does not outlive the screen.
		if (adapter != null && adapter.lbMediaPlayer != null) {
			adapter.lbMediaPlayer.stop();
		}
		if (registered) {
			// Unregistering a receiver that was never registered throws IllegalArgumentException,
			// hence the flag.
			mActivity.unregisterReceiver(receiveMsg);
			registered = false;
		}
	}

	// a pushed message from yUser: the JSON array of MsgServer.sendMsgMqtt
	private BroadcastReceiver receiveMsg = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message_action");
			// A null result from convertMsg is ignored, so an unusable payload adds no row.
			ObjMsg objMsg = new MsgServer("mqtt_client_id").convertMsg(message);
			if (objMsg != null) {
				// Pushed messages come from yUser, so the sender id is set to theirs and the row
				// is drawn on the left.
				objMsg.setSend_user_id(yUser.getId());
				if (Public.myUser != null) {
					objMsg.setReceive_user_id(Public.myUser.getId());
				}
				arrMsg.add(0, objMsg);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastInScreen = firstVisibleItem + visibleItemCount;
		// Fires when the last row is visible, no load is running and the row count has changed
		// since the last trigger. For example, first 5 plus visible 10 equals 15 of 15 rows, so a
		// load starts once; the check stays quiet at 15 until new rows arrive.
		if ((lastInScreen == totalItemCount) && !loadingMore && (totalItemCount != mPrevTotalItemCount)) {
			mPrevTotalItemCount = totalItemCount;
			loadMsg();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public class ListChatAdapter extends BaseAdapter {

		private LayoutInflater mInflater = LayoutInflater.from(mActivity);
		private LbMediaPlayer lbMediaPlayer;
		/**
		 * Position whose audio toggle is on, -1 when none; with one shared player, at most one
		 * clip plays at a time.
		 */
		private int index = -1;

		@Override
		public int getCount() {
			return arrMsg.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the ObjMsg; rows are read from arrMsg directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Holder pattern: each inflated row looks up its views once and reuses them through
			// the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.lsv_chat_rowitem, null);
				holder = new ViewHolder();
				holder.lnlRoot = (LinearLayout) convertView.findViewById(R.id.lnlRootChatRowItem);
				holder.tvwContent = (TextView) convertView.findViewById(R.id.tvwContent_ChatRowItem);
				holder.tvwDate = (TextView) convertView.findViewById(R.id.tvwDate_ChatRowItem);
				holder.tgbAudio = (ToggleButton) convertView.findViewById(R.id.tgbAudio_ChatRowItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ObjMsg objMsg = arrMsg.get(position);
			// my messages on the right, the partner's on the left
			boolean mine = Public.myUser != null && objMsg.getSend_user_id() == Public.myUser.getId();
			holder.lnlRoot.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			// Content is rendered as HTML, so tags in it format the text.
			holder.tvwContent.setText(Html.fromHtml(objMsg.getContent()));
			holder.tvwDate.setText(objMsg.getDate());

			final String attachment = objMsg.getAttachment();
			holder.tgbAudio.setVisibility(attachment != null && attachment.length() > 10 ? View.VISIBLE : View.GONE);
			// Recycled rows take their checked state from index, so a reused view never shows
			// another row's state.
			holder.tgbAudio.setChecked(position == index);
			holder.tgbAudio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ToggleButton tgbAudio = (ToggleButton) v;
					if (lbMediaPlayer != null) {
						// Any clip already playing is stopped before the new state is applied.
						lbMediaPlayer.stop();
					}
					index = -1;
					if (tgbAudio.isChecked()) {
						index = position;
						lbMediaPlayer = new LbMediaPlayer(mActivity, new LbMediaPlayer.ReadyListener() {
							@Override
							public void onCompletion() {
								// When playback ends or fails to start, the toggle is cleared on
								// the next redraw.
								index = -1;
								notifyDataSetChanged();
							}
						});
						lbMediaPlayer.play(attachment);
					}
					// Redraws so that the toggle of a row that was playing turns off.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout lnlRoot;
			TextView tvwContent, tvwDate;
			ToggleButton tgbAudio;
		}
	}
}
