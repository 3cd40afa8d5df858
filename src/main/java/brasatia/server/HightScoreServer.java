/*
 * Fetches game levels and the server's current date over HTTP GET. Each request encrypts a
 * "method=..." query with LbEcrypt and sends it as the param value to index.php under
 * Common.APP_URL. A literal "null" reply means no data.
 */
package brasatia.server;

import android.util.Log;

import brasatia.lb.http.LbHttp;
import brasatia.lb.secure.LbEcrypt;
import brasatia.obj.Common;
import brasatia.obj.ObjLevel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HightScoreServer {
	private String tag = HightScoreServer.class.getName();

	public String encrypt(String param) {
		return new LbEcrypt().encrypt(param);
	}

	/**
	 * Get list level
	 * @param listLevel list to fill with the levels
	 * @param app_id application id
	 * @return true if the server answered "null"
	 */
	@SuppressWarnings("static-access")
	public boolean getListLevel(ArrayList<ObjLevel> listLevel, int app_id) {
		String url = Common.APP_URL + "/index.php?param="
				+ encrypt("method="+Common.getGameLevel+"&app_id=" + app_id);
		String json = LbHttp.httpGET_UTF8(url);
		convertJsonToObjLevel(listLevel, json);
		// matches needs the whole reply to equal "null", so true means the server returned no
		// levels and listLevel was left empty.
		return json.matches("null");
	}

	private void convertJsonToObjLevel(ArrayList<ObjLevel> listLevel,
			String json) {
		if (listLevel != null) {
			// Cleared first so that repeated calls replace the list rather than append to it.
			listLevel.clear();
		}
		try {
			if (!json.equalsIgnoreCase("null")) {
				JSONArray jArray = new JSONArray(json);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ObjLevel objLevel = new ObjLevel();
					// Absent keys leave the ObjLevel field at its default.
					if (json_data.has(Common.ID)) {
						int id = json_data.getInt(Common.ID);
						objLevel.setId(id);
					}
					if (json_data.has(Common.VIETNAMESE)) {
						String vietnamese = json_data
								.getString(Common.VIETNAMESE);
						objLevel.setVietnamese(vietnamese);
					}
					if (json_data.has(Common.MONEY_REQUIRE)) {
						int money_play = json_data.getInt(Common.MONEY_REQUIRE);
						objLevel.setMoneyRequire(money_play);
					}

					listLevel.add(objLevel);
				}
			}
		} catch (Exception e) {
			// A parse error is logged, and the levels added before it stay in the list.
			Log.e(tag, e.toString());
		}
	}

	@SuppressWarnings("static-access")
	public String getCurDate() {
		String url = Common.APP_URL + "/index.php?param="
				+ encrypt("method=" + Common.GET_CURRENT_DATE);
		String json = LbHttp.httpGET_UTF8(url);
		String s = "";
		try {
			if (!json.equalsIgnoreCase("null") && json.length() > 0) {
				// Spaces are stripped everywhere, not only at the ends; a "null" or empty reply
				// yields "".
				s = json.trim().replaceAll(" ", "");
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
		return s;
	}

}
