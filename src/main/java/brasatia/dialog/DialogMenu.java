/*
 * In-game menu dialog with toggles for background music and sound effects and an exit button. On
 * creation the toggles take their checked state from the KEY_MUSICOPBG and KEY_MUSICOP
 * preferences, with false as the default. Each click plays a tick through MPService and then calls
 * the ReadyListener. Only exit dismisses the dialog, and the dialog writes no preferences itself,
 * so saving a toggle's new state is up to the listener.
 */
package brasatia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import brasatia.constants.Constants;
import brasatia.lb.sharepref.LbSharePref;
import brasatia.service.MediaPlayerService;

import vn.com.brasatia.vocabulary.R;

public class DialogMenu extends Dialog {

	private LbSharePref lbSharePref;
	private ReadyListener readyListener;
	private MediaPlayerService MPService;
	/**
	 * 0 means keep the exit label from the layout; any other value is used as a string resource
	 * id.
	 */
	private int strExt = 0;

	public DialogMenu(final Activity macti,
			MediaPlayerService MPService, ReadyListener readyListener) {
		super(macti, R.style.DialogTheme);
		lbSharePref = new LbSharePref(macti);
		this.readyListener = readyListener;
		this.MPService = MPService;
	}

	public DialogMenu(final Activity macti,
			MediaPlayerService MPService, ReadyListener readyListener, int strExt) {
		super(macti, R.style.DialogTheme);
		lbSharePref = new LbSharePref(macti);
		this.readyListener = readyListener;
		this.MPService = MPService;
		this.strExt = strExt;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_menu);
		init();
	}

	private void init() {
		ToggleButton btnMBG = (ToggleButton) findViewById(R.id.tbOpMusicBG_DialogMenu);
		ToggleButton btnMS = (ToggleButton) findViewById(R.id.tbOpMusic_DialogMenu);
		Button btnExit = (Button) findViewById(R.id.btnExit_DialogMenu);
		TextView tvwExit = (TextView) findViewById(R.id.tvwExit_DialogMenu);

		btnMBG.setOnClickListener(new MBGListener());
		btnMS.setOnClickListener(new MSListener());
		btnExit.setOnClickListener(new ExitListener());

		// Set mode
		if (strExt != 0) {
			tvwExit.setText(strExt);
		}
		// Read when the dialog is created, so the toggles show whatever the listener last saved.
		btnMBG.setChecked(lbSharePref.getBoolean(Constants.KEY_MUSICOPBG, false));
		btnMS.setChecked(lbSharePref.getBoolean(Constants.KEY_MUSICOP, false));
	}

	public interface ReadyListener {
		public void onExit(View v);

		public void onMBG(View v);

		public void onMS(View v);
	}

	private class ExitListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// MPService must be set, since every button calls it before the listener.
			MPService.getSoundManager().startSoundTick();
			readyListener.onExit(v);
			dismiss();
		}
	}

	private class MBGListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			MPService.getSoundManager().startSoundTick();
			readyListener.onMBG(v);
		}
	}

	private class MSListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			MPService.getSoundManager().startSoundTick();
			readyListener.onMS(v);
		}
	}
}
