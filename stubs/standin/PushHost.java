// Stands in for the push network and the device's push client: http://push.example/tokudu/send_mqtt.php (MsgMqtt) to app broadcasts.
package standin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import brasatia.lb.device.Device;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public class PushHost implements Host {
	public static final String HOST = "push.example";
	public static final String PATH = "/tokudu/send_mqtt.php";
	/** The action each message status that the app sends (MsgMqtt.STATUS_CHAT, STATUS_DISCUSS, STATUS_USER_LOGIN, STATUS_USER_LOGOUT) is broadcast on. */
	private static final String[] ACTIONS = { "vn.persoft.discuss.main", "vn.persoft.discuss", "vn.persoft.discuss.user", "vn.persoft.discuss.user" };
	private final Context context;

	public PushHost(Context context) {
		this.context = context;
	}

	@Override
	public boolean handle(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException {
		if (!HOST.equals(host) || !PATH.equals(path)) {
			return false;
		}
		// the message is sent URL-encoded with '+' for spaces, so it is read from the raw query
		String message = "", target = "";
		for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
			if (pair.startsWith("message=")) {
				message = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
			} else if (pair.startsWith("target=")) {
				target = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
			}
		}
		// only a message addressed to this device reaches it
		if (Arrays.asList(target.split(";")).contains(new Device(context).getDeviceId())) {
			int status = message.charAt(0) - '0';
			Intent intent = new Intent(ACTIONS[status]);
			intent.putExtra("message_action", message.substring(1));
			intent.putExtra("status", status);
			new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(intent));
		}
		WebServer.send(ex, "ok");
		return true;
	}
}
