// The shared part of the stand-ins whose server takes ?param=<LbEcrypt "method=...&k=v"> at one host and path.
package standin;

import brasatia.lb.secure.LbEcrypt;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MethodHost implements Host {
	private final String host, path;

	protected MethodHost(String host, String path) {
		this.host = host;
		this.path = path;
	}

	/** The decrypted "k=v&..." of ?param=, or null when there is none. */
	public static Map<String, String> params(Map<String, String> query) {
		String param = query.get("param");
		if (param == null) {
			return null;
		}
		Map<String, String> map = new LinkedHashMap<>();
		for (String pair : new LbEcrypt().decrypt(param).split("&")) {
			int i = pair.indexOf('=');
			map.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : pair.substring(i + 1));
		}
		return map;
	}

	/** Sends answer(params) at the host and path ("null" when it fails); passes on when there is no param or answer. */
	@Override
	public boolean handle(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException {
		Map<String, String> p = this.host.equals(host) && this.path.equals(path) ? params(query) : null;
		if (p == null) {
			return false;
		}
		String answer;
		try {
			answer = answer(p);
		} catch (JSONException | RuntimeException e) {
			answer = "null";
		}
		if (answer == null) {
			return false;
		}
		WebServer.send(ex, answer);
		return true;
	}

	/** The text to send for the method in p, or null to leave it to the next host. */
	protected abstract String answer(Map<String, String> p) throws JSONException;
}
