/*
 * Asks the server for its data version and returns the Sqlite.TABLE_VERSION field of the first
 * object in the JSON array reply, or -1 when that field is absent or unreadable.
 */
package brasatia.server;

import android.util.Log;

import brasatia.lb.http.LbHttp;
import brasatia.lb.secure.LbEcrypt;
import brasatia.obj.Common;
import brasatia.sqlsong.Sqlite;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionServer {
	private String tag=VersionServer.class.getName();
	
	public int getVersionServer(){
		int i=-1;
		String url=Common.APP_URL	+"/index.php?param="+encrypt("method="+Common.getVersion);
		String json=LbHttp.httpGET_UTF8(url);
		try {
			// A "null" reply throws here because it is not an array, so it reaches the catch and
			// -1 is returned.
			JSONArray jArray = new JSONArray(json);
			JSONObject json_data = jArray.getJSONObject(0);
			if (!json.equalsIgnoreCase("null")) {
				if(json_data.has(Sqlite.TABLE_VERSION)){
					i = json_data.getInt(Sqlite.TABLE_VERSION);
				}
			} 
		} 
		catch (Exception e) {
			Log.e(tag, e.toString());
		}
		return i;
	}
	
	public String encrypt(String param){
		return new LbEcrypt().encrypt(param);
	}
	
}
