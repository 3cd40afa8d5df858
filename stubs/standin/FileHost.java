// Stands in for the plain file servers (level zips, ads.txt, avatars): serves <root>/<host>/<path>.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Map;

public class FileHost implements Host {
	private final File root;

	public FileHost(File root) {
		this.root = root;
	}

	@Override
	public boolean handle(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException {
		if (!"GET".equals(ex.getRequestMethod()) || path == null || path.contains("..")) {
			return false;
		}
		File f = new File(new File(root, host), path);
		if (!f.isFile()) {
			return false;
		}
		String type = URLConnection.guessContentTypeFromName(f.getName());
		WebServer.send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
		return true;
	}
}
