// Stands in for the game's update chain: word.zip and word_levelN.db on app.example, and the game server's getversion.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipInputStream;

public class UpdateHost extends MethodHost {
	/** The version LevelData writes into word.db's version table. */
	public static final int VERSION = 1;
	private static final String LEVEL = "/gamevocalbulary/database/level/";

	private final File root;

	public UpdateHost(File root) {
		super(GameServer.HOST, GameServer.PATH);
		this.root = root;
	}

	@Override
	public boolean handle(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException {
		if (host.equals("app.example") && path.startsWith(LEVEL)) {
			String name = path.substring(LEVEL.length());
			File dir = LevelData.dir(root);
			if (name.equals("word.zip")) {
				// word.db as a zip: level 0's zip, which holds every word and the version table
				WebServer.send(ex, 200, "application/zip", Files.readAllBytes(new File(dir, "word_level0.zip").toPath()));
				return true;
			}
			File zip = new File(dir, name.replace(".db", ".zip"));
			if (!name.matches("word_level\\d+\\.db") || !zip.isFile()) {
				return false;
			}
			try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
				in.getNextEntry();
				WebServer.send(ex, 200, "application/octet-stream", in.readAllBytes());
			}
			return true;
		}
		return super.handle(ex, host, path, query);
	}

	@Override
	protected String answer(Map<String, String> p) {
		return "getversion".equals(p.get("method")) ? "[{\"id\":1,\"version\":" + VERSION + "}]" : null;
	}
}
