// Stands in for the portal's accounts (sample-portal.example/mobile_v1: selectuser, login, logout, register, checkuser, searchuser, updateuser, getuser_loginapp, listavatar), its avatar upload and the avatars on avatars.example (and the same files at /users/ on the other hosts the app loads them from).
package standin;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AccountPortal extends MethodHost {
	public static final String HOST = "sample-portal.example";
	public static final String PATH = "/mobile_v1/index.php";
	public static final String UPLOAD = "/users/upload.php";
	/** The stock avatars that listavatar names, served at http://avatars.example/users/avatar_default/<name>. */
	public static final List<String> STOCK = Arrays.asList("avatar1.png", "avatar2.png", "avatar3.png", "avatar4.png");
	/** The other hosts that the app loads the same avatars from (AccountActivity, Discuss and Chat, MsgGroupFragment). */
	private static final List<String> MIRRORS = Arrays.asList("avatars.site.example", "app.example", "media.example");
	private static final int PAGE = 10;
	private static final List<String> METHODS = Arrays.asList("selectuser", "login", "logout", "register", "checkuser",
			"searchuser", "updateuser", "getuser_loginapp", "listavatar");
	private final File users;

	/** Writes the stock avatars under <root>/avatars.example/users, where uploads go too (avatar/<name>). */
	public AccountPortal(File root) throws IOException {
		super(HOST, PATH);
		users = new File(root, "avatars.example/users");
		for (int i = 0; i < STOCK.size(); i++) {
			File f = new File(users, "avatar_default/" + STOCK.get(i));
			f.getParentFile().mkdirs();
			Bitmap bm = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
			bm.eraseColor(0xFF000000 | ((i + 1) * 0x4A1F93 & 0xFFFFFF));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			Files.write(f.toPath(), out.toByteArray());
		}
	}

	/** The file an uploaded avatar is stored in. */
	public static File uploaded(File root, String name) {
		return new File(root, "avatars.example/users/avatar/" + name);
	}

	@Override
	public boolean handle(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException {
		if (HOST.equals(host) && UPLOAD.equals(path) && "POST".equals(ex.getRequestMethod())) {
			WebServer.saveUpload(ex, new File(users, "avatar"));
			return true;
		}
		if (MIRRORS.contains(host) && path.startsWith("/users/")) {
			return new FileHost(users.getParentFile().getParentFile()).handle(ex, "avatars.example", path, query);
		}
		return super.handle(ex, host, path, query);
	}

	@Override
	protected String answer(Map<String, String> p) throws JSONException {
		String method = p.getOrDefault("method", "");
		if (!METHODS.contains(method)) {
			return null;
		}
		// AccountServer URL-encodes each value; the portal's parser decodes them
		p.replaceAll((k, v) -> URLDecoder.decode(v, StandardCharsets.UTF_8));
		Accounts.User u = p.containsKey("username") ? Accounts.find(p.get("username")) : null;
		boolean known = u != null && u.password.equals(p.get("password"));
		switch (method) {
		case "selectuser":
			u = Accounts.byId(Long.parseLong(p.get("user_id")));
			return Accounts.array(u == null ? Collections.emptyList() : Collections.singletonList(u));
		case "login":
			if (!known) {
				return "null";
			}
			u.deviceId = p.get("device_id");
			u.deviceName = p.get("device_name");
			u.osVersion = p.get("os_version");
			Integer app = Integer.valueOf(p.get("app_id"));
			synchronized (u.loggedIn) {
				if (!u.loggedIn.contains(app)) {
					u.loggedIn.add(app);
				}
			}
			return Accounts.array(Collections.singletonList(u));
		case "logout":
			if (!known) {
				return "null";
			}
			synchronized (u.loggedIn) {
				u.loggedIn.remove(Integer.valueOf(p.get("app_id")));
			}
			return "ok";
		case "register":
			u = Accounts.register(p.get("username"), p.get("password"));
			if (u == null) {
				return "null";
			}
			u.email = p.get("email");
			u.phone = p.get("phone");
			u.deviceId = p.get("device_id");
			u.deviceName = p.get("device_name");
			u.osVersion = p.get("os_version");
			return "ok";
		case "checkuser":
			return u != null ? "nullnull" : "null";
		case "searchuser":
			Accounts.User last = null;
			for (Accounts.User a : Accounts.all()) {
				if (a.deviceId.equals(p.get("device_id"))) {
					last = a;
				}
			}
			return Accounts.array(last == null ? Collections.emptyList() : Collections.singletonList(last));
		case "updateuser":
			if (!known) {
				return "null";
			}
			if (p.containsKey("newpassword")) {
				u.password = p.get("newpassword");
			}
			if (p.containsKey("avatar")) {
				u.avatar = p.get("avatar");
			}
			if (p.containsKey("phone")) {
				u.phone = p.get("phone");
				u.email = p.get("email");
			}
			return Accounts.array(Collections.singletonList(u));
		case "getuser_loginapp":
			List<Accounts.User> in = new ArrayList<>();
			for (Accounts.User a : Accounts.all()) {
				if (a.loggedIn.contains(Integer.valueOf(p.get("app_id")))) {
					in.add(a);
				}
			}
			int start = Math.min(Integer.parseInt(p.get("start")), in.size());
			return Accounts.array(in.subList(start, Math.min(start + PAGE, in.size())));
		case "listavatar": {
			JSONArray a = new JSONArray();
			for (String name : STOCK) {
				a.put(new JSONObject().put("avatar", name));
			}
			return a.toString();
		}
		default:
			return null;
		}
	}
}
