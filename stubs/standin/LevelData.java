// Stands in for the game's level data on its file server: builds word_level0..7.zip from seed.txt.
package standin;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import brasatia.lb.secure.LbEcrypt1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import vn.com.brasatia.vocabulary.R;

public class LevelData {
	public static final File SEED = new File("stubs/standin/seed.txt");
	public static final String PATH = "androidapp.vocabgame.example/gamevocalbulary/database/level";
	public static final int LEVELS = 8;

	private static final String WORD_COLUMNS = " (id INTEGER PRIMARY KEY, word TEXT NOT NULL, pronun TEXT, vietnamese TEXT,"
			+ " description TEXT, image_blob BLOB, audio_blob BLOB, status INTEGER, cat_id INTEGER, level_id INTEGER DEFAULT -1)";

	/** The folder that holds the zips under the server root. */
	public static File dir(File root) {
		return new File(root, PATH);
	}

	/** Builds word_level0.zip .. word_level7.zip under dir(root). */
	public static void build(Context ctx, File root) throws Exception {
		File dir = dir(root);
		dir.mkdirs();
		List<String[]> cats = new ArrayList<>(), levels = new ArrayList<>(), words = new ArrayList<>();
		for (String line : Files.readAllLines(SEED.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|");
			if (f[0].equals("category")) {
				cats.add(f);
			} else if (f[0].equals("level")) {
				levels.add(f);
			} else if (f[0].equals("word")) {
				words.add(f);
			}
		}
		LbEcrypt1 ecrypt = new LbEcrypt1(ctx.getString(R.string.ctcp) + "SECRET_PLACEHOLDER");
		for (int n = 0; n < LEVELS; n++) {
			File db = new File(dir, "word_level" + n + ".db");
			db.delete();
			SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null);
			sql.beginTransaction();
			if (n == 0) {
				sql.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, parent_id INT, name TEXT, vietnamese TEXT, description TEXT, status TINYINT)");
				sql.execSQL("CREATE TABLE level (id INTEGER PRIMARY KEY, parent_id INT, name TEXT, vietnamese TEXT, description TEXT,"
						+ " score_require INTEGER, money_require DOUBLE, word_count INTEGER, start_position INTEGER, download INTEGER DEFAULT 0)");
				sql.execSQL("CREATE TABLE word" + WORD_COLUMNS);
				sql.execSQL("CREATE TABLE myword" + WORD_COLUMNS);
				sql.execSQL("CREATE TABLE version (id INTEGER PRIMARY KEY, version INTEGER)");
				ContentValues v = new ContentValues();
				v.put("id", 1);
				v.put("version", 1);
				sql.insertOrThrow("version", null, v);
				for (String[] c : cats) {
					v = new ContentValues();
					v.put("id", Integer.parseInt(c[1]));
					v.put("parent_id", 0);
					v.put("name", c[2]);
					v.put("vietnamese", c[3]);
					v.put("description", c[3]);
					v.put("status", 1);
					sql.insertOrThrow("category", null, v);
				}
				for (String[] l : levels) {
					int id = Integer.parseInt(l[1]), count = 0, start = 0;
					for (String[] w : words) {
						if (Integer.parseInt(w[6]) == id && count++ == 0) {
							start = Integer.parseInt(w[1]);
						}
					}
					v = new ContentValues();
					v.put("id", id);
					v.put("parent_id", 0);
					v.put("name", l[2]);
					v.put("vietnamese", l[3]);
					v.put("description", l[3]);
					v.put("score_require", Integer.parseInt(l[4]));
					v.put("money_require", Integer.parseInt(l[5]));
					v.put("word_count", count);
					v.put("start_position", start);
					v.put("download", id == 0 ? 1 : 0);
					sql.insertOrThrow("level", null, v);
				}
				for (String[] w : words) {
					int id = Integer.parseInt(w[1]);
					v = new ContentValues();
					v.put("id", id);
					v.put("word", ecrypt.encrypt(w[2]));
					v.put("pronun", ecrypt.encrypt(w[3]));
					v.put("vietnamese", ecrypt.encrypt(w[4]));
					v.put("status", 1);
					v.put("cat_id", Integer.parseInt(w[5]));
					v.put("level_id", Integer.parseInt(w[6]));
					if (Integer.parseInt(w[6]) == 0) {
						v.put("image_blob", image(id));
						v.put("audio_blob", audio(id));
					}
					sql.insertOrThrow("word", null, v);
				}
			} else {
				sql.execSQL("CREATE TABLE word (id INTEGER PRIMARY KEY, image_blob BLOB, audio_blob BLOB)");
				for (String[] w : words) {
					if (Integer.parseInt(w[6]) == n) {
						int id = Integer.parseInt(w[1]);
						ContentValues v = new ContentValues();
						v.put("id", id);
						v.put("image_blob", image(id));
						v.put("audio_blob", audio(id));
						sql.insertOrThrow("word", null, v);
					}
				}
			}
			sql.setTransactionSuccessful();
			sql.endTransaction();
			sql.setVersion(1);
			sql.close();
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "word_level" + n + ".zip")))) {
				zip.putNextEntry(new ZipEntry(db.getName()));
				zip.write(Files.readAllBytes(db.toPath()));
				zip.closeEntry();
			}
			SQLiteDatabase.deleteDatabase(db);
		}
	}

	/** A small solid-colour PNG, one colour a word. */
	private static byte[] image(int id) {
		Bitmap bm = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xFF000000 | (id * 0x3A5F17 & 0xFFFFFF));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A short WAV tone (8 kHz, 16-bit mono, 0.2 s), pitch by word. */
	private static byte[] audio(int id) {
		int rate = 8000, samples = rate / 5;
		ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
		b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
		double freq = 400 + id * 20;
		for (int i = 0; i < samples; i++) {
			b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
		}
		return b.array();
	}
}
