/*
 * Reads, checks, marks and sends private messages between users through ComServer's requestHttp,
 * and pushes new messages to the receiver's device through MsgMqtt. Each select method builds a
 * query from a method name, user ids, sometimes an app id, and a start value, then hands the reply
 * to convertMsg. convertMsg appends one ObjMsg per element of the JSON array to the caller's list.
 * sendMsg joins key/value pairs into a sendmessage query and reports success only on an "ok"
 * reply. The client id from construction is handed to each MsgMqtt built for a push.
 */
package brasatia.lb.server;

import android.util.Log;

import brasatia.lb.obj.ObjAppContent;
import brasatia.lb.obj.ObjMsg;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.ObjValue;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgServer extends ComServer {
	/**
	 * Stays null when the no-argument constructor is used and is passed on to MsgMqtt as it is.
	 */
	private String mqtt_client_id;
	private static final String tag = MsgServer.class.getCanonicalName();

	public MsgServer() {}

	public MsgServer(String mqtt_client_id) {
		this.mqtt_client_id = mqtt_client_id;
	}

	/**
	 * Does nothing unless the list, the app content and the receiver are all non-null; results are
	 * appended to arrObjMsg.
	 */
	public void selectMsgBySender(ArrayList<ObjMsg> arrObjMsg, ObjAppContent appContent, ObjUser receiveUser, int status, int start) {
		if (arrObjMsg != null && appContent != null && receiveUser != null) {
			String param = "method=getmessageuserreceive&receive_user_id=" + receiveUser.getId() + "&app_id=" + appContent.getApp_id() + "&start=" + start;
			String result = requestHttp(param);
			convertMsg(arrObjMsg, result);
		}
	}

	/**
	 * The reply is parsed as an integer; a null receiver, a null reply or any reply that is not a
	 * number gives 0.
	 */
	public int checkMsg(ObjUser receiveUser) {
		if (receiveUser == null)
			return 0;
		try {
			String param = "method=checkmessage&receive_user_id=" + receiveUser.getId();
			String result = requestHttp(param);
			return Integer.valueOf(result);
		} catch (Exception e) {
			return 0;
		}
	}

	// Marks as read only the messages addressed to myUser
	public void updateMsgStatus(ArrayList<ObjMsg> arrId, ObjUser myUser) {
		if (arrId != null && myUser != null) {
			String result = "";
			long id = myUser.getId();
			for (ObjMsg objMsg : arrId) {
				if (objMsg.getReceive_user_id() == id)
					result += objMsg.getId() + ",";
			}
			updateMsgStatus(result);
		} else
			return;
	}

	/**
	 * The id list is placed in the query exactly as given.
	 */
	public void updateMsgStatus(String arrId) {
		String param = "method=updatemessagestatus&id=" + arrId;
		requestHttp(param);
	}

	/**
	 * Queries getmessageuserreceive_group with only the receiver id and start.
	 */
	public void selectMsgGroupBySender(ArrayList<ObjMsg> arrObjMsg, ObjAppContent appContent, ObjUser receiveUser, int start) {
		if (arrObjMsg != null && appContent != null && receiveUser != null) {
			String param = "method=getmessageuserreceive_group&receive_user_id=" + receiveUser.getId() + "&start=" + start;
			String result = requestHttp(param);
			convertMsg(arrObjMsg, result);
		}
	}

	/**
	 * Same method name as selectReceiveMsg, but with no app_id parameter.
	 */
	public void selectMsgGroupByReceiver(ArrayList<ObjMsg> arrObjMsg, ObjAppContent appContent, ObjUser receiveUser, int start) {
		if (arrObjMsg != null && appContent != null && receiveUser != null) {
			String param = "method=getmessageuserreceive&receive_user_id=" + receiveUser.getId() + "&start=" + start;
			String result = requestHttp(param);
			convertMsg(arrObjMsg, result);
		}
	}

	/**
	 * Asks for the messages between a given receiver and sender, using both ids and start but no
	 * app_id.
	 */
	public void selectMsg(ArrayList<ObjMsg> arrObjMsg, ObjAppContent appContent, ObjUser receiveUser, ObjUser sendUser, int start) {
		if (arrObjMsg != null && appContent != null && receiveUser != null && sendUser != null) {
			String param = "method=getmessage&receive_user_id=" + receiveUser.getId() + "&send_user_id=" + sendUser.getId() + "&start=" + start;
			String result = requestHttp(param);
			convertMsg(arrObjMsg, result);
		}
	}

	/**
	 * Takes raw ids instead of users and adds the app_id from appContent.
	 */
	public void selectMsg(ArrayList<ObjMsg> arrObjMsg, ObjAppContent appContent, int receive_user_id, int send_user_id, int start) {
		if (arrObjMsg != null && appContent != null) {
			String param = "method=getmessage&receive_user_id=" + receive_user_id + "&send_user_id=" + send_user_id + "&app_id=" + appContent.getApp_id() + "&start=" + start;
			String result = requestHttp(param);
			convertMsg(arrObjMsg, result);
		}
	}

	/**
	 * Only the list must be non-null; the ids are sent exactly as given.
	 */
	public void selectReceiveMsg(ArrayList<ObjMsg> arrObjMsg, int receivei_user_id, int app_id, int start) {
		if (arrObjMsg != null) {
			String param = "method=getmessageuserreceive&receive_user_id=" + receivei_user_id + "&app_id=" + app_id + "&start=" + start;
			String result = requestHttp(param);
			convertMsg(arrObjMsg, result);
		}
	}

	/**
	 * Stamps the sender and receiver ids onto objMsg before sending, so the caller's object
	 * changes even when the send fails. receiveUser is not in the null check, so it must be
	 * non-null. Only the content is URL-encoded.
	 */
	public boolean sendMsg(ObjMsg objMsg, ObjUser sendUser, ObjUser receiveUser, ObjAppContent appContent) {
		if (sendUser == null || appContent == null || objMsg == null)
			return false;
		objMsg.setSend_user_id(sendUser.getId());
		objMsg.setReceive_user_id(receiveUser.getId());
		ArrayList<ObjValue> values = new ArrayList<ObjValue>();
		values.add(new ObjValue("app_id", String.valueOf(appContent.getApp_id())));
		values.add(new ObjValue("send_user_id", String.valueOf(sendUser.getId())));
		values.add(new ObjValue("receive_user_id", String.valueOf(receiveUser.getId())));
		values.add(new ObjValue("attachment", objMsg.getAttachment()));
		values.add(new ObjValue("content", URLEncoder.encode(objMsg.getContent())));
		return sendMsg(values);
	}

	/**
	 * Joins the pairs the same way as DiscussServer.sendDiscuss: pairs (a,1),(b,2) give
	 * method=sendmessage&a=1&b=2. A null or empty list returns false without a request.
	 */
	public boolean sendMsg(ArrayList<ObjValue> values) {
		if (values != null && values.size() > 0) {
			String param = "method=sendmessage&";
			int i = 0;
			for (i = 0; i < values.size() - 1; i++) {
				param += values.get(i).getKey() + "=" + values.get(i).getValue() + "&";
			}
			param += values.get(i).getKey() + "=" + values.get(i).getValue();
			String result = requestHttp(param);
			if (result != null && result.equalsIgnoreCase("ok"))
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * Pushes as STATUS_CHAT (0) to the single receiver's device id, with the attachment added to
	 * the payload; appContent is not in the null check, so it must be non-null.
	 */
	public boolean sendMsgMqtt(ObjMsg objMsg, ObjUser sendUser, ObjUser receiveUser, ObjAppContent appContent) {
		if (sendUser == null || receiveUser == null || objMsg == null)
			return false;
		ArrayList<ObjValue> values = new ArrayList<ObjValue>();
		values.add(new ObjValue("content", objMsg.getContent()));
		values.add(new ObjValue("user_id", String.valueOf(sendUser.getId())));
		values.add(new ObjValue("username", sendUser.getUsername()));
		values.add(new ObjValue("app_id", String.valueOf(appContent.getApp_id())));
		values.add(new ObjValue("content_id", String.valueOf(appContent.getContent_id())));
		values.add(new ObjValue("attachment", objMsg.getAttachment()));
		return new MsgMqtt(mqtt_client_id).sendMessage(MsgMqtt.STATUS_CHAT, values, receiveUser);
	}

	/**
	 * Returns the first parsed message, or null when the reply yields none.
	 */
	public ObjMsg convertMsg(String result) {
		ArrayList<ObjMsg> arrMsg = new ArrayList<ObjMsg>();
		convertMsg(arrMsg, result);
		return (arrMsg.size() > 0) ? arrMsg.get(0) : null;
	}

	/**
	 * Keys missing from an element leave that field at its ObjMsg default, and the sender and
	 * receiver ids are read under literal key names. A reply of "null" adds nothing. On a
	 * JSONException the error is logged and the messages parsed before it stay in the list.
	 */
	public void convertMsg(ArrayList<ObjMsg> arrMsg, String result) {
		try {
			if (arrMsg != null && !result.equalsIgnoreCase("null")) {
				JSONArray jArray = new JSONArray(result);
				JSONObject json_data;
				for (int i = 0; i < jArray.length(); i++) {
					json_data = jArray.getJSONObject(i);
					ObjMsg objMsg = new ObjMsg();
					if (json_data.has(FieldName.ID))
						objMsg.setId(json_data.getInt(FieldName.ID));
					if (json_data.has(FieldName.PARENT_ID))
						objMsg.setParentId(json_data.getInt(FieldName.PARENT_ID));
					if (json_data.has(FieldName.APP_ID))
						objMsg.setApp_id(json_data.getInt(FieldName.APP_ID));
					if (json_data.has(FieldName.TITLE))
						objMsg.setTitle(json_data.getString(FieldName.TITLE));
					if (json_data.has(FieldName.DESCRIPTION))
						objMsg.setDescription(json_data.getString(FieldName.DESCRIPTION));
					if (json_data.has(FieldName.CONTENT))
						objMsg.setContent(json_data.getString(FieldName.CONTENT));
					if (json_data.has(FieldName.ATTACHMENT))
						objMsg.setAttachment(json_data.getString(FieldName.ATTACHMENT));
					if (json_data.has("send_user_id"))
						objMsg.setSend_user_id(json_data.getInt("send_user_id"));
					if (json_data.has("receive_user_id"))
						objMsg.setReceive_user_id(json_data.getInt("receive_user_id"));
					if (json_data.has(FieldName.DATE))
						objMsg.setDate(json_data.getString(FieldName.DATE));
					if (json_data.has(FieldName.STATUS))
						objMsg.setStatus(json_data.getInt(FieldName.STATUS));
					if (json_data.has(FieldName.USERNAME))
						objMsg.setUsername(json_data.getString(FieldName.USERNAME));
					if (json_data.has(FieldName.AVATAR))
						objMsg.setAvatar(json_data.getString(FieldName.AVATAR));
					arrMsg.add(objMsg);
				}
			}
		} catch (JSONException e) {
			Log.e(tag, "Error parsing data " + e.toString());
		}
	}
}
