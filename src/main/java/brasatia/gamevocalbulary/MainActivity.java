/*
 * Main menu screen of the vocabulary game. It starts and binds the media player service, then
 * plays background music and click ticks through that service's sound manager, with both music
 * switches kept in shared preferences. Each menu button plays a tick and then opens a game,
 * high-score, login or account screen, or a helper app. The isPower flag is shared between the
 * handlers and onPause: handlers that move to another screen clear it, and onResume sets it again.
 * A worker thread fetches a package name from a server and, when the stored day count allows,
 * opens its store page if that app is absent.
 */
package brasatia.gamevocalbulary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ToggleButton;

import brasatia.constants.Constants;
import brasatia.dialog.DialogDictionary;
import brasatia.dialog.DialogMenu;
import brasatia.file.Sdcard;
import brasatia.lb.ExtraMain;
import brasatia.lb.account.AccountActivity;
import brasatia.lb.account.LoginActivity;
import brasatia.lb.advertiser.Users;
import brasatia.lb.app.LbApp;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.datetime.LbDate;
import brasatia.lb.datetime.LbTime;
import brasatia.lb.device.Device;
import brasatia.lb.dialog.ConfirmDialog;
import brasatia.lb.dialog.DialogAbout;
import brasatia.lb.file.LbServerFile;
import brasatia.lb.internet.Internet;
import brasatia.lb.obj.Public;
import brasatia.lb.sharepref.LbSharePref;
import brasatia.obj.Common;
import brasatia.service.MediaPlayerService;

import com.searchboxsdk.android.StartAppSearch;
import com.startapp.android.publish.StartAppAd;

import vn.com.brasatia.vocabulary.R;

public class MainActivity extends Activity {
    private Button btnPlay, btnLogin;
    /**
     * Set only in onServiceConnected; binding is asynchronous, so onResume and onPause check it
     * for null before use.
     */
    private MediaPlayerService MPService;
    private LbSharePref lbSharePref;
    private ToggleButton tbMusicBG, tbMusicS;
    /**
     * True while leaving the screen should make onPause call startMusicBackground2 with true; the
     * navigation handlers set it false before starting another activity.
     */
    private boolean isPower = true;
    /**
     * Created with this activity and fed its onResume, onPause and back-press events below.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Intent extra read by getExtra and written when launching PlayGame, always with
     * Constants.MODE_PLAYME here.
     */
    public static final String KEY_GAMEMODE = "KEY_GAMEMODE";
    /**
     * Request codes for startActivityForResult; only REQUEST_CODE_ACCOUNT is tested in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN = 10;
    private static final int REQUEST_CODE_ACCOUNT = 11;
    public static final int REQUEST_CODE_DISCUSS = 12;

    private ServiceConnection MPServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The local binder hands back the running service instance, so its sound manager can
            // be called directly.
            MPService = ((MediaPlayerService.LocalBinder) service).getService();
            MPService.setSoundManager(MainActivity.this);
            new EndCallListener().setCellListener(MainActivity.this, MPService);
            // Starts or stops background music from the saved switch; this is needed here because
            // the first onResume runs before the bind completes, while MPService is still null.
            MPService.getSoundManager().startMusicBackground2(getBaseContext(), lbSharePref.getBoolean("KEY_MUSICOPBG", false));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StartAppSearch.init(this);
        StartAppSearch.showSearchBox(this);
        // Runs before the menu is set up, so a MODE_PLAYME launch pushes PlayGame on top and
        // leaves this menu underneath it.
        getExtra();
        startMediaService();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);// thuc hien khi mo nguon la no xuat hien
        // Must come before onResume, which reads lbSharePref and the toggle fields created here;
        // onServiceConnected also reads lbSharePref, and it is delivered on the main thread after
        // onCreate returns.
        init();
        /*** show ads*/
        showAds();
    }

    private void init() {
        lbSharePref = new LbSharePref(getBaseContext());

        btnPlay = (Button) findViewById(R.id.btnPlay_MainActivity);
        btnLogin = (Button) findViewById(R.id.btnLogin_MainActivity);
        tbMusicBG = (ToggleButton) findViewById(R.id.tbOpMusicBG_MainActivity);
        tbMusicS = (ToggleButton) findViewById(R.id.tbOpMusic_MainActivity);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scalebtnmain);
        btnPlay.startAnimation(anim);
        setFont();

        new Users(this).checkAppInfo();
    }

    private void getExtra() {
        // Defaults to -1 when the intent has no mode extra, so a plain launch opens nothing extra.
        int key_mode = getIntent().getIntExtra(KEY_GAMEMODE, -1);
        if (key_mode == Constants.MODE_PLAYME) {
            Intent myIntent = new Intent(MainActivity.this, PlayGame.class);
            myIntent.putExtra(KEY_GAMEMODE, Constants.MODE_PLAYME);
            startActivity(myIntent);
        }
    }

    private void startMediaService() {
        // Starting the service as well as binding it keeps it running after unbindService in
        // onDestroy.
        startService(new Intent(this, MediaPlayerService.class));
        Intent connectionIntent = new Intent(this, MediaPlayerService.class);
        bindService(connectionIntent, MPServiceConnection, BIND_AUTO_CREATE);
    }

    //lay font type
    private void setFont() {
        // The font is loaded from assets once and applied to all five menu buttons, which are
        // looked up again into locals of the same names.
        Typeface face4 = Typeface.createFromAsset(getAssets(), "fonts/FontType3.ttf");
        Button btnPlay = (Button) findViewById(R.id.btnPlay_MainActivity);
        btnPlay.setTypeface(face4);
        Button btnStore = (Button) findViewById(R.id.btnStore_MainActivity);
        btnStore.setTypeface(face4);
        Button btnThiDau = (Button) findViewById(R.id.btnThiDau_MainActivity);
        btnThiDau.setTypeface(face4);
        Button btnLogin = (Button) findViewById(R.id.btnLogin_MainActivity);
        btnLogin.setTypeface(face4);
        Button btnDiscuss = (Button) findViewById(R.id.btnDiscuss_MainActivity);
        btnDiscuss.setTypeface(face4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the account screen returns with no user left (logged out), the button goes back to
        // the login label at once.
        if (requestCode == REQUEST_CODE_ACCOUNT && Public.myUser == null) {
            btnLogin.setText(brasatia.lb.R.string.login);
        }
    }

    @Override
    protected void onResume() {
        // Re-armed on every return, so the next pause that is not caused by one of the navigation
        // handlers goes through the music call in onPause.
        isPower = true; // xoa bo nhac menu

        tbMusicBG.setChecked(lbSharePref.getBoolean("KEY_MUSICOPBG", false));
        tbMusicS.setChecked(lbSharePref.getBoolean("KEY_MUSICOP", false));

        // Null on the first resume, before the bind has completed; onServiceConnected covers that
        // case.
        if (MPService != null) {
            MPService.getSoundManager().startMusicBackground2(getBaseContext(), lbSharePref.getBoolean("KEY_MUSICOPBG", false));
        }
        // the app's id for the portal; set on every return, since logging out clears it
        ExtraMain.config(this, new Device(this).getDeviceId(), Common.APPID, new Sdcard(this).getAppFolder());
        // Shows a greeting plus the username when a user is logged in, otherwise the login label.
        if (Public.myUser != null) {
            btnLogin.setText(getResources().getString(R.string.hi) + " " + Public.myUser.getUsername());
        } else if (Public.myUser == null) {
            btnLogin.setText(brasatia.lb.R.string.login);
        }
        /*** startapp*/
        super.onResume();
        startAppAd.onResume();
    }

    public void playClickLitener(View v) {
        // xoa bo nhac menu
        isPower = false;
        /*--ap dung cho moi activity*/
        MPService.getSoundManager().startSoundTick();
        // Opens the category choice screen.
        Intent myIntent = new Intent(MainActivity.this, ChoiceCatActivity.class);
        startActivity(myIntent);
    }

    public void playStoreLitener(View v) {
        isPower = false;
        /*--ap dung cho moi activity*/
        MPService.getSoundManager().startSoundTick();
        LbApp lbApp = new LbApp(this);
        //Ung dung dictionary free
        if (lbApp.isInstalled("vn.perso.application10")) {
            // The dictionary app is used only from version code 15 on; for example 14 shows the
            // update dialog, while 15 opens PlayGame in MODE_PLAYME.
            int mycode = lbApp.getAppVersionCode("vn.perso.application10");
            if (mycode < 15) {//update
                DialogDictionary dlc = new DialogDictionary(MainActivity.this, getString(R.string.update_new_version_dictionary));
                dlc.showUpdate();
            } else {//call ungdungdictionary
                //mo ung dung dien tu
                Intent myIntent = new Intent(MainActivity.this, PlayGame.class);
                myIntent.putExtra(KEY_GAMEMODE, Constants.MODE_PLAYME);
                startActivity(myIntent);
            }
        } else {//cai dat //go to marketing
            // The dictionary app is not installed, so the install dialog is shown instead.
            DialogDictionary dlc = new DialogDictionary(MainActivity.this, getString(R.string.install_dictionary_message));
            dlc.showInstall();
        }

    }

    public void aboutClickLitener(View v) {
        /*--ap dung cho moi activity*/
        MPService.getSoundManager().startSoundTick();
        DialogAbout dialogAbout = new DialogAbout(MainActivity.this);
        dialogAbout.show();
    }

    public void appClickLitener(View v) {
        /*--ap dung cho moi activity*/

        MPService.getSoundManager().startSoundTick();
        // isPower is not cleared here, so if this leaves the screen, onPause still calls
        // startMusicBackground2 with true.
        new LbApp(MainActivity.this).searchBrasaTiaApp();
    }

    public void thidauClickLitener(View v) {
        isPower = false;
        /*--ap dung cho moi activity*/

        MPService.getSoundManager().startSoundTick();
        // A logged-in user goes to high scores; anyone else is sent to login, started without a
        // request code so no result comes back.
        if (Public.myUser != null) {
            Intent myIntent = new Intent(MainActivity.this, HighScoreActivity.class);
            startActivity(myIntent);
        } else {
            Intent myIntent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(myIntent);
        }
    }

    public void loginClickLitener(View v) {
        isPower = false;
        /*--ap dung cho moi activity*/

        MPService.getSoundManager().startSoundTick();
        // Login or account is chosen by whether a user is logged in; each screen is started for a
        // result under its own request code.
        if (Public.myUser == null) {
            Intent myIntent = new Intent(MainActivity.this, LoginActivity.class);
            startActivityForResult(myIntent, REQUEST_CODE_LOGIN);
        } else {
            Intent myIntent = new Intent(MainActivity.this, AccountActivity.class);
            startActivityForResult(myIntent, REQUEST_CODE_ACCOUNT);
        }
    }

    public void discussClickLitener(View v) {
        isPower = false;
        /*--ap dung cho moi activity*/

        MPService.getSoundManager().startSoundTick();
        // The discussion app is opened only when a network connection exists; otherwise a toast
        // reports no connection.
        if (Internet.isConnectedInternet(this))
            startDiscuss();
        else {
            CustomToast.showRandom(this, brasatia.lb.R.string.not_connected_network);
        }
    }

    public void startDiscuss() {
        LbApp lbApp = new LbApp(this);
        // Launches the app when installed, otherwise opens its store listing.
        if (lbApp.isInstalled("vn.com.brasatia.facebook")) {
            lbApp.launchApp("vn.com.brasatia.facebook");
        } else {
            lbApp.goToMarket("vn.com.brasatia.facebook");
        }
    }

    public void shareClickLitener(View v) {
        /*--ap dung cho moi activity*/
        MPService.getSoundManager().startSoundTick();
        // Shares this app's own package name.
        new LbApp(this).shareApp(getBaseContext().getPackageName());
    }

    public void tbopMusicClickLitener(View v) {
        /*--ap dung cho moi activity*/
        MPService.getSoundManager().startSoundTick();
        // The sound-effect switch is only stored; the background switch below is also applied to
        // the music at once.
        lbSharePref.set("KEY_MUSICOP", tbMusicS.isChecked());
    }

    public void tbopMusicBGClickLitener(View v) {
        /*--ap dung cho moi activity*/
        MPService.getSoundManager().startSoundTick();
        lbSharePref.set("KEY_MUSICOPBG", tbMusicBG.isChecked());
        MPService.getSoundManager().startMusicBackground2(getBaseContext(), tbMusicBG.isChecked());
    }

    private void showDialogExit() {
        ConfirmDialog dialogConfirmDelete = new ConfirmDialog(MainActivity.this,
                new ConfirmDialog.ReadyListener() {

                    @Override
                    public void onOk() {
                        MPService.getSoundManager().startSoundTick();
                        // Calls startMusicBackground2 with true before the activity finishes.
                        MPService.getSoundManager().startMusicBackground2(getBaseContext(), true);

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
                }, R.string.dialogexittitle, R.string.dialogexitcontent, false);
        dialogConfirmDelete.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never shows the exit dialog: it passes the press to the ad object, finishes the
        // activity and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startAppAd.onBackPressed();
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

            // show menu dialog
            DialogMenu dialogmenu = new DialogMenu(MainActivity.this, MPService, new DialogMenu.ReadyListener() {

                @Override
                public void onMBG(View v) {
                    // play sound media player service
                    MPService.getSoundManager().startSoundTick();

                    // The toggle's new state is read from the clicked view, saved, and then read
                    // back from preferences to drive the music.
                    boolean VALUE_MUSICOPBG = ((ToggleButton) v).isChecked();
                    lbSharePref.set("KEY_MUSICOPBG", VALUE_MUSICOPBG);
                    MPService.getSoundManager().startMusicBackground2(getBaseContext(), lbSharePref.getBoolean("KEY_MUSICOPBG", false));
                }

                @Override
                public void onMS(View v) {
                    // play sound media player service
                    MPService.getSoundManager().startSoundTick();
                    boolean VALUE_MUSICOP = ((ToggleButton) v).isChecked();
                    lbSharePref.set("KEY_MUSICOP", VALUE_MUSICOP);
                }

                @Override
                public void onExit(View v) {
                    // play sound media player service
                    MPService.getSoundManager().startSoundTick();
                    // Exit from the menu goes through the confirm dialog rather than finishing
                    // directly.
                    showDialogExit();
                }

            }, R.string.dialogexittitle);
            dialogmenu.show();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_POWER) {
            // Calls startMusicBackground2 with true and consumes the key.
            MPService.getSoundManager().startMusicBackground2(this, true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the bind made in onCreate; the service was also started, so unbinding does not
        // stop it.
        unbindService(MPServiceConnection);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Skipped when MPService is not bound yet, or when a navigation handler cleared isPower.
        if (MPService != null && isPower) {
            MPService.getSoundManager().startMusicBackground2(this, true);
        }
        super.onPause();
        /*-time show ads*/
        startAppAd.onPause();
    }

    /**
     * Advertiser online
     */

    public void showAds() {

        // Network and file reads run off the main thread; the only UI step, opening the store, is
        // posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LbSharePref lbSharef = new LbSharePref(getApplicationContext());
                if (Internet.isConnectedInternet(MainActivity.this)) {
                    // The string "null" is the default when no fetch date has ever been stored.
                    String date = lbSharef.getString("date_ads", "null");
                    String current_date = LbDate.getCurrentDate();
                    final long count_day;
                    if (!date.equalsIgnoreCase("null")) {
                        String format = "dd/MM/yyyy HH:mm:ss.S";
                        // Day count between the last fetch and now, parsed with this pattern; a
                        // count of 0 skips the fetch.
                        count_day = new LbTime().countDays(date, current_date, format);
                    } else {
                        // With no stored date, a nonzero count is forced, so the first run always
                        // fetches.
                        count_day = 1;
                    }
                    if (count_day != 0) {
                        String url = "http://app.example/advertiser/ads.txt";
                        LbServerFile server = new LbServerFile();
                        String package_name = server.readTextFile(url);
                        // Trimmed so surrounding whitespace or a trailing newline in the server
                        // text does not end up in the package name.
                        package_name = package_name.trim();
                        new LbSharePref(getApplicationContext()).set("package_name", package_name);
                        // Saving the fetch date makes later launches skip the fetch while
                        // countDays returns 0 against it.
                        lbSharef.set("date_ads", current_date);
                        final LbApp lbApp = new LbApp(MainActivity.this);
                        // The name just stored is read back; any value containing "null" skips the
                        // store step.
                        final String pack = new LbSharePref(getApplicationContext()).getString("package_name", "null");
                        if (!pack.contains("null")) {
                            boolean isInstall = lbApp.isInstalled(pack);
                            // The store page is opened only when the fetched package is not
                            // already installed on the device.
                            if (!isInstall) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                                .setData(Uri.parse("market://details?id=" + pack));
                                        MainActivity.this.startActivity(goToMarket);

                                    }
                                });
                            }
                        }
                    }
                }
            }
        }).start();


    }

}
