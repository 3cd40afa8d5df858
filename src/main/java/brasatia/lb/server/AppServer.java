/*
 * Fetches app records with the getapps method and turns the JSON array reply into ObjApp objects.
 * select sends caller-supplied filters and returns the whole list; getApp asks for one id and
 * returns the first record.
 */
package brasatia.lb.server;

import android.util.Log;

import brasatia.lb.obj.ObjApp;
import brasatia.lb.obj.ObjValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer extends ComServer{

	private static final String tag = AppServer.class.getCanonicalName();
	
	/**
	 * Returns null when the filter list is null or empty, so callers must check for null as well
	 * as for an empty list.
	 */
	public ArrayList<ObjApp> select(ArrayList<ObjValue> values){
		ArrayList<ObjApp> arrObjApp = null;
		if (values != null && values.size() > 0) {
			String param = "method=getapps&";
			int i = 0;
			for (; i < values.size() - 1; i++) {
				param += values.get(i).getKey() + "=" + encode(values.get(i).getValue())
						+ "&";
			}
			param += values.get(i).getKey() + "=" + encode(values.get(i).getValue());			
			String result = requestHttp(param); 
			arrObjApp = convertJson(result);
		}
		return arrObjApp;
	}

	// lấy app dựa vào id
	public ObjApp getApp(int app_id){
		ObjApp objApp = null;
		// Because the query already contains app_id, requestHttp does not add the id from
		// Public.appContent.
		String param = "method=getapps&app_id=" + app_id;
		String result = requestHttp(param); 
		if(!result.equalsIgnoreCase("null")){
			ArrayList<ObjApp> arrObjApp = convertJson(result);
			if(arrObjApp != null && arrObjApp.size() > 0){
				objApp = arrObjApp.get(0);
			}
		}
		return objApp;
	}
	
	
	/**
	 * Three outcomes: null for a "null" reply; a list for a valid array, empty for "[]"; and null
	 * again on a JSONException, which drops apps parsed before the error. Only keys present are
	 * copied, and "package" fills packageName.
	 */
	public ArrayList<ObjApp> convertJson(String result){
		ArrayList<ObjApp> arrObjApp = null;
		try {
			if(!result.equalsIgnoreCase("null")){
				arrObjApp = new ArrayList<ObjApp>();
				JSONArray jArray = new JSONArray(result); 
				for(int i=0;i<jArray.length();i++)        	
				{        		
					JSONObject json_data = jArray.getJSONObject(i);   
					ObjApp objApp = new ObjApp();
					if(json_data.has("id")){
						objApp.setId(json_data.getInt("id"));
					}
					if(json_data.has("name")){
						objApp.setName(json_data.getString("name"));;
					}
					if(json_data.has("description")){
						objApp.setDescription(json_data.getString("description"));;
					}
					if(json_data.has("content")){
						objApp.setContent(json_data.getString("content"));;
					}
					if(json_data.has("package")){
						objApp.setPackageName(json_data.getString("package"));;
					}
					if(json_data.has("image")){
						objApp.setImage(json_data.getString("image"));;
					}
					if(json_data.has("price")){
						objApp.setPrice(json_data.getInt("price"));;
					}
					if(json_data.has("url")){
						objApp.setUrl(json_data.getString("url"));;
					}
					if(json_data.has("type")){
						objApp.setType(json_data.getInt("type"));;
					}
					if(json_data.has("status")){
						objApp.setStatus(json_data.getInt("status"));;
					}
					arrObjApp.add(objApp);		
				}
			}
		} catch (JSONException e) {        		
			Log.e(tag, "Error parsing data "+e.toString());        	
			arrObjApp = null;
		} 
		return arrObjApp;
	}
	
}
