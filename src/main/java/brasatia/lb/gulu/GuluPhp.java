/*
 * Asks a remote endpoint for a URL list and parses the reply. Both getUrl variants build the same
 * query, encrypt it with LbEcrypt and send it as the param value of an HTTP GET through LbHttp.
 * One returns the raw reply; the other passes it to convertToUrl, which appends one ObjGulu per
 * JSON array element to the caller's list.
 */
package brasatia.lb.gulu;

import android.util.Log;

import brasatia.lb.http.LbHttp;
import brasatia.lb.secure.LbEcrypt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuluPhp {
	private static final String tag = GuluPhp.class.getCanonicalName();
	
	public static void getUrl(ArrayList<ObjGulu> arrGulu){
		if(arrGulu != null){
			String param = "method=get_thoitrangulu_url";
			LbEcrypt sec = new LbEcrypt();
			param = sec.encrypt(param);
			String url = "http://androidapp.vendor.example/advertiser/index.php?param=" + param;
			String result = LbHttp.httpGET_ASCI(url);
			convertToUrl(arrGulu,result);
		}
	}
	
	public static String getUrl(){
		String result = null;
		String param = "method=get_thoitrangulu_url";
		LbEcrypt sec = new LbEcrypt();
		param = sec.encrypt(param);
		String url = "http://androidapp.vendor.example/advertiser/index.php?param=" + param;
		String rs = LbHttp.httpGET_ASCI(url);
		 // matches is a whole-string, case-sensitive pattern test, so only the exact reply "null"
		 // becomes a Java null.
		 if (!rs.matches("null")) result = rs;
		return result;
	}
	
	/**
	 * convert json to arraylist
	 * @param arrGulu
	 * @param result
	 */
	public static void convertToUrl(ArrayList<ObjGulu> arrGulu, String result){
		try {
			// Unlike the check in getUrl(), this one ignores case, so "NULL" is also skipped.
			if(arrGulu != null && result != null && !result.equalsIgnoreCase("null")){
				JSONArray jArray = new JSONArray(result);
				// lay danh sach url tra ve
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ObjGulu obj = new ObjGulu();
					// A missing key leaves that ObjGulu field at its default. A value of the wrong
					// type throws and ends the loop, but elements already added stay in the list.
					if (json_data.has("url"))  obj.setUrl(json_data.getString("url"));
					if (json_data.has("level")) obj.setLevel(json_data.getInt("level"));
					if (json_data.has("time")) obj.setTime(json_data.getInt("time"));
					arrGulu.add(obj);
				}
			}
		} catch (JSONException e) {
			Log.e(tag, "Error parsing data " + e.toString());
		}
	}
}
