// Stands in for the money server http://api.mobile.example/mobile_v1/index.php (update_money, settransaction).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoneyServer implements Host {
	public static final String HOST = "api.mobile.example";
	public static final String PATH = "/mobile_v1/index.php";
	/** The contents of the recorded purchases (settransaction), oldest first. */
	public static final List<String> transactions = new ArrayList<>();

	@Override
	public boolean handle(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException {
		Map<String, String> p = HOST.equals(host) && PATH.equals(path) ? GameServer.params(query) : null;
		if (p == null) {
			return false;
		}
		String method = p.getOrDefault("method", "");
		if (method.equals("update_money")) {
			// type 0 takes the amount from the user when there is enough; nothing here adds money.
			boolean ok;
			try {
				ok = "0".equals(p.get("type")) && Accounts.spend(Accounts.find(p.get("username")), Double.parseDouble(p.get("money")));
			} catch (RuntimeException e) {
				ok = false;
			}
			WebServer.send(ex, ok ? "ok" : "null");
		} else if (method.equals("settransaction")) {
			synchronized (transactions) {
				transactions.add(p.get("user_id") + ":" + p.get("content"));
			}
			WebServer.send(ex, "ok");
		} else {
			return false;
		}
		return true;
	}
}
