// Stands in for the dictionary app vn.perso.application10: its "my words" provider and its perso_dictionary/english_word.db.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class DictionaryProvider extends ContentProvider {
	public static final String PACKAGE = "vn.perso.application10";
	public static final String AUTHORITY = "vn.perso.application10.vocalbulary";
	public static final String PATH = "vocalbulary";
	/** The words the user keeps at the start: word, pronun, content. */
	public static final String[][] WORDS = {
			{ "cat", "kæt", "con mèo" },
			{ "apple", "ˈæpl", "quả táo" },
			{ "house", "haʊs", "ngôi nhà" },
			{ "ice cream", "aɪs kriːm", "kem" },
			{ "elephant", "ˈelɪfənt", "con voi" } };
	/** Words of english_word.db (the dictionary's own media), none of them in the game's word.db. */
	public static final String[] MEDIA_WORDS = { "house" };

	private SQLiteDatabase db;

	@Override
	public synchronized boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE vocalbulary (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, pronun TEXT, content TEXT)");
		for (String[] w : WORDS) {
			ContentValues v = new ContentValues();
			v.put("word", w[0]);
			v.put("pronun", w[1]);
			v.put("content", w[2]);
			db.insert("vocalbulary", null, v);
		}
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		check(uri);
		// Unlike the ContentProvider contract, this query ignores selection, selectionArgs and
		// sortOrder, so it returns every stored row in id order.
		return db.query("vocalbulary", projection, null, null, null, null, "id");
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		check(uri);
		return Uri.withAppendedPath(uri, String.valueOf(db.insert("vocalbulary", null, values)));
	}

	/** The game passes the word itself as the selection. */
	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		check(uri);
		// The ContentProvider contract treats selection as a WHERE clause, but this delete binds
		// it as the word to match and ignores selectionArgs; it returns the number of rows
		// deleted.
		return db.delete("vocalbulary", "word=?", new String[] { selection });
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static void check(Uri uri) {
		if (!AUTHORITY.equals(uri.getAuthority()) || !PATH.equals(uri.getLastPathSegment())) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/** Writes the dictionary's english_word.db: table word(word, audio, image) for MEDIA_WORDS. */
	public static void writeWordDb(File file) {
		file.getParentFile().mkdirs();
		file.delete();
		SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(file, null);
		sql.execSQL("CREATE TABLE word (id INTEGER PRIMARY KEY, word TEXT, audio BLOB, image BLOB)");
		for (int i = 0; i < MEDIA_WORDS.length; i++) {
			Bitmap bm = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
			bm.eraseColor(0xFF20A040 + i * 0x101010);
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 100, image);
			ContentValues v = new ContentValues();
			v.put("word", MEDIA_WORDS[i]);
			v.put("audio", new byte[] { 'R', 'I', 'F', 'F', (byte) i });
			v.put("image", image.toByteArray());
			sql.insert("word", null, v);
		}
		sql.setVersion(1);
		sql.close();
	}
}
