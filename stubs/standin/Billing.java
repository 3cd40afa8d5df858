// Stands in for the portal's billing (sample-portal.example/mobile_v1: paymentaccount, payment, getpaidapp): always unpaid.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Billing extends MethodHost {
	public static final String HOST = "sample-portal.example";
	public static final String PATH = "/mobile_v1/index.php";
	/** The billing requests received (decrypted params), oldest first. */
	public static final List<Map<String, String>> requests = new ArrayList<>();

	public Billing() {
		super(HOST, PATH);
	}

	@Override
	protected String answer(Map<String, String> p) {
		String method = p.getOrDefault("method", "");
		if (!method.equals("paymentaccount") && !method.equals("payment") && !method.equals("getpaidapp")) {
			return null;
		}
		synchronized (requests) {
			requests.add(p);
		}
		return "null";
	}
}
