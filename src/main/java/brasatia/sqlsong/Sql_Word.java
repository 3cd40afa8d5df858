/*
 * Opens an existing SQLite word database on external storage and looks up words in its "word"
 * table. The database opens only when the file already exists. Otherwise mSqlDatabase stays null
 * and both selectWord methods return null. DataBaseHelper receives the full file path as its name,
 * and its empty onCreate means the schema has to be in the file already.
 */
package brasatia.sqlsong;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import brasatia.file.Sdcard;
import brasatia.lb.image.LbBitmap;
import brasatia.obj.Common;
import brasatia.obj.ObjWord;

public class Sql_Word {
	private  static final String tag =Sql_Word.class.getName();
	private static final int DATABASE_VERSION = 1;
	private DataBaseHelper sqlitehelper;
	private Context mContext;
	public String DATABASE_NAME="english_word.db";
	private String TABLE_NAME="word";
	private SQLiteDatabase mSqlDatabase;
	public static int limit=1000;

	public Sql_Word(Context context) {
		this.mContext = context;
		Sdcard sdcard=new Sdcard(context);
		// DATABASE_NAME must be set before DataBaseHelper is built, because its constructor passes
		// that field to SQLiteOpenHelper.
		this.DATABASE_NAME=sdcard.getDicFolder()+"/"+Common.DATABASE_WORD;
		if(sdcard.isExistingFile(DATABASE_NAME)==true){
			sqlitehelper = new DataBaseHelper(mContext);
			mSqlDatabase = sqlitehelper.getWritableDatabase();
		}
	}
	public Sql_Word(Context context,String database){
		this.mContext = context;
		Sdcard sdcard=new Sdcard(context);
		// This constructor looks in the app folder instead of the dictionary folder and takes the
		// file name from the caller.
		this.DATABASE_NAME=sdcard.getAppFolder()+"/"+database;
		if(sdcard.isExistingFile(DATABASE_NAME)==true){
			sqlitehelper = new DataBaseHelper(mContext);
			mSqlDatabase = sqlitehelper.getWritableDatabase();
		}
	}
	public void close() {
		if (mSqlDatabase != null && mSqlDatabase.isOpen()) {
			mSqlDatabase.close();
		}
	}

	public class DataBaseHelper extends SQLiteOpenHelper {
		public DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops the word table and calls the empty onCreate, which leaves the table
			// gone.
			if (oldVersion < newVersion) {
				String DROP_CONTACTS_TABLE = "DROP TABLE IF EXISTS "+ TABLE_NAME;
				db.execSQL(DROP_CONTACTS_TABLE);
				onCreate(db);
			}
		}
	}
	/**
	 * The word is lowercased, and distinct rows are matched exactly. The caller gets an open
	 * cursor and must close it; the result is null on failure or when there is no database.
	 */
	public Cursor selectWord(String tuTiengAnh) {
		if (mSqlDatabase == null || tuTiengAnh == null)
			return null;
		Cursor cursor = null;
		try {
			tuTiengAnh=tuTiengAnh.toLowerCase();
			cursor = mSqlDatabase.query(true, TABLE_NAME, null,	FieldName.WORD + "=?", new String[] { tuTiengAnh }, null,null,null, null);
		} 
		catch (Exception ex) {
			Log.e(tag, ex.toString());
		} 
		return cursor;
	}
	/**
	 * selectWord
	 */
	public Cursor selectWord(ObjWord objWord) {
		if (mSqlDatabase == null || objWord == null)
			return null;
		Cursor cursor = null;
		try {
			cursor = mSqlDatabase.query(true, TABLE_NAME, null,
					FieldName.WORD + "=?", new String[] { String.valueOf(objWord.getWord()) }, null,
					null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int indexAudio = cursor.getColumnIndex(FieldName.AUDIO);
					if (indexAudio >= 0) {
						byte[] audio = cursor.getBlob(indexAudio);
						objWord.setAudio(audio);
					}

					int indexImage = cursor.getColumnIndex(FieldName.IMAGE);
					if (indexImage >= 0) {
						byte[] image = cursor.getBlob(indexImage);
						objWord.setImage(LbBitmap.convertByteToBitmap(image));
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception ex) {
			Log.e(tag, ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return cursor;
	}
}
