/*
 * Loads the names of the server's default avatars and stores each as a path under the
 * avatar_default folder name.
 */
package brasatia.lb.server;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvatarServer extends ComServer{
	private static final String tag = AvatarServer.class.getName();
	public static String upload_url = "http://sample-portal.example/users/upload.php";
	public static final String avatar_default = "avatar_default";
	public static final String avatar = "avatar";
	
	// get list ten avatar default
	public void getListAvatarDefault(ArrayList<String> arrAvatar){
		
		// Appends to the caller's list without clearing it; a null list returns before any
		// request.
		if(arrAvatar == null){
			return ;
		}
		String param = "method=listavatar";
		String result = requestHttp(param); 
		convertToAvatar(arrAvatar, result);		
	}
	
	
	// chuyen danh sach avatar luu vao arrayString
	public void convertToAvatar(ArrayList<String> arrAvatar, String result) {
		// Each element with an "avatar" key adds "avatar_default/" plus its value, e.g. "a1.png"
		// becomes "avatar_default/a1.png". Elements without that key are skipped, and on a parse
		// error the entries already added remain.
		try {
			if(arrAvatar == null || result.equalsIgnoreCase("null")){
				return;
			}				
			JSONArray jArray = new JSONArray(result); 
			for(int i=0;i<jArray.length();i++)        	
			{        		
				JSONObject json_data = jArray.getJSONObject(i);   
				if(json_data.has("avatar")){
					arrAvatar.add(avatar_default +"/"+ json_data.getString("avatar"));
				}		
			}
			
		} catch (JSONException e) {        		
			Log.e(tag, "Error parsing data "+e.toString());        	
		} 
	}
	
}
