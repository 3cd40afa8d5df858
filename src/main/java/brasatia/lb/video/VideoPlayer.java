/*
 * Activity that plays the URI passed in the "video_path" intent extra in a VideoView with a
 * MediaController, starting as soon as it is created.
 */
package brasatia.lb.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import brasatia.lb.R;

public class VideoPlayer extends Activity{

	VideoView vvwPlayer;
	String video_path="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplayer_activity);
		// Must run before init, which parses video_path into the URI.
		getExtras();
		init();
	}
	
	private void init() {
		vvwPlayer=(VideoView) findViewById(R.id.vvwPlayer_VideoPlayer);
		vvwPlayer.setVideoURI(Uri.parse(video_path));
		vvwPlayer.setMediaController(new MediaController(this));
		vvwPlayer.requestFocus();
		vvwPlayer.start();
	}

	private void getExtras() {
		video_path=getIntent().getStringExtra("video_path");
	}
	
	
}
