/*
 * Client for the score, game-play and word-list server methods. Each public request method
 * encrypts a "method=..." query with LbEcrypt and fetches Common.APP_URL/index.php with it. It
 * then either parses the JSON reply into the caller's list, which is cleared first, or reports
 * success from a short "ok" reply. Word lists also decrypt their fields with LbEcrypt1, which
 * needs the Context given to the one-argument constructor.
 */
package brasatia.server;

import android.content.Context;
import android.util.Log;

import brasatia.lb.http.LbHttp;
import brasatia.lb.secure.LbEcrypt;
import brasatia.lb.secure.LbEcrypt1;
import brasatia.obj.Common;
import brasatia.obj.ObjScore;
import brasatia.obj.ObjWord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.com.brasatia.vocabulary.R;

public class ScoreServer {

	public static final String tag = ScoreServer.class.getName();
	/**
	 * Read only by convertJsonToObjWord, to fetch the string resource for its LbEcrypt1 parameter.
	 */
	private Context context;

	public ScoreServer(Context context) {
		this.context = context;
	}

	/**
	 * Leaves context null; the score methods never read it, but getListWord does.
	 */
	public ScoreServer() {
	}

	public void selectScore(ArrayList<ObjScore> arrScore, int app_id, int user_id) {
		String url = Common.APP_URL + "/index.php?param="
				+ encrypt("method=select&app_id=" + app_id + "&user_id=" + user_id );
		String json = LbHttp.httpGET_UTF8(url);
		convertJsonToObjScore(arrScore, json);
	}
	
	/**
	 * Passes time and level_id unchanged into the get_best_scores query.
	 */
	public void topScore(ArrayList<ObjScore> arrScore, int app_id, int time, int level_id) {
		String url = Common.APP_URL + "/index.php?param="
				+ encrypt("method=get_best_scores&app_id=" + app_id + "&time=" + time+"&level_id="+level_id );
		String json = LbHttp.httpGET_UTF8(url);
		convertJsonToObjScore(arrScore, json);
	}
	
	public boolean getUserScore(ArrayList<ObjScore> arrScore, int app_id, int user_id){
		String url = Common.APP_URL + "/index.php?param="
				+ encrypt("method=get_game_userscore&app_id=" + app_id + "&user_id=" + user_id );
		String json = LbHttp.httpGET_UTF8(url);
		convertJsonToObjScore(arrScore, json);
		// True only for a reply under 10 characters that contains "null", meaning the server has
		// no score for the user; for example "null" gives true, while any longer JSON array gives
		// false.
		return json.length()<10 && json.contains("null");
	}
	
	public boolean fightScore(int app_id, int user_id, int level_id, int score){
		String url = Common.APP_URL + "/index.php?param="
				+ encrypt("method=set_game_play&app_id=" + app_id + "&user_id=" + user_id + "&level_id=" + level_id + "&score=" + score );
		String json = LbHttp.httpGET_UTF8(url);
		// Success needs a reply under 10 characters that contains "ok", such as "ok" or " ok\n"; a
		// longer body fails even if it contains ok. sendScore and costMoney use the same test.
		return json.length()<10 && json.contains("ok");
	}

	public boolean sendScore(int app_id, int user_id, int score) {
		String url = Common.APP_URL + "/index.php?param="
				+ encrypt("method=set_game_userscore&app_id=" + app_id + "&user_id=" + user_id + "&score=" + score );
		String json = LbHttp.httpGET_UTF8(url);
		return json.length()<10 && json.contains("ok");
	}
	
	public boolean costMoney(int app_id, int user_id, int level_id) {
		String url = Common.APP_URL + "/index.php?param="
				+ encrypt("method=cost_game_play&app_id=" + app_id + "&user_id=" + user_id + "&level_id=" + level_id );
		String json = LbHttp.httpGET_UTF8(url);
		return json.length()<10 && json.contains("ok");
	}
	
	public void getListWord(ArrayList<ObjWord> listWords, int levelId){
		@SuppressWarnings("static-access")
		String url = Common.APP_URL + "/index.php?param="
				+ encrypt("method=" + Common.getListWord + "&level_id=" + levelId);
		String json = LbHttp.httpGET_UTF8(url);
		convertJsonToObjWord(listWords, json);
	}

	public String encrypt(String param) {
		return new LbEcrypt().encrypt(param);
	}

	@SuppressWarnings("static-access")
	public void convertJsonToObjScore(ArrayList<ObjScore> arrScore, String json) {
		if (arrScore != null) {
			arrScore.clear();
		}
		try {
			if (!json.equalsIgnoreCase("null")) {
				JSONArray jArray = new JSONArray(json);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ObjScore objScore = new ObjScore();
					// Entries missing a key keep that field's default.
					if (json_data.has(Common.ID)) {
						objScore.setId(json_data.getInt(Common.ID));
					}
					if (json_data.has(Common.SCORE)) {
						objScore.setScore(json_data.getInt(Common.SCORE));
					}
					// Checked after SCORE, so when both keys are present the total overwrites the
					// score.
					if (json_data.has(Common.TOTAL_SCORE)) {
						objScore.setScore(json_data.getInt(Common.TOTAL_SCORE));
					}
					if (json_data.has(Common.USER_ID)) {
						objScore.setUser_id(json_data.getInt(Common.USER_ID));
					}
					if (json_data.has(Common.APP_ID)) {
						objScore.setApp_id(json_data.getInt(Common.APP_ID));
					}
					if (json_data.has(Common.USER_NAME)) {
						objScore.setUserName(json_data.getString(Common.USER_NAME));
					}
					if (json_data.has(Common.STATUS)) {
						objScore.setStatus(json_data.getInt(Common.STATUS));
					}
					if (json_data.has(Common.LEVEL_NAME)) {
						objScore.setLevelName(json_data.getString(Common.LEVEL_NAME));
					}
					// Likewise overrides LEVEL_NAME when both keys are present.
					if (json_data.has(Common.VIETNAMESE)) {
						objScore.setLevelName(json_data.getString(Common.VIETNAMESE));
					}
					if (json_data.has(Common.AVATAR)) {
						objScore.setAvatar(json_data.getString(Common.AVATAR));
					}
					if (json_data.has(Common.DATE)) {
						objScore.setSendDate(json_data.getString(Common.DATE));
					}
					if (json_data.has(Common.BONUS)) {
						objScore.setTotalMoney(json_data.getString(Common.BONUS));
					}
					arrScore.add(objScore);
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught, so items parsed before a malformed element remain in
			// the list.
			Log.e(tag, e.toString());
		}
	}
	
	@SuppressWarnings("static-access")
	public void convertJsonToObjWord(ArrayList<ObjWord> listWords, String json) {
		if (listWords != null) {
			listWords.clear();
		}
		// The LbEcrypt1 parameter is built from the ctcp string resource, Common.CPM and a fixed
		// suffix; this one instance decrypts every entry.
		String diem = context.getString(R.string.ctcp) + Common.CPM + "!@#";
		LbEcrypt1 lbEncrypt = new LbEcrypt1(diem);
		try {
			if (!json.equalsIgnoreCase("null")) {
				JSONArray jArray = new JSONArray(json);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ObjWord objWord = new ObjWord();
					if (json_data.has(Common.ID)) {
						int id = json_data.getInt(Common.ID);
						objWord.setId(id);
					}
					if (json_data.has(Common.WORD)) {
						String word = json_data.getString(Common.WORD);
						// The word, pronunciation and Vietnamese fields arrive encrypted and are
						// decrypted before storing; the id is read as a plain int.
						word = lbEncrypt.decrypt(word);
						objWord.setWord(word);
					}
					if (json_data.has(Common.PRONUN)) {
						String pronun = json_data.getString(Common.PRONUN);
						pronun = lbEncrypt.decrypt(pronun);
						objWord.setPronun(pronun);
					}
					if (json_data.has(Common.VIETNAMESE)) {
						String vietnamese = json_data
								.getString(Common.VIETNAMESE);
						vietnamese = lbEncrypt.decrypt(vietnamese);
						objWord.setVietnamese(vietnamese);
					}

					listWords.add(objWord);
				}
			}
		} catch (Exception e) {
			// Unlike the score parser, this catches every Exception thrown while parsing or
			// decrypting, logs it and keeps the earlier words.
			Log.e(tag, e.toString());
		}
	}
}
