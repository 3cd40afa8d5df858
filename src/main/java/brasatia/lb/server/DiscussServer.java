/*
 * Fetches and posts discussion entries for an app or for one of its content items, using
 * ComServer's requestHttp, and pushes new entries to other users through MsgMqtt. Reads send a
 * getdiscuss query and pass the JSON array reply to convertDiscuss, which appends one ObjDiscuss
 * per array element to the caller's list. Posts build an ObjValue key/value list that sendDiscuss
 * joins into a setdiscuss query, and report success only when the reply is "ok" in any letter
 * case. The client id given at construction is handed to each MsgMqtt created for a push.
 */
package brasatia.lb.server;

import android.util.Log;

import brasatia.lb.obj.ObjAppContent;
import brasatia.lb.obj.ObjDiscuss;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.ObjValue;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussServer extends ComServer {
	/**
	 * Passed to every MsgMqtt this class creates; it stays null when the no-argument constructor
	 * is used, and MsgMqtt then keeps that null instead of its own default.
	 */
	private String mqtt_client_id; 
	final private static String tag=AccountServer.class.getCanonicalName();
	public DiscussServer() {}
	public DiscussServer(String mqtt_client_id) {
		this.mqtt_client_id=mqtt_client_id;
	}
	
	/**
	 * Does nothing unless both the list and the content are non-null; results are appended to
	 * arrDisscus, not put in place of its contents, and start goes into the query unchanged.
	 */
	public void selectDiscuss(ArrayList<ObjDiscuss> arrDisscus, ObjAppContent appContent, int start){
		if(arrDisscus!=null && appContent!=null){
			String param="method=getdiscuss&app_id="+appContent.getApp_id()+"&content_id="+appContent.getContent_id()+"&start="+start;
			String result=requestHttp(param);
			convertDiscuss(arrDisscus, result);
		}
	}
	
	/**
	 * Same as the content-scoped overload but with no content_id parameter, and only the list
	 * needs to be non-null.
	 */
	public void selectDiscuss(ArrayList<ObjDiscuss> arrDisscus, int app_id, int start){
		if(arrDisscus!=null){
			String param="method=getdiscuss&app_id="+app_id+"&start="+start;
			String result=requestHttp(param);
			convertDiscuss(arrDisscus, result);
		}
	}
	/**
	 * Returns false without any request when any argument is null. Only the content text is
	 * URL-encoded; the ids and the attachment go into the query as they are.
	 */
	public boolean sendDiscuss(ObjDiscuss objDisscuss, ObjUser sendUser, ObjAppContent appContent){
		if(sendUser==null || appContent==null || objDisscuss==null) return false;
		ArrayList<ObjValue> values=new ArrayList<ObjValue>();
		values.add(new ObjValue(FieldName.APP_ID, String.valueOf(appContent.getApp_id())));
		values.add(new ObjValue(FieldName.CONTENT_ID, String.valueOf(appContent.getContent_id())));
		values.add(new ObjValue(FieldName.PARENT_ID, String.valueOf(appContent.getParent_id())));
		values.add(new ObjValue(FieldName.USER_ID, String.valueOf(sendUser.getId())));
		String attachment=objDisscuss.getAttachment();
		// attachments of 10 characters or fewer are not sent
		if(attachment!=null && attachment.length()>10){
			values.add(new ObjValue(FieldName.ATTACHMENT, objDisscuss.getAttachment()));
		}
		values.add(new ObjValue(FieldName.CONTENT, URLEncoder.encode(objDisscuss.getContent())));
		return sendDiscuss(values);
	}
	
	/**
	 * Joins the pairs as key=value with '&' between them and none after the last, so pairs
	 * (a,1),(b,2) give method=setdiscuss&a=1&b=2. The loop stops one short so that i is left on
	 * the last index for the final append. A null or empty list returns false without a request.
	 */
	public boolean sendDiscuss(ArrayList<ObjValue> values){
		if(values!=null && values.size()>0){
			String param="method=setdiscuss&";
			int i=0;
			for(i=0; i<values.size()-1; i++){
				param+=values.get(i).getKey()+"="+values.get(i).getValue()+"&";
			}
			param+=values.get(i).getKey()+"="+values.get(i).getValue();
			String result=requestHttp(param);
			if(result!=null && result.equalsIgnoreCase("ok"))
				return true;
			else 
				return false;
		}else {
			return false;
		}
	}
	
	/**
	 * Sends the payload as STATUS_DISCUSS (1) to the device of every receiver in the list;
	 * appContent is not in the null check, so it must be non-null.
	 */
	public boolean sendDiscussMqtt(ObjDiscuss objMsg, ObjUser sendUser, ArrayList<ObjUser> arrReceiveUser, ObjAppContent appContent){
		if(sendUser==null || arrReceiveUser==null || objMsg==null) return false;
		ArrayList<ObjValue> values=new ArrayList<ObjValue>();
		values.add(new ObjValue("content", objMsg.getContent()));
		values.add(new ObjValue("user_id", String.valueOf(sendUser.getId())));
		values.add(new ObjValue("username", sendUser.getUsername()));
		values.add(new ObjValue("app_id", String.valueOf(appContent.getApp_id())));
		values.add(new ObjValue("content_id", String.valueOf(appContent.getContent_id())));
		return new MsgMqtt(mqtt_client_id).sendMessage(MsgMqtt.STATUS_DISCUSS, values, arrReceiveUser);
	}
	
	/**
	 * Parses a reply and returns its first entry, or null when the reply yields none.
	 */
	public ObjDiscuss convertDiscuss(String result){
		ArrayList<ObjDiscuss> arrDiscuss=new ArrayList<ObjDiscuss>();
		convertDiscuss(arrDiscuss, result);
		return (arrDiscuss.size()>0) ? arrDiscuss.get(0) : null ;
	}
	
	/**
	 * Keys missing from an array element leave that field at its ObjDiscuss default. A reply of
	 * the text "null", in any case, adds nothing. On a JSONException the error is logged and the
	 * entries parsed before it stay in the list.
	 */
	public void convertDiscuss(ArrayList<ObjDiscuss> arrMsg, String result){
		try {
			if (arrMsg != null && !result.equalsIgnoreCase("null")){
				JSONArray jArray=new JSONArray(result);
				JSONObject json_data;
				for(int i = 0; i < jArray.length(); i++){
					json_data = jArray.getJSONObject(i);
					ObjDiscuss objMsg = new ObjDiscuss();
					if (json_data.has(FieldName.ID))
						objMsg.setId(json_data.getInt(FieldName.ID));
					if (json_data.has(FieldName.PARENT_ID))
						objMsg.setParentId(json_data.getInt(FieldName.PARENT_ID));
					if (json_data.has(FieldName.TITLE))
						objMsg.setTitle(json_data.getString(FieldName.TITLE));
					if (json_data.has(FieldName.DESCRIPTION))
						objMsg.setDescription(json_data.getString(FieldName.DESCRIPTION));
					if (json_data.has(FieldName.CONTENT))
						objMsg.setContent(json_data.getString(FieldName.CONTENT));
					if (json_data.has(FieldName.ATTACHMENT))
						objMsg.setAttachment(json_data.getString(FieldName.ATTACHMENT));
					if (json_data.has(FieldName.APP_ID))
						objMsg.setApp_id(json_data.getInt(FieldName.APP_ID));
					if (json_data.has(FieldName.CONTENT_ID))
						objMsg.setContentId(json_data.getInt(FieldName.CONTENT_ID));
					if (json_data.has(FieldName.USER_ID))
						objMsg.setUserId(json_data.getInt(FieldName.USER_ID));
					if (json_data.has(FieldName.USERNAME))
						objMsg.setUsername(json_data.getString(FieldName.USERNAME));
					if (json_data.has(FieldName.AVATAR))
						objMsg.setAvatar(json_data.getString(FieldName.AVATAR));
					if (json_data.has(FieldName.DATE))
						objMsg.setDate(json_data.getString(FieldName.DATE));
					if (json_data.has(FieldName.DEVICE_NAME))
						objMsg.setDeviceName(json_data.getString(FieldName.DEVICE_NAME));
					if (json_data.has(FieldName.OS_VERSION))
						objMsg.setOsVersion(json_data.getString(FieldName.OS_VERSION));
					if (json_data.has(FieldName.STATUS))
						objMsg.setStatus(json_data.getInt(FieldName.STATUS));
					arrMsg.add(objMsg);
				}
			}
		}catch (JSONException e) {
			Log.e(tag, "Error parsing data "+e.toString());
		}
	}
}
