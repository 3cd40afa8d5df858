/*
 * Activity that records the microphone as AAC in an MPEG-4 container, to a time-named file inside
 * the folder passed as an extra. Start opens the recorder and begins a one-second tick that
 * updates the mm:ss label. Stop ends the recording, returns the path as a RESULT_OK result and
 * finishes. Leaving without Stop sets no result; onDestroy then stops the ticks and releases the
 * recorder.
 */
package brasatia.lb.audio;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.obj.LbCommon;

import java.io.File;

/**
 * Records the microphone to a new file in the folder of extra "audio_folder"
 * and returns its path in extra "file_path".
 */
public class LbSoundRecorder extends Activity implements View.OnClickListener {
	public static final String FILE_PATH = "file_path";
	private static final String tag = LbSoundRecorder.class.getCanonicalName();

	private Button btnStart, btnStop;
	private TextView tvwTime;
	private MediaRecorder recorder;
	private String filePath;
	private int seconds = 0;
	private Handler handler = new Handler();

	/**
	 * Re-posts itself every 1000 ms while recording, so it must be removed from handler before the
	 * activity goes or it keeps running.
	 */
	private Runnable timer = new Runnable() {
		@Override
		public void run() {
			seconds++;
			showTime();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soundrecorder);

		btnStart = (Button) findViewById(R.id.btnStart_SoundRecorder);
		btnStop = (Button) findViewById(R.id.btnStop_SoundRecorder);
		tvwTime = (TextView) findViewById(R.id.tvwTime_SoundRecorder);

		btnStart.setOnClickListener(this);
		btnStop.setOnClickListener(this);
		// Stop stays disabled until a recording has started, because stopRecording needs a live
		// recorder.
		btnStop.setEnabled(false);
		showTime();
	}

	@Override
	public void onClick(View v) {
		if (v == btnStart) {
			startRecording();
		} else if (v == btnStop) {
			stopRecording();
		}
	}

	private void startRecording() {
		File folder = new File(getIntent().getStringExtra(LbCommon.AUDIO_FOLDER));
		folder.mkdirs();
		// The millisecond timestamp gives each recording its own file name in the folder.
		filePath = new File(folder, "voice-" + System.currentTimeMillis() + ".mp3").getAbsolutePath();

		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(filePath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.e(tag, e.toString());
			recorder.release();
			recorder = null;
			// On failure the recorder is released and the buttons stay as they were, so Start can
			// be tapped again.
			return;
		}
		btnStart.setEnabled(false);
		btnStop.setEnabled(true);
		seconds = 0;
		handler.postDelayed(timer, 1000);
	}

	private void stopRecording() {
		handler.removeCallbacks(timer);
		recorder.stop();
		recorder.release();
		recorder = null;

		Intent intent = new Intent();
		intent.putExtra(FILE_PATH, filePath);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void showTime() {
		// For example, 125 seconds shows as 02:05.
		tvwTime.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timer);
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		super.onDestroy();
	}
}
