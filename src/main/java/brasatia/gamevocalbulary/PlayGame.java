/*
 * Runs one spelling round: it shows a word's meaning, pronunciation and image, and the player taps
 * shuffled letter buttons to fill one answer slot per letter. When the last slot is filled, the
 * answer is checked. onCreate reads the intent extras, finds the views and binds
 * MediaPlayerService. A worker thread then fills arrWord from the source chosen by mode and waits
 * for the binding before loadMode and initStartGame run on the UI thread. Each word drawn by
 * initStartGame moves from arrWord to arrWordAnother, and the two lists swap when arrWord runs
 * out. The score diem goes up on correct answers and down by half the word length on a skip.
 */
package brasatia.gamevocalbulary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import brasatia.constants.Constants;
import brasatia.dialog.DialogCheckBack;
import brasatia.dialog.DialogDictionary;
import brasatia.dialog.DialogMenu;
import brasatia.lb.app.LbApp;
import brasatia.lb.customview.MessageVIew;
import brasatia.lb.dialog.ConfirmDialog;
import brasatia.lb.sharepref.LbSharePref;
import brasatia.obj.ObjWord;
import brasatia.server.ScoreServer;
import brasatia.service.MediaPlayerService;
import brasatia.sound.LoadSoundFromBlob;
import brasatia.sqlsong.DicVocalbulary;
import brasatia.sqlsong.Sql_Word;
import brasatia.sqlsong.Sqlite;
import brasatia.timer.CountdownChronometer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.brasatia.vocabulary.R;

public class PlayGame extends Activity {

	private final static String tag = PlayGame.class.getName();

	public static boolean IS_PAUSE = false;
	/**
	 * Gates the call in onPause that passes true to startMusicBackground2. Every onResume sets it
	 * back to true, and onRemoveClickListener clears it just before handing off to MainActivity.
	 */
	public static boolean isPower = true;

	private Chronometer chmTimerXuoi;
	private RelativeLayout rllContent;
	private LinearLayout lnlProgress, lltButton,lltResult,lltButtons ;
	private ImageView imgImage;
	private Context mContext;
	private TextView tvwcheckTrue, tvwcheckFalse, tvwNghia, tvwPronus, tvwDiem, tvwRequire;
	private LayoutInflater mInflater;
	private ObjWord thisWord;
	/**
	 * Holds the words not yet shown in the current pass. initStartGame removes one at random each
	 * time.
	 */
	private ArrayList<ObjWord> arrWord = new ArrayList<ObjWord>();
	/**
	 * Holds the words already drawn. When arrWord is empty, initStartGame makes this the new pass,
	 * so the words cycle without end.
	 */
	private ArrayList<ObjWord> arrWordAnother = new ArrayList<ObjWord>();
	/**
	 * Holds the answer slots in letter order, so a slot's index is the position of its letter in
	 * the word.
	 */
	private List<Button> listResuilt = new ArrayList<Button>();
	/**
	 * Holds the letter buttons in the shuffled order they were added to lltButtons.
	 */
	private List<Button> listButtons = new ArrayList<Button>();;
	/**
	 * Maps an answer slot index to the index in listButtons of the letter that filled it.
	 * reChangeListener uses it to give that letter back. Clearing, a new word and onClearListener
	 * all empty it.
	 */
	private SparseIntArray redoList= new SparseIntArray();
	private ProgressBar prbLoad;
	private Button btnAdd, btnRemove;
	private LbSharePref lbSharePref;
	private DialogCheckBack dialogCheckBack;
	private CountdownChronometer chmTimer;
	/**
	 * diem is the score earned on this screen. temp is the sum of earlier levels' scores in
	 * playoff mode and is only added for display.
	 */
	private int diem = 0, temp = 0;

	/**
	 * Volatile because the worker thread in loadingWord polls this field while onServiceConnected
	 * sets it on the main thread.
	 */
	private volatile MediaPlayerService MPService;
	private ServiceConnection MPServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			// This is called when the connection with the service has been
			// established, giving us the service object we can use to
			// interact with the service. Because we have bound to a explicit
			// service that we know is running in our own process, we can
			// cast its IBinder to a concrete class and directly access it.
			MPService = ((MediaPlayerService.LocalBinder) service)
					.getService();
			// Hands the service the activity, a call listener and the countdown view, then starts
			// background music as the saved preference says, off when unset.
			MPService.setSoundManager(PlayGame.this);
			new EndCallListener().setCellListener(PlayGame.this, MPService);
			MPService.setChronometer(chmTimer);
			MPService.getSoundManager().startMusicBackground2(getBaseContext(), lbSharePref.getBoolean("KEY_MUSICOPBG", false));
		}

		public void onServiceDisconnected(ComponentName className) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playgame);
		mContext = this;
		// Binding starts here; loadingWord calls it again from its worker thread and then waits
		// until MPService is set.
		startMediaService();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// Must run before loadingWord, since loadWord and loadMode read mode, level_id, cat_id and
		// score_require.
		getExtra();
		// Must run before loadingWord, which toggles views that init looks up.
		init();
		loadingWord();
	}

	@Override
	protected void onResume() {
		isPower = true;
		if (MPService != null) {
			MPService.getSoundManager().startMusicBackground2(getBaseContext(), lbSharePref.getBoolean("KEY_MUSICOPBG", false));
			// Takes the chronometer the service holds, so later calls use the same countdown the
			// service drives.
			chmTimer = MPService.getChronometer();
		}
		super.onResume();
	}

	/**
	 * Shows the progress view while the word list loads off the UI thread, then swaps in the game
	 * views and deals the first word.
	 */
	private void loadingWord() {
		lnlProgress.setVisibility(View.VISIBLE);
		rllContent.setVisibility(View.GONE);
		lltButton.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				startMediaService();
				// Blocking disk or network work, which is why this runs on the worker thread.
				loadWord(mode);
				// loadMode starts the service's countdown, so the words are shown once it is bound,
				// unless the screen closes first.
				while (MPService == null && !isFinishing()) {
					SystemClock.sleep(10);
				}
				// Reached only when the activity is finishing before the service bound; nothing is
				// shown then.
				if (MPService == null) return;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// With no words to play, the screen shows a message and closes instead of
						// dealing an empty board.
						if (arrWord.size() <= 0) {
							Toast.makeText(mContext, R.string.empty_word,
									Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
						loadMode(mode);
						
						if (MPService != null) {
							MPService.getSoundManager()
							.startMusicBackground2(getBaseContext(), lbSharePref.getBoolean("KEY_MUSICOPBG", false));
						}					
						lnlProgress.setVisibility(View.GONE);
						rllContent.setVisibility(View.VISIBLE);
						lltButton.setVisibility(View.VISIBLE);
						initStartGame();
					}
				});
			}
		}).start();

	}

	/**
	 * Filled from the intent extras; each is -1 when its key is absent.
	 */
	private int mode, level_id, cat_id, score_require;

	public void getExtra() {
		Bundle bundle = getIntent().getExtras();
		mode = bundle.getInt("KEY_GAMEMODE", -1);
		level_id = bundle.getInt("KEY_LEVELID", -1);
		cat_id = bundle.getInt("KEY_CATID", -1);
		score_require = bundle.getInt("KEY_SCORE_REQUIRE", -1);
	}

	/**
	 * Sets up the timer and score display for the mode. Playoff and playon start the service's
	 * countdown; playme uses the count-up chronometer instead.
	 */
	private void loadMode(int mode) {
		switch (mode) {
		case Constants.MODE_PLAYOFF:
			// Writes the shared static countdown length that the service reads before timeStart is
			// called below.
			MediaPlayerService.playTime = 240000;
			chmTimerXuoi.setVisibility(View.GONE);
			tvwDiem.setVisibility(View.VISIBLE);
			if (level_id == 0) {
				diem = 0;
			} else {
				// Sums the saved scores of levels 0 to level_id - 1. For example, level_id 2 with
				// entries "10" and "15" gives temp 25. A non-numeric entry makes Integer.parseInt
				// throw.
				for (int i = 0; i < level_id; i++) {
					temp += Integer
							.parseInt(ChoiceLevelActivity.listLevelSharePref[i]);
				}
			}
			tvwRequire.setText(new StringBuilder(
					getString(R.string.require_score)).append(score_require)
					.append(" ").append(getString(R.string.score)));
			tvwDiem.setText(new StringBuilder().append(temp).append(" ")
					.append(getString(R.string.score)));
			MPService.timeStart();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// diem is read when the countdown completes, not when this listener is
					// registered, so the dialog gets the final score.
					MPService
							.getChronometer()
							.setOnCompleteListener(
									new Chronometer.OnChronometerTickListener() {
										@Override
										public void onChronometerTick(
												Chronometer chronometer) {
											dialogCheckBack.checkOffTimeOutDialog(
													PlayGame.this,
													getBaseContext(),
													cat_id, level_id,
													diem, score_require);
										}
									});
				}
			}).start();

			break;

		case Constants.MODE_PLAYON:
			// Playon gets a longer countdown than playoff, and no required-score text.
			MediaPlayerService.playTime = 420000;
			chmTimerXuoi.setVisibility(View.GONE);
			tvwDiem.setVisibility(View.VISIBLE);
			tvwRequire.setVisibility(View.GONE);
			MPService.timeStart();
			new Thread(new Runnable() {
				@Override
				public void run() {
					MPService
							.getChronometer()
							.setOnCompleteListener(
									new Chronometer.OnChronometerTickListener() {
										@Override
										public void onChronometerTick(
												Chronometer chronometer) {
											dialogCheckBack
													.checkQuitFightDialog(
															PlayGame.this,
															mContext,
															level_id, diem);
										}
									});
				}
			}).start();

			break;

		// Personal-word mode has no countdown. It runs the count-up chronometer and lets the
		// player delete the current word.
		case Constants.MODE_PLAYME:
			chmTimer.setVisibility(View.GONE);
			chmTimerXuoi.start();
			tvwRequire.setVisibility(View.GONE);
			btnRemove.setVisibility(View.VISIBLE);
			btnRemove.setEnabled(true);
			break;

		}
	}

	/**
	 * Looks up views, the preference store, the pronunciation font and the dialog helper.
	 */
	private void init() {
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		lltResult = (LinearLayout) findViewById(R.id.lltResuil_PlayGameActivity);
		lltButtons = (LinearLayout) findViewById(R.id.lltButtons_PlayGameActivity);
		lltButton = (LinearLayout) findViewById(brasatia.lb.R.id.linearLayout1);
		rllContent = (RelativeLayout) findViewById(R.id.rllContent_playGame);
		lnlProgress = (LinearLayout) findViewById(R.id.lnlProgress_playGame);
		imgImage = (ImageView) findViewById(R.id.imgImage_PlayGameActivity);
		tvwcheckTrue = (TextView) findViewById(R.id.tvwCheckTrue_PlayGameActivity);
		tvwcheckFalse = (TextView) findViewById(R.id.tvwCheckFalse_PlayGameActivity);
		tvwNghia = (TextView) findViewById(R.id.tvwNghia_PlayGameActivity);
		tvwPronus = (TextView) findViewById(R.id.tvwPronus_PlayGameActivity);
		tvwDiem = (TextView) findViewById(R.id.tvwDiem_PlayGameActivity);
		tvwRequire = (TextView) findViewById(R.id.TextView02);

		// The null checks keep any chronometer already assigned instead of overwriting it with the
		// layout's view.
		if (chmTimer == null) {
			chmTimer = (CountdownChronometer) findViewById(R.id.chmTImer_PlayGameActivity);
		}
		if (chmTimerXuoi == null) {
			chmTimerXuoi = (Chronometer) findViewById(R.id.chmTimerXuoi_PlayGameActivity);
		}
		btnAdd = (Button) findViewById(R.id.btnAdd_PlayGameActivity);
		btnRemove = (Button) findViewById(R.id.btnRemove_PlayGameActivity);
		prbLoad = (ProgressBar) findViewById(R.id.prbLoad_PlayGameActivity);
		lbSharePref = new LbSharePref(getBaseContext());
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/lsansuni.ttf");
		tvwPronus.setTypeface(tf);
		dialogCheckBack = new DialogCheckBack();
	}

	/**
	 * A skip costs half the word length, rounded down, and the score never drops below 0. For
	 * example, with a 5-letter word the cost is 2: a score of 3 becomes 1, and a score of 2
	 * becomes 0.
	 */
	public void onNextClickListener(View view) {
		if (diem > (thisWord.getWord().length() / 2)) {
			diem -= (thisWord.getWord().length() / 2);
		} else {
			diem = 0;
		}
		initStartGame();

		MPService.getSoundManager().startSoundClick2();
		Animation animPress = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.scale_press);
		view.startAnimation(animPress);
	}

	/**
	 * Empties every answer slot, re-enables every letter button and forgets the undo history.
	 */
	public void onClearListener(View view) {
		MPService.getSoundManager().startSoundClick2();

		Animation animPress = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.scale_press);
		view.startAnimation(animPress);
		
		redoList.clear();
		// Relies on initStartGame having made exactly one slot and one letter button per letter of
		// thisWord.
		for (int i = 0; i < thisWord.getWord().length(); i++) {
			Button btnOnB = listButtons.get(i);
			Button btnOnR = listResuilt.get(i);
			if (!btnOnB.isEnabled()) {
				btnOnB.setEnabled(true);
			}
			// Only slots that held a letter get the scale-out animation.
			if (!btnOnR.getText().equals("")) {
				btnOnR.setText("");
				Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_out);
				btnOnR.startAnimation(anim);
			}
		}
		if (tvwcheckFalse.getVisibility() == View.VISIBLE) {
			tvwcheckFalse.setVisibility(View.GONE);
			tvwcheckFalse.clearAnimation();
		}
	
	}

	/**
	 * Undoes one placed letter. SparseIntArray keeps its keys sorted, so keyAt(size - 1) is the
	 * highest filled slot index, and get(key) gives the letter button that filled it.
	 */
	public void reChangeListener(View view) {
		MPService.getSoundManager().startSoundClick2();
		Animation animPress = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.scale_press);
		view.startAnimation(animPress);
		Button btnB, btnR;
		int indexLast = redoList.size() - 1;
		if(indexLast >= 0) {
			int key = redoList.keyAt(indexLast);
			btnR = listResuilt.get(key);
			btnB = listButtons.get(redoList.get(key));
			btnR.setText("");
			Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_out);
			btnR.startAnimation(anim);
			btnB.setEnabled(true);
			redoList.removeAt(key);	
		}
		if (tvwcheckFalse.getVisibility() == View.VISIBLE) {
			tvwcheckFalse.setVisibility(View.GONE);
			tvwcheckFalse.clearAnimation();
		}
	}
	/**
	 * Saves the current word to the personal vocabulary, but only when the package LbApp checks
	 * for is installed; otherwise it shows the install dialog. The button stays disabled with the
	 * progress bar showing until the worker thread reports back.
	 */
	public void onAddClickListener(View view) {
		MPService.getSoundManager().startSoundClick2();
		LbApp lbApp = new LbApp(this);
		if (lbApp.isInstalled("vn.perso.application10")) {
			btnAdd.setEnabled(false);
			prbLoad.setVisibility(View.VISIBLE);
			btnAdd.startAnimation(AnimationUtils.loadAnimation(
					getBaseContext(), R.anim.btn_alphahide));
			btnAdd.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.btn_alphahide));
			new Thread(new Runnable() {
				public void run() {
					synchronized (this) {
						DicVocalbulary sqlVocal = new DicVocalbulary(
								PlayGame.this);
						sqlVocal.insertVocalbulary(thisWord);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								btnAdd.startAnimation(AnimationUtils
										.loadAnimation(getBaseContext(),
												R.anim.btn_alphashow));
								btnAdd.setEnabled(true);
								prbLoad.setVisibility(View.GONE);
								Toast.makeText(PlayGame.this,
										getString(R.string.add_myword),
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start();
		} else {
			new DialogDictionary(this, getString(R.string.install_dictionary_message))
					.showInstall();
		}

	}

	/**
	 * Deletes the current word from the personal vocabulary and from arrWordAnother, where
	 * initStartGame put it. It then deals another word, or leaves for MainActivity when none
	 * remain.
	 */
	public void onRemoveClickListener(View view) {
		MPService.getSoundManager().startSoundClick2();
		btnRemove.setEnabled(false);
		prbLoad.setVisibility(View.VISIBLE);
		btnRemove.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.btn_alphahide));
		new Thread(new Runnable() {
			public void run() {
				synchronized (this) {
					DicVocalbulary sqlVocal = new DicVocalbulary(
							PlayGame.this);
					sqlVocal.deleteVocalbulary(thisWord);
					arrWordAnother.remove(thisWord);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btnRemove.startAnimation(AnimationUtils
									.loadAnimation(getBaseContext(),
											R.anim.btn_alphashow));
							if (arrWord.size() + arrWordAnother.size() > 0) {
								initStartGame();
							} else {
								// Cleared before finishing so onPause does not restart background
								// music while switching screens.
								isPower = false;
								startActivity(new Intent(PlayGame.this, MainActivity.class));
								Toast.makeText(PlayGame.this, getString(R.string.myword_empty), Toast.LENGTH_SHORT).show();
								finish();
							}
							btnRemove.setEnabled(true);
							prbLoad.setVisibility(View.GONE);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Compares each slot with the matching letter of thisWord, upper-cased to match the button
	 * labels. Any mismatch shows the wrong marker and stops. A full match adds the word length to
	 * diem (for example, "cat" filled as C, A, T adds 3), plays sounds and deals the next word
	 * after 100 ms.
	 */
	public void onCheckClickListener(View view) {
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.scale_press);
		view.startAnimation(anim);
		Animation animAlpha = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.alpha40);
		int length = thisWord.getWord().length();
		for (int i = 0; i < length; i++) {
			if (!listResuilt.get(i).getText().equals(
					String.valueOf(thisWord.getWord().charAt(i)).toUpperCase())) {
				tvwcheckFalse.setVisibility(View.VISIBLE);
				tvwcheckFalse.startAnimation(animAlpha);
				MPService.getSoundManager().startSoundWrong();
				return;
			}
		}
		diem += length;
		tvwcheckTrue.setVisibility(View.VISIBLE);
		tvwcheckTrue.startAnimation(animAlpha);
		imgImage.setVisibility(View.INVISIBLE);
		MPService.getSoundManager().startSoundTrue();
		// The correct marker is hidden again in the same call, right after its animation starts.
		tvwcheckTrue.setVisibility(View.GONE);
		tvwcheckTrue.clearAnimation();

		try {
			// Failures to play the word's audio are ignored so the round continues.
			LoadSoundFromBlob.playMp3(PlayGame.this, thisWord);
		} catch (Exception e) {
		}
		// The TimerTask runs on the timer's own thread, so dealing the next word is posted back to
		// the UI thread.
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initStartGame();
					}
				});
			}
		};
		Timer time = new Timer(false);
		time.schedule(tt, 100);
	}
	
	public void setMessageView(View view) {
		MessageVIew messageVIew = new MessageVIew(this);
		messageVIew.setContent(brasatia.lb.R.string.about);
		messageVIew.show(view);
	}
	/**
	 * Clears the wrong marker, picks the next word and rebuilds both button rows. When both word
	 * lists are empty it changes nothing.
	 */
	private void initStartGame() {
		tvwcheckFalse.clearAnimation();
		tvwcheckFalse.setVisibility(View.GONE);
		
		// Starts a new pass with the already drawn words once every word has been shown.
		if (arrWord.size() <= 0) {
			arrWord = arrWordAnother;
			arrWordAnother = new ArrayList<ObjWord>();
		}
		if (arrWord.size() > 0) {
			if(thisWord != null) {
				// Drops the previous word's audio and image before moving on to a new word.
				thisWord.setAudio(null);
				thisWord.setImage(null);
			}
			
			Random random = new Random();
			// Picks a random remaining word, removes it from this pass and records it as drawn.
			int ran = random.nextInt(arrWord.size());
			thisWord = arrWord.remove(ran);
			arrWordAnother.add(thisWord);
			
			// Loads the image and audio asynchronously; the image appears once the worker thread
			// finishes.
			loadMediaWord();
			tvwNghia.setText(thisWord.getVietnamese().trim());
			tvwPronus.setText("/" + thisWord.getPronun().trim() + "/");
			redoList.clear();
			listResuilt.clear();
			listButtons.clear();
			lltResult.removeAllViews();
			lltButtons.removeAllViews();
			
			View btnOnlltResult;
			// Adds one empty answer slot per letter. constantViewListResuilt also registers each
			// slot in listResuilt.
			for (int i = 0; i < thisWord.getWord().length(); i++) {
				btnOnlltResult = constantViewListResuilt();
				lltResult.addView(btnOnlltResult);
			}
			View btnOnLltButtons;
			// Gets each index 0 to length - 1 exactly once in random order, so repeated letters
			// each get their own button. For example, "TREE" with [2, 0, 3, 1] gives E, T, E, R.
			List<Integer> listItem = getRamdomNotDupcati(thisWord.getWord().length(), thisWord.getWord().length());
			for (Integer i : listItem) {
				btnOnLltButtons = constantViewListButtons(String.valueOf(thisWord.getWord().charAt(i)).toUpperCase());
				lltButtons.addView(btnOnLltButtons);
			}
			
			// The displayed total adds earlier levels' scores from temp to this screen's score.
			int totalDiem = temp + diem;
			tvwDiem.setText(new StringBuilder().append(totalDiem).append(" ").append(getString(R.string.score)));
		}

	}

	/**
	 * Inflates one answer slot and appends its button to listResuilt, in creation order.
	 */
	private View constantViewListResuilt() {
		View container = mInflater.inflate(R.layout.item_listresuilt, null);
		Button button = (Button) container.findViewById(R.id.btnResuiltItem);
		listResuilt.add(button);
		return container;
	}

	/**
	 * Fills thisWord's image and audio from the database on a worker thread, then shows the image
	 * with an animation on the UI thread.
	 */
	private void loadMediaWord() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (this) {
					Sqlite sql = new Sqlite(getApplicationContext(), true);
					try {
						if (mode == Constants.MODE_PLAYME) {
							// Personal-word mode uses selectWord1; the other modes use selectWord.
							sql.selectWord1(thisWord, Sqlite.TABLE_WORD);
						} else
							sql.selectWord(thisWord, Sqlite.TABLE_WORD);

						sql.close();
						// Falls back to Sql_Word when the first lookup left the word without
						// audio.
						if (thisWord.getAudio() == null) { // get sound
							Sql_Word sqlWord = new Sql_Word(
									getApplicationContext());
							sqlWord.selectWord(thisWord);
						}
					} catch (Exception e) {
						// Errors are only logged, and the UI step still runs with whatever image
						// the word has.
						Log.e(tag, e.toString());
					} finally {
						if (sql != null)
							sql.close();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imgImage.setImageBitmap(thisWord.getImage());
							imgImage.setVisibility(View.INVISIBLE);
							Animation anim = AnimationUtils.loadAnimation(
									getBaseContext(), R.anim.imgloaderaim);
							imgImage.setAnimation(anim);
							anim.start();
							imgImage.setVisibility(View.VISIBLE);

						}
					});
				}
			}
		}).start();
	}

	/**
	 * Inflates one letter button and appends it to listButtons. Its click fills the first empty
	 * slot, disables itself, records the pair in redoList, and auto-checks once the last slot is
	 * filled.
	 */
	private View constantViewListButtons(String text) {
		View container = mInflater.inflate(R.layout.item_listbuttons, null);
		final Button button = (Button) container.findViewById(R.id.btnButtonsItem);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MPService.getSoundManager().startSoundClick();
				// Tapping a new letter hides any previous wrong marker.
				if (!tvwcheckFalse.getText().equals("")) {
					tvwcheckFalse.setVisibility(View.GONE);
					tvwcheckFalse.clearAnimation();
				}
				// Slots are scanned left to right, so a letter always goes into the leftmost empty
				// slot.
				for (Button btn : listResuilt) {
					if (!btn.getText().equals("")) {
						continue;
					}
					btn.setText(button.getText());
					Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_in);
					btn.startAnimation(anim);
					button.setEnabled(false);
					redoList.put(listResuilt.indexOf(btn), listButtons.indexOf(button));
					break;
				}
				// The letter button's view is passed on so onCheckClickListener plays its press
				// animation on it.
				Button checTrue = listResuilt.get(listResuilt.size() - 1);
				if (!checTrue.getText().equals("")) {
					onCheckClickListener(v);
				}
			}
		});
		listButtons.add(button);
		return container;
	}
	/**
	 * Draws max distinct numbers in [0, listsize) by retrying on repeats. It needs max <= listsize
	 * or the loop never ends. With max == listsize the result is a full shuffle.
	 */
	public List<Integer> getRamdomNotDupcati(int max, int listsize) {
		List<Integer> generated = new ArrayList<Integer>();
		Random rng = new Random();
		for (int i = 0; i < max; i++) {
			int next;
			while (generated.contains(next = rng.nextInt(listsize)))
				;
			generated.add(next);
		}
		return generated;
	}
	/**
	 * Chooses the exit flow by mode: a save dialog in playoff, a quit dialog in playon, and a
	 * confirm-exit dialog showing the score in playme. A negative score finishes right away.
	 */
	private void showDialogCheckBack() {
		if (diem >= 0) {
			switch (mode) {
			case Constants.MODE_PLAYOFF:
				dialogCheckBack.checkSaveDialog(this, getBaseContext(), cat_id,
						level_id, diem, score_require);
				break;
			case Constants.MODE_PLAYON:
				dialogCheckBack.checkQuitFightDialog(this, getBaseContext(),
						level_id, diem);
				break;

			case Constants.MODE_PLAYME:

				ConfirmDialog dialogConfirmDelete = new ConfirmDialog(this,
						new ConfirmDialog.ReadyListener() {
							@Override
							public void onOk() {
								MPService.getSoundManager().startSoundTick();
								finish();
							}

							@Override
							public void onNo() {
								MPService.getSoundManager().startSoundTick();
							}

							@Override
							public void onClose() {
								MPService.getSoundManager().startSoundTick();
							}
						}, R.string.dialogexittitle, getString(
								R.string.dialogexitcontent, diem), false);
				dialogConfirmDelete.show();
				break;
			}
		} else {
			finish();
		}
	}

	/**
	 * Menu opens the sound settings dialog; Back opens the exit flow. Power and Home restart
	 * background music with true, and other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			DialogMenu dialogmenu = new DialogMenu(this, MPService, new DialogMenu.ReadyListener() {
						@Override
						public void onMBG(View v) {
							MPService.getSoundManager().startSoundTick();
							// Stores the toggle state as the background-music preference, then
							// reapplies it at once.
							boolean VALUE_MUSICOPBG = ((ToggleButton) v)
									.isChecked();
							lbSharePref.set("KEY_MUSICOPBG",
									VALUE_MUSICOPBG);
							MPService
							.getSoundManager()
							.startMusicBackground2(getBaseContext(), lbSharePref.getBoolean("KEY_MUSICOPBG", false));
						}

						@Override
						public void onMS(View v) {
							MPService.getSoundManager().startSoundTick();
							boolean VALUE_MUSICOP = ((ToggleButton) v)
									.isChecked();
							// Only stores the sound-effects preference; nothing is restarted here.
							lbSharePref.set("KEY_MUSICOP", VALUE_MUSICOP);
						}
						@Override
						public void onExit(View v) {
							MPService.getSoundManager().startSoundTick();
							showDialogCheckBack();
						}
					});
			dialogmenu.show();

			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialogCheckBack();
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {
			MPService.getSoundManager().startMusicBackground2(this, true);
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			if (MPService != null)
				MPService.getSoundManager().startMusicBackground2(this, true);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		// Releases the binding made by startMediaService.
		unbindService(MPServiceConnection);
		System.out.println("This app is onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		System.out.println("This app is onPause");
		// Skipped while isPower is false, which onRemoveClickListener sets just before handing off
		// to MainActivity.
		if (MPService != null && isPower) {
			MPService.getSoundManager().startMusicBackground2(this, true);
		}
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Replays the current word's audio; playback errors are ignored.
	 */
	public void onSoundClickListener(View view) {
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_press);
		view.startAnimation(anim);
		try {
			LoadSoundFromBlob.playMp3(PlayGame.this, thisWord);
		} catch (Exception e) {
		}
	}

	/**
	 * Fills arrWord from one source chosen by mode: the local word table for a level and category,
	 * the score server for a level, or the personal vocabulary. An unknown mode leaves the list
	 * empty, so loadingWord closes the screen.
	 */
	private void loadWord(int mode) {
		switch (mode) {
		case Constants.MODE_PLAYOFF:
			Sqlite sql = new Sqlite(getApplicationContext(), true);
			sql.selectArrWord(arrWord, level_id, cat_id, Sqlite.TABLE_WORD);
			sql.close();
			break;
		case Constants.MODE_PLAYON:
			ScoreServer scoreServer = new ScoreServer(mContext);
			scoreServer.getListWord(arrWord, level_id);
			break;
		case Constants.MODE_PLAYME:
			DicVocalbulary sqlVoca = new DicVocalbulary(this);
			sqlVoca.selectVocalbulary(arrWord);
			break;
		}
	}

	/**
	 * The service is started as well as bound, so by Android's rules it keeps running after this
	 * activity unbinds.
	 */
	private void startMediaService() {
		try {
			startService(new Intent(this, MediaPlayerService.class));
			Intent connectionIntent = new Intent(this,
					MediaPlayerService.class);
			bindService(connectionIntent, MPServiceConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Log.i("Playgame", "unbind");
		}
	}

	// save instance
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		System.out.println("This app is onSaveInstanceState");
		// Stores elapsed time as a negative offset. For example, a chronometer started 30 s ago
		// gives -30000.
		long timeWhenStopped = chmTimerXuoi.getBase()
				- SystemClock.elapsedRealtime();
		savedInstanceState.putLong("KEY_CURTIMEXUOI", timeWhenStopped);
		savedInstanceState.putInt("KEY_CURSCORE", diem);
		// Saves the skip penalty for the current word, half its length rounded down; there is none
		// while the first word is still loading.
		if (thisWord != null) {
			savedInstanceState.putInt("KEY_CURWORD", thisWord.getWord().length() / 2);
		}

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// get value
		System.out.println("This app is onRestoreInstanceState");
		// Adding the saved offset to now puts the base 30 s in the past in that example, so the
		// count resumes from 30 s.
		chmTimerXuoi.setBase(SystemClock.elapsedRealtime()
				+ savedInstanceState.getLong("KEY_CURTIMEXUOI"));
		chmTimerXuoi.start();
		// Compares the current score with the saved penalty. When the score is larger, the saved
		// score minus the penalty is used (for example, saved 10 and penalty 2 give 8); otherwise
		// the saved score is kept as is.
		if (diem > savedInstanceState.getInt("KEY_CURWORD")) {
			diem = savedInstanceState.getInt("KEY_CURSCORE")
					- savedInstanceState.getInt("KEY_CURWORD");
		} else {
			diem = savedInstanceState.getInt("KEY_CURSCORE");
		}
	}

}
