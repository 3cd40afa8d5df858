// Stands in for the voice upload server http://androidapp.appstore.example/uploadfile/index.php (FullContentActivity, LbUploadFile).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class VoiceHost implements Host {
	public static final String HOST = "androidapp.appstore.example";
	public static final String PATH = "/uploadfile/index.php";
	private static final AtomicInteger names = new AtomicInteger();
	/** Uploads land in the file host's folder, so they are served back at .../uploadfile/file/<name>. */
	private final File folder;

	public VoiceHost(File root) {
		folder = new File(root, HOST + "/uploadfile/file");
	}

	@Override
	public boolean handle(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException {
		if (!HOST.equals(host) || !PATH.equals(path)) {
			return false;
		}
		if ("filename".equals(query.get("action"))) {
			WebServer.send(ex, System.currentTimeMillis() + "" + names.incrementAndGet());
			return true;
		}
		if (!"POST".equals(ex.getRequestMethod())) {
			return false;
		}
		WebServer.saveUpload(ex, folder);
		return true;
	}
}
