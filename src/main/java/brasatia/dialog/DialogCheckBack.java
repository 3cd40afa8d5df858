/*
 * Builds the confirmation dialogs shown when a round ends or the player leaves, each one a
 * ConfirmDialog over the caller's activity. Each public method copies its arguments into instance
 * fields that the dialog listeners read later, so a second call on the same instance replaces the
 * state that the first dialog's buttons use. The offline dialogs add the stored per-level scores
 * from ChoiceLevelActivity to the current score. On a new best, saveScore rewrites those shared
 * arrays and persists them. The fight dialogs upload the score on a worker thread and, on failure,
 * chain into checkFightTimeOutDialog for a retry.
 */
package brasatia.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import brasatia.constants.Constants;
import brasatia.gamevocalbulary.ChoiceCatActivity;
import brasatia.gamevocalbulary.ChoiceLevelActivity;
import brasatia.gamevocalbulary.PlayGame;
import brasatia.lb.account.LoginActivity;
import brasatia.lb.dialog.ConfirmDialog;
import brasatia.lb.obj.Public;
import brasatia.lb.secure.LbEcrypt;
import brasatia.lb.sharepref.LbSharePref;
import brasatia.server.ScoreServer;

import vn.com.brasatia.vocabulary.R;

/**
 * Extends Activity, yet onCreate only calls super. The dialog methods are called on an instance
 * and show their dialogs over the activity passed in, which is also the activity they finish.
 */
public class DialogCheckBack extends Activity {

	private Intent mIntent;
	private Activity mAct;
	private Context mContext;
	private ConfirmDialog confirmDialog;
	private DialogProgress dialogProgress;
	private String contentDialog;

	/**
	 * temp holds the running total: the stored scores of every level before mLevel plus the
	 * current score.
	 */
	private int mCat, mLevel, mScore, temp, mScoreRequire;
	private LbSharePref lbSharePref;
	private String tag = DialogCheckBack.class.getName();
	/**
	 * Written by the upload thread and then read inside the runnable that thread posts to the UI
	 * thread, so the read comes after the write.
	 */
	private boolean isSent;

	// Sendscore
	private ScoreServer sendScore = new ScoreServer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Every entry of listLevelSharePref up to index Level must parse as an int, because the sum
	 * below and the check in onOk both read them; a non-numeric entry throws
	 * NumberFormatException.
	 */
	@SuppressWarnings("deprecation")
	public void checkSaveDialog(Activity act, Context context, int cat,
			int Level, int Score, int ScoreRequire) {

		mAct = act;
		mContext = context;
		this.mCat = cat;
		this.mLevel = Level;
		this.mScore = Score;
		this.temp = 0;
		this.mScoreRequire = ScoreRequire;
		lbSharePref = new LbSharePref(mContext);

		// Example: stored scores "10" and "20" with Level 2 and Score 15 give temp 45. With
		// ScoreRequire 40 the pass text is shown, while ScoreRequire 45 shows the fail text
		// because the test is strictly greater.
		for (int i = 0; i < Level; i++) {
			temp += Integer
					.parseInt(ChoiceLevelActivity.listLevelSharePref[i]);
		}
		temp += Score;
		if (temp > ScoreRequire)
			contentDialog = mContext.getResources().getString(
					R.string.checkexit_pass, temp);
		else
			contentDialog = mContext.getResources().getString(
					R.string.checkexit_fail, temp);

		confirmDialog = new ConfirmDialog(mAct,
				new ConfirmDialog.ReadyListener() {

					@Override
					public void onOk() {

						// Saves only when the round passed and the new score beats the stored one
						// for this level; an equal score is not written again.
						if (temp > mScoreRequire
								&& (Integer
										.parseInt(ChoiceLevelActivity.listLevelSharePref[mLevel]) < mScore)) {
							saveScore();
						}
						Constants.isFinish = true;
						mAct.finish();
					}

					// Nothing here finishes the activity, so the second button lets the game go on
					// without saving.
					@Override
					public void onNo() {

					}

					@Override
					public void onClose() {
						return;
					}
				}, R.string.dialogexittitle, contentDialog,
				R.drawable.ico_question, R.string.quit, R.string.tieptuc,
				false);
		// This only blocks touches outside the dialog. The time-out dialog below also blocks back,
		// and it passes ConfirmDialog.HIDE instead of a second button resource.
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();

	}

	/**
	 * Same scoring and save rule as checkSaveDialog, but with a single quit button, so leaving is
	 * the only way out.
	 */
	@SuppressWarnings("deprecation")
	public void checkOffTimeOutDialog(final Activity act,
			final Context context, final int cat, final int level,
			final int score, int ScoreRequire) {
		mAct = act;
		mContext = context;
		this.mCat = cat;
		this.mLevel = level;
		this.mScore = score;
		this.mScoreRequire = ScoreRequire;
		lbSharePref = new LbSharePref(mContext);

		temp = 0;
		for (int i = 0; i < level; i++) {
			temp += Integer
					.parseInt(ChoiceLevelActivity.listLevelSharePref[i]);
		}
		temp += score;
		if (temp > ScoreRequire)
			contentDialog = mContext.getResources().getString(
					R.string.checkexit_pass, temp);
		else
			contentDialog = mContext.getResources().getString(
					R.string.checkexit_fail, temp);

		confirmDialog = new ConfirmDialog(act,
				new ConfirmDialog.ReadyListener() {

					@Override
					public void onOk() {

						if (temp > mScoreRequire
								&& (Integer
										.parseInt(ChoiceLevelActivity.listLevelSharePref[mLevel]) < mScore)) {
							saveScore();
						}
						Constants.isFinish = true;
						mAct.finish();
					}

					@Override
					public void onNo() {

					}

					@Override
					public void onClose() {
						return;
					}
				}, brasatia.lb.R.string.time_out, contentDialog,
				android.R.drawable.stat_notify_error, R.string.quit, ConfirmDialog.HIDE, false);
		confirmDialog.setCancelable(false);
		confirmDialog.show();
	}
	
	/**
	 * With a logged-in user the first button uploads the score. With no user it clears
	 * PlayGame.isPower and starts LoginActivity instead.
	 */
	@SuppressWarnings("deprecation")
	public void checkQuitFightDialog(Activity act, Context context, int level,
			int score) {

		this.mAct = act;
		this.mContext = context;
		this.mScore = score;
		this.mLevel = level;
		lbSharePref = new LbSharePref(mContext);

		confirmDialog = new ConfirmDialog(act,
				new ConfirmDialog.ReadyListener() {

					@Override
					public void onOk() {

						if (Public.myUser != null) {
							if (dialogProgress == null)
								dialogProgress = new DialogProgress(mAct);
							// The progress dialog is created once per instance and reused by both
							// fight dialogs.
							dialogProgress.show();
							// send score to server
							new Thread(new Runnable() {
								public void run() {
									isSent = sendScore.fightScore(Constants.APP_ID, (int)Public.myUser.getId(), mLevel, mScore);
									mAct.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// On failure the progress dialog is dismissed and the
											// retry dialog is built with the same level and score.
											if (isSent) {
												Constants.isFinish = true;
												mAct.finish();
											}
											else {
												dialogProgress.dismiss();
												checkFightTimeOutDialog(mAct,
														mContext, mLevel, mScore);
											}
										}
									});
								}
							}).start();
						}
						else {
							PlayGame.isPower = false;
							mIntent = new Intent(mContext, LoginActivity.class);
							mAct.startActivity(mIntent);
						}

					}

					@Override
					public void onNo() {
						// The quit button leaves without uploading.
						Constants.isFinish = true;
						mAct.finish();
					}

					@Override
					public void onClose() {
						return;
					}
				}, R.string.quit,
				mContext.getResources().getString(R.string.quit_fight, mScore),
				R.drawable.ico_question, R.string.send_score, R.string.quit,
				true);
		confirmDialog.setCancelable(false);
		confirmDialog.show();
	}

	/**
	 * Retry dialog that cannot be cancelled. Each failed resend shows the confirmDialog field
	 * again, which is this dialog unless a later call on the instance replaced it.
	 */
	@SuppressWarnings("deprecation")
	public void checkFightTimeOutDialog(final Activity act, final Context context, final int level, final int score) {

		this.mAct = act;
		this.mContext = context;
		this.mScore = score;
		this.mLevel = level;
		lbSharePref = new LbSharePref(mContext);

		confirmDialog = new ConfirmDialog(act,
				new ConfirmDialog.ReadyListener() {

					@Override
					public void onOk() {
						if (Public.myUser != null) {
							if (dialogProgress == null)
								dialogProgress = new DialogProgress(mAct);
							dialogProgress.show();
							// send score to server
							new Thread(new Runnable() {
								public void run() {
									isSent = sendScore.fightScore(Constants.APP_ID, (int)Public.myUser.getId(), mLevel, mScore);
									mAct.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (isSent) {
												Constants.isFinish = true;
												mAct.finish();
											}
											else {
												dialogProgress.dismiss();
												confirmDialog.show();
											}
										}
									});
								}
							}).start();
						}
						else {
							PlayGame.isPower = false;
							mIntent = new Intent(mContext, LoginActivity.class);
							mAct.startActivity(mIntent);
						}
					}

					@Override
					public void onNo() {
						Constants.isFinish = true;
						mAct.finish();
					}

					@Override
					public void onClose() {
						return;
					}
				}, R.string.error_connect, R.string.send_fail,
				android.R.drawable.stat_notify_error, R.string.resend,
				R.string.quit, true);
		confirmDialog.setCancelable(false);
		confirmDialog.show();
	}

	@SuppressWarnings("deprecation")
	public void checkNoExp(final Activity act, final boolean firstTime) {

		mAct = act;
		confirmDialog = new ConfirmDialog(act,
				new ConfirmDialog.ReadyListener() {

					// The first time, this opens ChoiceCatActivity. Otherwise it opens
					// ChoiceLevelActivity for category 0, labelled with the combined category
					// name, in offline mode. The current activity stays open either way.
					@Override
					public void onOk() {
						// Play offline
						if (firstTime)
							mIntent = new Intent(mAct, ChoiceCatActivity.class);
						else {
							mIntent = new Intent(mAct,
									ChoiceLevelActivity.class);
							mIntent.putExtra(Constants.KEY_CATID, 0);
							mIntent.putExtra(Constants.KEY_CATNAME,
									mAct.getString(R.string.tonghop));
							mIntent.putExtra(Constants.KEY_GAMEMODE,
									Constants.MODE_PLAYOFF);
						}
						mAct.startActivity(mIntent);

					}

					@Override
					public void onNo() {

					}

					@Override
					public void onClose() {
						return;
					}
				}, R.string.warning, R.string.no_exp,
				android.R.drawable.stat_notify_error, R.string.offline,
				R.string.back, false);
		confirmDialog.setCancelable(false);
		confirmDialog.show();
	}

	
	// save score
	private void saveScore() {

		// mLevel and mCat must index into the shared static arrays. These are changed in place, so
		// ChoiceLevelActivity sees the new scores at once; the level array's last slot holds the
		// category total.
		int total_score = 0;
		String listLevelTemp = "";
		String listCatTemp = "";

		// Save score in a level
		ChoiceLevelActivity.listLevelSharePref[mLevel] = Integer
				.toString(mScore);

		// The total of every level's score goes into the last slot. Example: "10","20","5","35"
		// with mLevel 1 and mScore 30 gives "10","30","5","45" and listLevelTemp "10,30,5,45,".
		for (int i = 0; i < ChoiceLevelActivity.listLevelSharePref.length; i++) {
			if (i < ChoiceLevelActivity.listLevelSharePref.length - 1) {
				total_score += Integer
						.parseInt(ChoiceLevelActivity.listLevelSharePref[i]);
				// Total_score
				ChoiceLevelActivity.listLevelSharePref[ChoiceLevelActivity.listLevelSharePref.length - 1] = Integer
						.toString(total_score);
			}
			listLevelTemp += ChoiceLevelActivity.listLevelSharePref[i] + ",";
		}
		// The category entry becomes the comma-joined level list with a trailing comma. All
		// categories are then joined with a ';' after each one, for example "10,30,5,45,;" for a
		// single category.
		ChoiceLevelActivity.listCatSharePref[mCat] = listLevelTemp;
		for (int i = 0; i < ChoiceLevelActivity.listCatSharePref.length; i++)
			listCatTemp += ChoiceLevelActivity.listCatSharePref[i] + ";";
		// The joined string is stored encrypted under KEY_ALL, so the whole score table is
		// rewritten on each save.
		lbSharePref.set(Constants.KEY_ALL, new LbEcrypt().encrypt(listCatTemp));
		Log.e(tag, listCatTemp);

	}
}
