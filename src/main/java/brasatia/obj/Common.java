/*
 * Shared constants: local folder and database names, the app id, JSON keys the server classes read
 * from responses, package names, the server base URL and method names placed in request
 * parameters.
 */
package brasatia.obj;

public class Common {
	public static final String APP_FOLDER = "TuMoi_Gulu";
	public static final String DIC_FOLDER = "perso_dictionary";
	public static final String DATABASE="word.db";
	public static final int APPID = 31;
	
	// For word
	public static final String ID = "id";
	/**
	 * Keys of word entries; ScoreServer decrypts the values of these before storing them, apart
	 * from ID.
	 */
	public static final String WORD = "word";
	public static final String PRONUN = "pronun";
	public static final String VIETNAMESE = "vietnamese";
	
	// For user
	public static final String TOTAL_SCORE = "total_score";
	public static final String SCORE = "score";
	public static final String USER_NAME = "username";
	public static final String STATUS = "status";
	public static final String LEVEL_NAME = "lvname";
	public static final String AVATAR="avatar";
	public static final String TIME="time";
	public static final String APP_ID = "app_id";
	public static final String USER_ID = "user_id";
	public static final String LEVEL_ID = "level_id";
	public static final String DATE = "date";
	/**
	 * ScoreServer reads this key into the score's total money field.
	 */
	public static final String BONUS = "tienthuong";
	public static final String MONEY_REQUIRE = "money_play";
	
	public static final String DICTIONARY_PACKAGE="vn.perso.application10";
	public static final String DISCUSS_PACKAGE="vn.com.brasatia.facebook";
	public static final String CPM="brasatia";
	
	/**
	 * Base for the request URLs built in the server classes, which append /index.php?param= and an
	 * encrypted query.
	 */
	public static final String APP_URL="http://androidapp.wordquiz.example/gamevocalbulary";
	public static final String APP_URL1="http://androidapp.wordquiz.example/gamevocalbulary";
	
	public static final String getVersion="getversion";
	public static final String getListWord="listall";
	public static final String getGameLevel="get_game_level";
	public static final String GET_CURRENT_DATE="get_currentdate";
	public static final String CAT_NAME = "cat_name";
	/**
	 * Not final, so it can be reassigned at runtime.
	 */
	public static String DATABASE_WORD = "english_word.db";
	public static final String CONTENT = "content";
	
	
}
