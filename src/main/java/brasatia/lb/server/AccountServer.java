/*
 * Client for the user account calls of the server. Each public method turns its arguments into a
 * list of key/value pairs, joins them into a query string that starts with a method name, and
 * sends it through requestHttp inherited from ComServer. Replies are either a JSON array of user
 * objects, which convertToUser parses into ObjUser instances, or a plain status word. The
 * convenience overloads only collect fields from ObjUser or ObjAppContent and delegate to the
 * list-based methods, while the two Mqtt methods pass user data to MsgMqtt instead of making an
 * HTTP request.
 */
package brasatia.lb.server;

import android.util.Log;

import brasatia.lb.obj.ObjAppContent;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.ObjValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer extends ComServer{
	private static final String tag = AccountServer.class.getCanonicalName();
	
	
	
	
	/**
	 * The id is a number, so it is appended without URL encoding; because the string then contains
	 * "user_id", requestHttp does not add the current user's id. Returns the first user parsed, or
	 * null if there is none.
	 */
	public ObjUser selectUser(long user_id){
		ObjUser user = null;
		String param = "method=selectuser&user_id=" + user_id;
		String result = requestHttp(param); 
		ArrayList<ObjUser> arrUser = new ArrayList<ObjUser>();
		convertToUser(arrUser, result);
		if(arrUser.size() > 0){
			user = arrUser.get(0);
		}
		return user;		
	
	}
	// lay du lieu theo ten nguoi dung 
	public ObjUser selectUser(String username){
		ObjUser user = null;
		// encode turns a null username into the text "null" before it is sent.
		String param = "method=selectuser&username=" + encode(username);
		String result = requestHttp(param); 
		ArrayList<ObjUser> arrUser = new ArrayList<ObjUser>();
		convertToUser(arrUser, result);
		if(arrUser.size() > 0){
			user = arrUser.get(0);
		}
		return user;
	}
	// dang nhap
	public ObjUser login(ObjUser objUser, ObjAppContent appContent){
		// Returns null without a request if either argument is null. Because app_id is put in the
		// list, requestHttp will not append the id from Public.appContent.
		ObjUser user = null;
		if(objUser == null || appContent == null){
			return user;
		}
		ArrayList<ObjValue> values  = new ArrayList<ObjValue>();
		values.add(new ObjValue("username", objUser.getUsername()));
		values.add(new ObjValue("password", objUser.getPassword()));
		values.add(new ObjValue("app_id", String.valueOf(appContent.getApp_id())));

		values.add(new ObjValue("device_id", objUser.getDeviceId()));
		values.add(new ObjValue("device_name", objUser.getDeviceName()));
		values.add(new ObjValue("os_version", objUser.getOsVersion()));
		
		user = login(values);
		return user;
	}
	
	public ObjUser login(String username, String password, int app_id, String device_id, String device_name, String osVersion){
		ArrayList<ObjValue> values  = new ArrayList<ObjValue>();
		values.add(new ObjValue("username", username));
		values.add(new ObjValue("password", password));
		values.add(new ObjValue("app_id", String.valueOf(app_id)));

		values.add(new ObjValue("device_id", device_id));
		values.add(new ObjValue("device_name", device_name));
		values.add(new ObjValue("os_version", osVersion));		
		return  login(values);
	}


	public ObjUser login(ArrayList<ObjValue> values) {
		ObjUser user = null;
		if (values != null && values.size() > 0) {
			// The loop stops before the last index and the last pair is added after it, so no
			// trailing '&' is left: pairs username=a and app_id=3 give
			// "method=login&username=a&app_id=3". A single pair skips the loop with i still at 0.
			// Returns the first user of the reply, or null for an empty or null list or when no
			// user parses.
			String param = "method=login&";
			int i = 0;
			for (; i < values.size() - 1; i++) {
				param += values.get(i).getKey() + "=" + encode(values.get(i).getValue())
						+ "&";
			}
			param += values.get(i).getKey() + "=" + encode(values.get(i).getValue());			
			String result = requestHttp(param); 
			ArrayList<ObjUser> arrObjUser = new ArrayList<ObjUser>();
			convertToUser(arrObjUser, result);
			if(arrObjUser != null && arrObjUser.size() > 0){
				user = arrObjUser.get(0);
			}
		}
		return user;
	}
	
	
	
	// log out
	public boolean logout(ObjUser objUser, ObjAppContent appContent){
		if(objUser == null || appContent == null){
			return false;
		}
		ArrayList<ObjValue> values  = new ArrayList<ObjValue>();
		values.add(new ObjValue("username", objUser.getUsername()));
		values.add(new ObjValue("password", objUser.getPassword()));
		values.add(new ObjValue("app_id", String.valueOf(appContent.getApp_id())));
		return logout(values);
	}
	
	
	public boolean logout(ArrayList<ObjValue> values) {
		boolean kq = false;
		// A null or empty list sends nothing and returns false.
		if (values != null && values.size() > 0) {
			String param = "method=logout&";
			int i = 0;
			for (; i < values.size() - 1; i++) {
				param += values.get(i).getKey() + "=" + encode(values.get(i).getValue())
						+ "&";
			}
			param += values.get(i).getKey() + "=" + encode(values.get(i).getValue());			
			String result = requestHttp(param); 
			// matches treats "ok" as a regular expression over the whole reply, so success needs
			// the reply to be exactly lowercase "ok", unlike register, which ignores case.
			if(result.matches("ok")){
				kq = true;
			}
		}
		return kq;
	}

	
	/**
	 * No app_id is put in the list, so requestHttp adds it from Public.appContent when that is
	 * set.
	 */
	public boolean register(String username,String password, String email, String phone, String device_id, String device_name, String osVersion){
		ArrayList<ObjValue> values = new ArrayList<ObjValue>();
		values.add(new ObjValue("username", username));
		values.add(new ObjValue("password", password));
		values.add(new ObjValue("email", email));
		values.add(new ObjValue("phone", phone));
		values.add(new ObjValue("device_id", device_id));
		values.add(new ObjValue("device_name", device_name));
		values.add(new ObjValue("os_version", osVersion));		
		return register(values);		
	
	}
	public boolean register(ArrayList<ObjValue> values) {
		boolean kq = false;
		if (values != null && values.size() > 0) {
			String param = "method=register&";
			int i = 0;
			for (; i < values.size() - 1; i++) {
				param += values.get(i).getKey() + "=" + encode(values.get(i).getValue())
						+ "&";
			}
			param += values.get(i).getKey() + "=" + encode(values.get(i).getValue());
			String result = requestHttp(param); 
			// Any reply other than "ok", in any letter case, is reported as failure.
			if(result.equalsIgnoreCase("ok")){
				kq = true;
			}
		}
		return kq;
	}
	
	
	
	public boolean isExistingUser(ArrayList<ObjValue> values){
		boolean kq = false;
		if (values != null && values.size() > 0) {
			String param = "method=checkuser&";
			int i = 0;
			for (; i < values.size() - 1; i++) {
				param += values.get(i).getKey() + "=" + encode(values.get(i).getValue())
						+ "&";
			}
			param += values.get(i).getKey() + "=" + encode(values.get(i).getValue());
			String result = requestHttp(param); 
			// Returns true only when the reply equals "nullnull", ignoring case; any other reply,
			// or an empty or null list, gives false.
			if(result.equalsIgnoreCase("nullnull")){
				kq = true;
			}
		}
		return kq;
	}
	
	/**
	 * Searches with device_id alone; requestHttp may still add app_id and user_id from Public.
	 */
	public ObjUser searchByDeviceId(String device_id){
		ArrayList<ObjValue> values = new ArrayList<ObjValue>();
		values.add(new ObjValue("device_id", device_id));
		return searchUser(values);
	}
	
	public ObjUser searchUser(ArrayList<ObjValue> values){
		ObjUser objUser = null;
		if (values != null && values.size() > 0) {
			String param = "method=searchuser&";
			int i = 0;
			for (; i < values.size() - 1; i++) {
				param += values.get(i).getKey() + "=" + encode(values.get(i).getValue())
						+ "&";
			}
			param += values.get(i).getKey() + "=" + encode(values.get(i).getValue());
			String result = requestHttp(param);
			// A reply of "null" means no match and is not handed to the JSON parser.
			if (!result.equalsIgnoreCase("null")) {
				ArrayList<ObjUser> arrObjUser = new ArrayList<ObjUser>();
				convertToUser(arrObjUser, result);
				if (arrObjUser != null && arrObjUser.size() > 0) {
					objUser = arrObjUser.get(0);
				}
			}
		}
		return objUser;
	}
	
	
	// update user
	public ObjUser update(ArrayList<ObjValue> values) {
		// Sends the pairs as method=updateuser and returns the first user parsed from the reply;
		// null when the list is null or empty or nothing parses.
		ObjUser objUser = null;
		if (values != null) {
			if (values != null && values.size() > 0) {
				String param = "method=updateuser&";
				int i = 0;
				for (; i < values.size() - 1; i++) {
					param += values.get(i).getKey() + "="
							+ encode(values.get(i).getValue()) + "&";
				}
				param += values.get(i).getKey() + "="
						+ encode(values.get(i).getValue());
				String result = requestHttp(param);
				ArrayList<ObjUser> arrObjUser = new ArrayList<ObjUser>();
				convertToUser(arrObjUser, result);
				if (arrObjUser != null && arrObjUser.size() > 0) {
					objUser = arrObjUser.get(0);
				}
			}
		}
		return objUser;
	}

	
	
	/**
	 * Appends users to the caller's list; nothing is cleared first. Does nothing when either
	 * argument is null.
	 */
	public void getUserLoginApp(ArrayList<ObjUser> arrUser, ObjAppContent appContent, int start){
		if(arrUser == null || appContent == null){
			return ;
		}
		ArrayList<ObjValue> values = new ArrayList<ObjValue>();
		values.add(new ObjValue("app_id", String.valueOf(appContent.getApp_id())));
		values.add(new ObjValue("content_id", String.valueOf(appContent.getContent_id())));		
		getUserLoginApp(arrUser, values, start);
	}
	
	public void getUserLoginApp(ArrayList<ObjUser> arrUser, ArrayList<ObjValue> values, int start) {
		if (arrUser == null || values == null || values.size() <= 0) {
			return;
		}
		// start goes right after the method name and before the pairs: with pairs app_id=3,
		// content_id=7 and start 20, the query is
		// "method=getuser_loginapp&start=20&app_id=3&content_id=7".
		String param = "method=getuser_loginapp&" + "start=" + start + "&";
		int i = 0;
		for (; i < values.size() - 1; i++) {
			param += values.get(i).getKey() + "=" + encode(values.get(i).getValue())
					+ "&";
		}
		param += values.get(i).getKey() + "=" + encode(values.get(i).getValue());
		String result = requestHttp(param);
		// A "null" reply leaves the list unchanged.
		if(!result.equalsIgnoreCase("null")){
			convertToUser(arrUser, result);
		}
	}
	
	
	
	
	
	// gui thong tin user dang nhap toi cac user dang dang nhap
	public boolean sendInfoUserLogin_Mqtt(ObjUser sendUser, ArrayList<ObjUser> arrReceiveUser){
		// Returns false without sending when either argument is null; otherwise it copies ten
		// fields of the sender and returns whatever MsgMqtt.sendMessage reports for
		// STATUS_USER_LOGIN.
		boolean kq = false;
		if(sendUser == null || arrReceiveUser == null){
			return kq;
		}
		ArrayList<ObjValue> values = new ArrayList<ObjValue>();
		values.add(new ObjValue("id", String.valueOf(sendUser.getId())));
		values.add(new ObjValue("username", sendUser.getUsername()));
		values.add(new ObjValue("fullname", sendUser.getFullname()));
		values.add(new ObjValue("birthday", sendUser.getBirthday()));
		values.add(new ObjValue("email", sendUser.getEmail()));
		values.add(new ObjValue("phone", sendUser.getPhone()));
		values.add(new ObjValue("avatar", sendUser.getAvatar()));
		values.add(new ObjValue("slogan", sendUser.getSlogan()));
		values.add(new ObjValue("device_id", sendUser.getDeviceId()));
		values.add(new ObjValue("ipaddress", sendUser.getIpaddress()));
		
		MsgMqtt msgMqtt = new MsgMqtt();
		kq = msgMqtt.sendMessage(MsgMqtt.STATUS_USER_LOGIN, values, arrReceiveUser);
		return kq;
	}
	
	// gui thong tin user dang xuat toi cac user dang dang nhap
	public boolean sendInfoUserLogOut__Mqtt(ObjUser sendUser, ArrayList<ObjUser> arrReceiveUser){
		boolean kq = false;
		if(sendUser == null || arrReceiveUser == null){
			return kq;
		}
		ArrayList<ObjValue> values = new ArrayList<ObjValue>();
		values.add(new ObjValue("id", String.valueOf(sendUser.getId())));
		values.add(new ObjValue("username", sendUser.getUsername()));
		values.add(new ObjValue("fullname", sendUser.getFullname()));
		values.add(new ObjValue("birthday", sendUser.getBirthday()));
		values.add(new ObjValue("email", sendUser.getEmail()));
		values.add(new ObjValue("phone", sendUser.getPhone()));
		values.add(new ObjValue("avatar", sendUser.getAvatar()));
		values.add(new ObjValue("slogan", sendUser.getSlogan()));
		values.add(new ObjValue("device_id", sendUser.getDeviceId()));
		values.add(new ObjValue("ipaddress", sendUser.getIpaddress()));
		
		MsgMqtt msgMqtt = new MsgMqtt();
		// Same ten fields as the login notice, but sent with STATUS_USER_LOGOUT.
		kq = msgMqtt.sendMessage(MsgMqtt.STATUS_USER_LOGOUT, values, arrReceiveUser);
		return kq;
	}
	
	
	
	/**
	 * Parses a reply and keeps only its first user; null when the reply is "null" or holds no user
	 * that can be parsed.
	 */
	public ObjUser convertToUser(String result) {
		ArrayList<ObjUser> arrUser = new ArrayList<ObjUser>();
		convertToUser(arrUser, result);
		if(arrUser != null && arrUser.size() > 0){
			return arrUser.get(0);
		}
		return null;
	}
	
	/**
	 * Copies only the keys present in each JSON object, so absent fields keep ObjUser's defaults.
	 * On a JSONException, such as a reply that is not a JSON array or an id that is not a number,
	 * the error is logged and parsing stops, while users already added stay in the list.
	 */
	public void convertToUser(ArrayList<ObjUser> arrUser, String result) {
		try {
			// A reply of "null", in any case, means no users and leaves the list untouched.
			if(arrUser == null || result.equalsIgnoreCase("null")){
				return;
			}				
			JSONArray jArray = new JSONArray(result); 
			for(int i=0;i<jArray.length();i++)        	
			{        		
				JSONObject json_data = jArray.getJSONObject(i);
				ObjUser objUser = new ObjUser();
				if(json_data.has("id")){
					objUser.setId(json_data.getInt("id"));
				}
				if(json_data.has("fullname")){
					objUser.setFullname(json_data.getString("fullname"));
				}
				if(json_data.has("username")){
					objUser.setUsername(json_data.getString("username"));
				}
				if(json_data.has("email")){
					objUser.setEmail(json_data.getString("email"));
				}
				if(json_data.has("phone")){
					objUser.setPhone(json_data.getString("phone"));
				}		
				if(json_data.has("avatar")){
					objUser.setAvatar(json_data.getString("avatar"));
				}		
				if(json_data.has("group_id")){
					objUser.setGroup_id(json_data.getInt("group_id"));
				}
				if(json_data.has("status")){
					objUser.setStatus(json_data.getInt("status"));
				}
				if(json_data.has("address")){
					objUser.setAddress(json_data.getString("address"));
				}
				if(json_data.has("birthday")){
					objUser.setBirthday(json_data.getString("birthday"));
				}
				if(json_data.has("slogan")){
					objUser.setSlogan(json_data.getString("slogan"));
				}			
				if(json_data.has("database")){
					objUser.setDatabase(json_data.getString("database"));
				}		
				if(json_data.has("money")){
					objUser.setMoney(json_data.getInt("money"));
				}
				if(json_data.has("device_name")){
					objUser.setDeviceName(json_data.getString("device_name"));
				}	
				if(json_data.has("os_version")){
					objUser.setOsVersion(json_data.getString("os_version"));
				}
				if(json_data.has("device_id")){
					objUser.setDeviceId(json_data.getString("device_id"));
				}
				if(json_data.has("ipaddress")){
					objUser.setIpaddress(json_data.getString("ipaddress"));
				}
				if(json_data.has("last_login")){
					objUser.setLast_login(json_data.getString("last_login"));
				}
				arrUser.add(objUser);		
			}
			
		} catch (JSONException e) {        		
			Log.e(tag, "Error parsing data "+e.toString());        	
		} 
	}
	
	
	
	
	
}
