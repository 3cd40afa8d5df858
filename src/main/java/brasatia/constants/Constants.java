/*
 * Shared values for the app: the server app id, the download broadcast action and its extra keys,
 * play-mode codes, storage-check result codes, font asset paths, SharedPreferences and intent
 * keys, word-operation codes and one day in milliseconds. Two fields, isFinish and IS_DOWNLOADING,
 * are mutable statics, so any class can read or change them as process-wide flags. The exit
 * dialogs set isFinish to true just before they finish the game activity.
 */
package brasatia.constants;

public class Constants {
	
	/**
	 * Passed to ConfirmDialog in the slot for the second button's string resource id.
	 * DialogCheckBack passes the same -2 as ConfirmDialog.HIDE.
	 */
	public static final int GOOGLE_LINK = -2;
	
	/**
	 * Sent as the first argument of each fight score upload in DialogCheckBack.
	 */
	public static final int APP_ID = 30;
	
	public static final String BROADCAST_ACTION = "vn.persoft.brasatia.downloadstatus";
	
	public static final int MODE_PLAYOFF = 1;
	public static final int MODE_PLAYON = 2;
	public static final int MODE_PLAYME = 3;
	/**
	 * Not final: every path in DialogCheckBack that finishes the activity sets it to true first,
	 * so it acts as state shared across screens.
	 */
	public static boolean isFinish = true;
	
	//Check exts service download
	public static boolean IS_DOWNLOADING = false;
	/**
	 * Result codes for a storage check. The space-shortage case uses a negative value, which keeps
	 * it apart from the three location codes 0 to 2.
	 */
	public static final int NO_EXISTS = 0;
	public static final int EXISTS_SDCARD = 1;
	public static final int EXISTS_INTERNAL = 2;
	public static final int NO_ENOUGH_SPACE = -1;
	
	public static final String KEY_DOWNLOADING_PERCEN = "KEY_DOWNLOADING_PERCEN";
	public static final String KEY_DOWNLOADING_TEXT = "KEY_DOWNLOADING_TEXT";
	public static final String KEY_DOWNLOADING_FINISH = "KEY_DOWNLOADING_FINISH";
	public static final String KEY_DOWNLOADING_ID = "KEY_DOWNLOADING_ID";

	public static final String FONT1 = "fonts/FontType3.ttf";
	public static final String FONT2 = "fonts/FontType4.ttf";
	
	//Key SharePref
	public static final String KEY_GAMEMODE = "KEY_GAMEMODE";
	public static final String KEY_MYWORD = "KEY_MYWORD";
	public static final String KEY_ALL = "KEY_ALL";
	public static final String KEY_USERSCORE = "KEY_USERSCORE";
	public static final String KEY_MUSICOPBG = "KEY_MUSICOPBG";
	public static final String KEY_MUSICOP = "KEY_MUSICOP";
	public static final String KEY_ISDATABASE= "KEY_ISDATABASE";

	//Key to put out and get in intent
	public static final String KEY_CATID = "KEY_CATID";
	public static final String KEY_LEVELID = "KEY_LEVELID";
	public static final String KEY_LEVEL = "KEY_LEVEL";
	public static final String KEY_CATNAME = "KEY_CATNAME";
	public static final String KEY_CURTIME = "KEY_CURTIME";
	public static final String KEY_CURTIMEXUOI = "KEY_CURTIMEXUOI";
	public static final String KEY_SCORE = "KEY_SCORE";
	public static final String KEY_CURSCORE = "KEY_CURSCORE";
	
	public static final String KEY_CURWORD = "KEY_CURWORD";
	public static final String KEY_MYWORDCOUNT = "KEY_MYWORDCOUNT";
	public static final String KEY_SCORE_REQUIRE = "KEY_SCORE_REQUIRE";
	
	public static final int CAT_TOTAL_SCORE = 0;
	
	//Function user's words
	public static final int GET_CAT = 1;
	public static final int GET_LEVEL = 2;
	public static final int GET_WORD = 3;
	public static final int GET_MYWORD = 4;
	
	/**
	 * These reuse 1 and 2, the same values as GET_CAT and GET_LEVEL, so a code only has meaning
	 * together with the group the caller expects.
	 */
	public static final int ADD_WORD = 1;
	public static final int DELETE_WORD = 2;
	
	/* One day in miliseconds */
	public static final long DAY_MILI = 86400000; // 60 * 60 * 24 * 1000 
	
}
