// Stands in for the voice upload server http://androidapp.appstore.example/uploadfile/index.php (FullContentActivity, LbUploadFile).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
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
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = type == null || !type.contains("boundary=") ? "" : type.substring(type.indexOf("boundary=") + 9);
		// ISO-8859-1 keeps one char a byte, so indexes in the text are indexes in the body
		byte[] body = ex.getRequestBody().readAllBytes();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int field = text.indexOf("name=\"uploadedfile\"");
		int nameAt = text.indexOf("filename=\"", field);
		if (boundary.isEmpty() || field < 0 || nameAt < 0) {
			WebServer.send(ex, 400, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
			return true;
		}
		String name = new File(text.substring(nameAt + 10, text.indexOf('"', nameAt + 10))).getName();
		int from = text.indexOf("\r\n\r\n", nameAt) + 4;
		int to = text.indexOf("\r\n--" + boundary, from);
		folder.mkdirs();
		Files.write(new File(folder, name).toPath(), Arrays.copyOfRange(body, from, to));
		WebServer.send(ex, "ok");
		return true;
	}
}
