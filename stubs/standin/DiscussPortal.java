// Stands in for the portal's discuss and message methods (sample-portal.example/mobile_v1/index.php: DiscussServer, MsgServer).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiscussPortal extends MethodHost {
	public static final String HOST = "sample-portal.example";
	public static final String PATH = "/mobile_v1/index.php";
	/** Rows one page of getdiscuss and getmessage* holds. */
	public static final int PAGE = 10;
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Oldest first; pages are read newest first. */
	private final List<JSONObject> posts = new ArrayList<>(), messages = new ArrayList<>();

	public DiscussPortal() {
		super(HOST, PATH);
	}

	@Override
	protected synchronized String answer(Map<String, String> p) throws JSONException {
		int start = Integer.parseInt(p.getOrDefault("start", "0"));
		switch (p.getOrDefault("method", "")) {
		case "getdiscuss": {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : posts) {
				if (o.getString("app_id").equals(p.get("app_id"))
						&& (!p.containsKey("content_id") || o.getString("content_id").equals(p.get("content_id")))) {
					list.add(withUser(o, "user_id"));
				}
			}
			return page(list, start);
		}
		case "setdiscuss": {
			JSONObject o = row(posts.size() + 1, p, "app_id", "content_id", "parent_id", "user_id");
			posts.add(o.put("attachment", p.getOrDefault("attachment", "")).put("title", "").put("description", "")
					.put("device_name", "").put("os_version", "").put("status", 1));
			return "ok";
		}
		case "sendmessage": {
			JSONObject o = row(messages.size() + 1, p, "app_id", "send_user_id", "receive_user_id", "attachment");
			messages.add(o.put("parent_id", 0).put("title", "").put("description", "").put("status", 0));
			return "ok";
		}
		case "getmessage": {
			String me = p.get("receive_user_id"), other = p.get("send_user_id");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : messages) {
				String from = o.getString("send_user_id"), to = o.getString("receive_user_id");
				if (from.equals(other) && to.equals(me) || from.equals(me) && to.equals(other)) {
					list.add(withUser(o, "send_user_id"));
				}
			}
			return page(list, start);
		}
		case "getmessageuserreceive":
		case "getmessageuserreceive_group": {
			boolean group = p.get("method").endsWith("_group");
			List<JSONObject> list = new ArrayList<>();
			List<String> senders = new ArrayList<>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				JSONObject o = messages.get(i);
				// a group is one sender's conversation, shown by its latest message
				if (o.getString("receive_user_id").equals(p.get("receive_user_id"))
						&& (!group || !senders.contains(o.getString("send_user_id")))) {
					senders.add(o.getString("send_user_id"));
					list.add(0, withUser(o, "send_user_id"));
				}
			}
			return page(list, start);
		}
		case "checkmessage": {
			int n = 0;
			for (JSONObject o : messages) {
				if (o.getString("receive_user_id").equals(p.get("receive_user_id")) && o.getInt("status") == 0) {
					n++;
				}
			}
			return String.valueOf(n);
		}
		case "updatemessagestatus":
			for (String id : p.getOrDefault("id", "").split(",")) {
				if (id.length() > 0 && Integer.parseInt(id) <= messages.size()) {
					messages.get(Integer.parseInt(id) - 1).put("status", 1);
				}
			}
			return "ok";
		default:
			// the account and app methods belong to other stand-ins
			return null;
		}
	}

	private static JSONObject row(int id, Map<String, String> p, String... keys) throws JSONException {
		JSONObject o = new JSONObject().put("id", id).put("date", LocalDateTime.now().format(DATE))
				.put("content", URLDecoder.decode(p.getOrDefault("content", ""), StandardCharsets.UTF_8));
		for (String k : keys) {
			o.put(k, p.getOrDefault(k, ""));
		}
		return o;
	}

	/** A copy with the name and avatar of the user in field f. */
	private static JSONObject withUser(JSONObject o, String f) throws JSONException {
		Accounts.User u = Accounts.byId(Long.parseLong(o.getString(f)));
		return new JSONObject(o.toString()).put("username", u == null ? "" : u.username).put("avatar", u == null ? "" : u.avatar);
	}

	/** Newest first, PAGE rows from start; "null" past the end. */
	private static String page(List<JSONObject> list, int start) {
		JSONArray a = new JSONArray();
		for (int i = list.size() - 1 - start; i >= 0 && a.length() < PAGE; i--) {
			a.put(list.get(i));
		}
		return a.length() == 0 ? "null" : a.toString();
	}
}
