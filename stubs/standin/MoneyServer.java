// Stands in for the money server http://api.mobile.example/mobile_v1/index.php (update_money, settransaction).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoneyServer extends MethodHost {
	public static final String HOST = "api.mobile.example";
	public static final String PATH = "/mobile_v1/index.php";
	/** The contents of the recorded purchases (settransaction), oldest first. */
	public static final List<String> transactions = new ArrayList<>();

	public MoneyServer() {
		super(HOST, PATH);
	}

	@Override
	protected String answer(Map<String, String> p) {
		String method = p.getOrDefault("method", "");
		if (method.equals("update_money")) {
			// type 0 takes the amount from the user when there is enough; nothing here adds money.
			return "0".equals(p.get("type")) && Accounts.spend(Accounts.find(p.get("username")), Double.parseDouble(p.get("money"))) ? "ok" : "null";
		}
		if (method.equals("settransaction")) {
			synchronized (transactions) {
				transactions.add(p.get("user_id") + ":" + p.get("content"));
			}
			return "ok";
		}
		return null;
	}
}
