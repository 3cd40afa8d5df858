/*
 * Formats key/value pairs as a one-object JSON message, URL-encodes it, prefixes a numeric message
 * type and sends it by HTTP GET to a push relay. The message goes to one device id or to a
 * semicolon-joined list of ids. Calls pass from the typed sendMessage overloads, which format and
 * encode, down to the string overloads, which build the target and make the request.
 */
package brasatia.lb.server;

import brasatia.lb.http.LbHttp;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.ObjValue;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class MsgMqtt {
	/**
	 * Type codes written in front of each encoded message by the typed sendMessage overloads.
	 */
	public static final int STATUS_CHAT = 0;
	public static final int STATUS_DISCUSS = 1;
	public final static int STATUS_USER_LOGIN = 2;
	public final static int STATUS_USER_LOGOUT = 3;
	public final static String STATUS = "status";
	private static final String tag = MsgMqtt.class.getName();
	/**
	 * Default client id; the one-argument constructor replaces it, even with null.
	 */
	private String mqtt_client_id = "chat";
	
	public MsgMqtt() {}
	public MsgMqtt(String mqtt_client_id) {
		this.mqtt_client_id=mqtt_client_id;
	}
	// Builds a one-element JSON array from the key/value pairs; keys and values are JSON-quoted
	public String formatMessage(ArrayList<ObjValue>values){
		// A null list returns null and an empty list gives "[{}]". A null key or value becomes the
		// quoted text "null". Pairs (a,1),(b,x) give [{"a":"1","b":"x"}].
		String message=null;
		 if(values!=null){
			 message="[{";
			 int len=values.size();
			 for(int i=0; i<len; i++){
				 ObjValue o=values.get(i);
				 String key=o.getKey();
				 String value=o.getValue();
				 message+=JSONObject.quote(String.valueOf(key))+":"+JSONObject.quote(String.valueOf(value));			 
				 if(i<len-1)
					 message+=",";
			 }
			 message+="}]";
		 }
		 return message;
	}
	
	// The message type is sent as a prefix before the encoded payload
	public boolean sendMessage(int statusMessse, ArrayList<ObjValue>values, ObjUser receiveUser){
		if(values==null || receiveUser==null) return false;
		String fMessage=formatMessage(values);
		fMessage=URLEncoder.encode(fMessage);
		// The code is prepended after encoding, so status 1 with the message [{}] gives
		// 1%5B%7B%7D%5D.
		fMessage=statusMessse+fMessage.trim();
		return sendMessage(fMessage, receiveUser);
	}
	
	public boolean sendMessage(int statusMessse, ArrayList<ObjValue>values, ArrayList<ObjUser> arrReceiveUser){
		if(values==null || arrReceiveUser==null) return false;
		String fMessage=formatMessage(values);
		fMessage=URLEncoder.encode(fMessage);
		fMessage=statusMessse+fMessage.trim();
		return sendMessage(fMessage, arrReceiveUser);
	}

	public boolean sendMessage(String message, ObjUser receiveUser) {
		return sendMessage(message, receiveUser.getDeviceId());
	}

	public boolean sendMessage(String message, ArrayList<ObjUser> arrReceiveUser) {
		if(arrReceiveUser==null || arrReceiveUser.size()<=0) return false;
		String target="";
		for(ObjUser o:arrReceiveUser){
			String device_id=o.getDeviceId();
			// Device ids that are null or empty are skipped, so ids d1, "", d2 give the target
			// d1;d2. If none remain, the target is empty and the request is still made.
			if(device_id!=null && !device_id.matches("")){
				target+=o.getDeviceId()+";";
			}
		}
		// Removes the trailing separator left by the loop.
		if(target.length()>0)
			target=target.substring(0,target.length()-1);
		return sendMessage(message, target);
	}
	
	public boolean sendMessage(String message, String target) {
		// The message arrives already encoded from the typed overloads, while the client id and
		// target are inserted as they are. Success means a reply of "ok" in any case.
		String url = "http://push.example/tokudu/send_mqtt.php?mqtt_client_id="+mqtt_client_id+"&message=" + message + "&target=" + target;
		String result = LbHttp.httpGET_UTF8(url);
		if(result!=null && result.equalsIgnoreCase("ok")) return true;
		else return false;
	}
}
