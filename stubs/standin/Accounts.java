// Stands in for the portal's user table, shared by the account portal, the game server and the money server.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Accounts {
	public static class User {
		public long id;
		public String username, password, email = "", phone = "", avatar = "", deviceId = "", deviceName = "", osVersion = "";
		public double money;
		/** App ids this user is logged in to. */
		public final List<Integer> loggedIn = new ArrayList<>();

		public JSONObject toJson() {
			try {
				return new JSONObject().put("id", id).put("username", username).put("fullname", username)
						.put("email", email).put("phone", phone).put("avatar", avatar).put("money", (long) money)
						.put("device_id", deviceId).put("device_name", deviceName).put("os_version", osVersion)
						.put("group_id", 1).put("status", 1);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static final List<User> users = new ArrayList<>();

	public static synchronized User find(String username) {
		for (User u : users) {
			if (u.username.equalsIgnoreCase(username)) {
				return u;
			}
		}
		return null;
	}

	public static synchronized User byId(long id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	/** Adds a user, or returns null when the name is taken. */
	public static synchronized User register(String username, String password) {
		if (find(username) != null) {
			return null;
		}
		User u = new User();
		u.id = users.size() + 1;
		u.username = username;
		u.password = password;
		users.add(u);
		return u;
	}

	public static synchronized List<User> all() {
		return new ArrayList<>(users);
	}

	/** A test's own call: the only way money reaches a user. */
	public static synchronized void giveMoney(String username, double amount) {
		find(username).money += amount;
	}

	/** Takes the amount when the user has enough; false otherwise. */
	public static synchronized boolean spend(User u, double amount) {
		if (u == null || u.money < amount) {
			return false;
		}
		u.money -= amount;
		return true;
	}

	public static String array(List<User> list) {
		JSONArray a = new JSONArray();
		for (User u : list) {
			a.put(u.toJson());
		}
		return list.isEmpty() ? "null" : a.toString();
	}
}
