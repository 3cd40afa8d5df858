// Stands in for the portal's billing (sample-portal.example/mobile_v1: paymentaccount, payment, getpaidapp): always unpaid.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Billing implements Host {
	public static final String HOST = "sample-portal.example";
	public static final String PATH = "/mobile_v1/index.php";
	/** The billing requests received (decrypted params), oldest first. */
	public static final List<Map<String, String>> requests = new ArrayList<>();

	@Override
	public boolean handle(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException {
		Map<String, String> p = HOST.equals(host) && PATH.equals(path) ? GameServer.params(query) : null;
		String method = p == null ? "" : p.getOrDefault("method", "");
		if (!method.equals("paymentaccount") && !method.equals("payment") && !method.equals("getpaidapp")) {
			return false;
		}
		synchronized (requests) {
			requests.add(p);
		}
		WebServer.send(ex, "null");
		return true;
	}
}
