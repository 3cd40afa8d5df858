// Stands in for the game's update chain: word.zip and word_levelN.db on app.example, and the game server's getversion.
package standin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipInputStream;

public class UpdateHost extends MethodHost {
	private static final String LEVEL = "/gamevocalbulary/database/level/";

	private final File root;

	public UpdateHost(File root) {
		super(GameServer.HOST, GameServer.PATH);
		this.root = root;
	}

	@Override
	public boolean handle(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException {
		if (host.equals("app.example") && path.startsWith(LEVEL)) {
			// word.zip is the whole database, as level 0's zip holds it (the app saves it as word.db)
			String name = path.substring(LEVEL.length()).replace("word.zip", "word_level0.db");
			if (!name.matches("word_level\\d+\\.db") || !zip(name).isFile()) {
				return false;
			}
			WebServer.send(ex, 200, "application/octet-stream", db(name));
			return true;
		}
		return super.handle(ex, host, path, query);
	}

	/** getversion: the newest version in the version table of the database served at word.zip. */
	@Override
	protected String answer(Map<String, String> p) {
		if (!"getversion".equals(p.get("method"))) {
			return null;
		}
		try {
			File file = File.createTempFile("word", ".db");
			Files.write(file.toPath(), db("word_level0.db"));
			SQLiteDatabase sql = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			try (Cursor c = sql.rawQuery("SELECT id, version FROM version ORDER BY id DESC LIMIT 1", null)) {
				c.moveToFirst();
				return "[{\"id\":" + c.getInt(0) + ",\"version\":" + c.getInt(1) + "}]";
			} finally {
				sql.close();
				SQLiteDatabase.deleteDatabase(file);
			}
		} catch (IOException e) {
			return "null";
		}
	}

	private File zip(String db) {
		return new File(LevelData.dir(root), db.replace(".db", ".zip"));
	}

	/** The database that the level's zip holds. */
	private byte[] db(String name) throws IOException {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip(name)))) {
			in.getNextEntry();
			return in.readAllBytes();
		}
	}
}
