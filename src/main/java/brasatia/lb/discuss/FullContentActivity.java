/*
 * Lets the user edit discussion text passed in under CONTENT, optionally attach a recorded voice
 * clip, and return both to the caller as "content" and "attachment" result extras. Sending needs a
 * logged-in user and at least 10 characters; with no user it opens login instead. The recorder
 * returns a local file path through onActivityResult. On send, a path longer than 10 characters is
 * uploaded on a background thread: the code asks the server for a file name, uploads the clip,
 * deletes the local file and replaces the path with the server URL, then finishes.
 */
package brasatia.lb.discuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.account.AccountUtil;
import brasatia.lb.audio.LbSoundRecorder;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.file.LbSdcard;
import brasatia.lb.file.LbUploadFile;
import brasatia.lb.http.LbHttp;
import brasatia.lb.obj.LbCommon;
import brasatia.lb.obj.Public;
import brasatia.lb.screen.LbScreen;

public class FullContentActivity extends Activity implements View.OnClickListener {

	public static final String CONTENT = "content";
	private final static String tag = FullContentActivity.class
			.getCanonicalName();
	/**
	 * Request codes; onActivityResult reacts only to the recorder's code, so after logging in the
	 * user presses send again.
	 */
	private final static int REQUEST_CODE_LOGIN = 1, RECORD_SOUND_REQUEST = 2;

	private TextView tvwAttachment;
	private EditText edtContent;
	private Button btnVoice, btnSend, btnDelete;
	private ProgressBar prbLoad;

	/**
	 * attachment is empty when there is no clip, holds the local path after recording, and holds
	 * the remote URL after a successful upload.
	 */
	private String content = "", attachment = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LbScreen.hideTitle(this);
		setContentView(R.layout.activity_fullcontent);
		// getExtras runs before init because init copies content into the edit box.
		getExtras();
		init();
	}

	private void init() {
		btnVoice = (Button) findViewById(R.id.btnVoice_FullContent);
		edtContent = (EditText) findViewById(R.id.edtContent_FullContent);
		btnDelete = (Button) findViewById(R.id.btnDeleteVoice_FullContent);
		btnSend = (Button) findViewById(R.id.btnSend_FullContent);
		tvwAttachment = (TextView) findViewById(R.id.tvwVoiceName_FullContent);
		prbLoad = (ProgressBar) findViewById(R.id.progressBar_FullContent);

		btnVoice.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnSend.setOnClickListener(this);

		tvwAttachment.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);

		edtContent.setText(content);
	}

	private void getExtras() {
		Intent intent = getIntent();
		content = intent.getStringExtra(CONTENT);
	}

	/**
	 * Returns the current fields as they are: attachment may be empty, a local path or an uploaded
	 * URL.
	 */
	private void finishActivityForResult() {
		Intent intent = new Intent();

		intent.putExtra(CONTENT, content);
		intent.putExtra("attachment", attachment);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == btnVoice) {
			Intent intent = new Intent(this, LbSoundRecorder.class);
			intent.putExtra("audio_folder",
					LbCommon.APP_FOLDER_PATH);
			startActivityForResult(intent, RECORD_SOUND_REQUEST);
		} else if (v == btnDelete) {
			// Only the reference is cleared here; the recorded file is left on disk.
			tvwAttachment.setText("");
			tvwAttachment.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			attachment = "";
		} else if (v == btnSend) {
			content = edtContent.getText().toString();

			if (Public.myUser != null) {
				// Example: "hello" has 5 characters, so it shows the toast and nothing is sent.
				if (content.length() < 10) {
					CustomToast.show(this, R.string.mes10char,
							CustomToast.LEFTBOTTOM, Gravity.CENTER);
				} else {
					// An empty or short value counts as no attachment, so the text is returned
					// straight away.
					if (attachment != null
							&& attachment.length() > 10) {
						uploadAttachment();
					} else {
						finishActivityForResult();
					}
				}
			} else {
				new AccountUtil(this).callLoginActivity(DiscussTabsMain.tag,
						REQUEST_CODE_LOGIN);
			}
		}
	}

	/**
	 * Public with a View parameter, the signature used by click handlers declared in a layout.
	 */
	public void onCancelClick(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled recording leaves the previous attachment unchanged.
		if (resultCode == RESULT_OK && requestCode == RECORD_SOUND_REQUEST) {
			attachment = data.getStringExtra("file_path");
			tvwAttachment.setText(getString(R.string.sound));
			btnDelete.setVisibility(View.VISIBLE);
			tvwAttachment.setVisibility(View.VISIBLE);
		}
	}

	public void uploadAttachment() {
		// Voice and send are disabled while the upload runs so the user cannot start a second
		// upload or change the clip.
		prbLoad.setVisibility(View.VISIBLE);
		btnVoice.setEnabled(false);
		btnSend.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					String filename;

					String uriFilename = LbCommon.upload_url + "index.php?action=filename";
					filename = LbHttp.httpGET_ASCI(uriFilename);
					// The final name is "voice-" plus the server's reply plus ".mp3".
					filename = "voice-" + filename + ".mp3";

					String uri = LbCommon.upload_url + "index.php";
					// upload file
					LbUploadFile lbUploadFile = new LbUploadFile(uri);
					final boolean res = lbUploadFile.uploadFile(attachment, filename);
					// delete sound file
					if (res) {
						LbSdcard sdcard = new LbSdcard();
						sdcard.deleteFile(attachment);

						attachment = LbCommon.upload_url + "file/" + filename;
					}

					// View changes and finishing are posted back to the main thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// a failed upload keeps the screen and its voice for another try
							if (res) {
								finishActivityForResult();
							} else {
								CustomToast.show(FullContentActivity.this, R.string.dont_send_discuss,
										CustomToast.LEFTBOTTOM, Gravity.CENTER);
								btnVoice.setEnabled(true);
							}
							prbLoad.setVisibility(View.GONE);
							// Send is enabled again in both cases, so the user can retry after a
							// failure.
							btnSend.setEnabled(true);
						}
					});
				} catch (Exception e) {
					// Errors on the upload thread are only logged.
					Log.e(tag, e.toString());
				}
			}
		}).start();
	}
}
