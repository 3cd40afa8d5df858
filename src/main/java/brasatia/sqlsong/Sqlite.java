/*
 * Wraps one SQLite database file in a folder resolved through LbSdcard, with insert, select,
 * update and delete helpers for the level, category and word tables and a read of the version
 * table. A constructor turns DATABASE_NAME into a full path and opens the file for writing through
 * the inner DataBaseHelper only if the file already exists; otherwise mSqlDatabase stays null, and
 * only the methods that check for null return early. Each select runs a query and passes the
 * Cursor to a convertTo method, which appends one object per row and closes the cursor. Word text
 * columns are read back through LbEcrypt1 decryption, keyed from a string resource plus a fixed
 * suffix, and selectWord1 encrypts its search term with the same key so it matches the stored
 * form.
 */
package brasatia.sqlsong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import brasatia.lb.file.LbSdcard;
import brasatia.lb.image.LbBitmap;
import brasatia.lb.secure.LbEcrypt1;
import brasatia.obj.ObjCat;
import brasatia.obj.ObjLevel;
import brasatia.obj.ObjWord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import vn.com.brasatia.vocabulary.R;

public class Sqlite extends FieldName {
	/**
	 * Tag used for every Log.e call in this class.
	 */
	private static final String TAG = Sqlite.class.getCanonicalName();
	/**
	 * Table names are static and not final, so setCategoryTableName changes TABLE_CATEGORY for
	 * every Sqlite instance, and the category methods read it at each call.
	 */
	public static String TABLE_LEVEL = "level";
	public static String TABLE_CATEGORY = "category";
	public static String TABLE_WORD = "word";
	public static String TABLE_MYWORD = "myword";
	public static String TABLE_VERSION = "version";
	
	/**
	 * No method shown here runs these CREATE statements, and the helper's onCreate is empty, so
	 * they only record the column layout the existing file is expected to have.
	 */
	public static String CREATE_TABLE_CATEGORY = "CREATE TABLE " + TABLE_CATEGORY
							  + " (id INTEGER PRIMARY KEY ,parent_id INT,name TEXT,vietnamese TEXT,description TEXT,status TINYINT)";
	public static String CREATE_TABLE_LEVEL = "CREATE TABLE " + TABLE_LEVEL
							+ " (id INTEGER PRIMARY KEY,parent_id INT, name TEXT,vietnamese TEXT,description TEXT, score_require INTEGER, money_require DOUBLE, word_count INTEGER,start_position  INTEGER)";
		
	/**
	 * The word and myword tables share one column layout, which lets the methods taking a table
	 * name tlb work on either; level_id defaults to -1 when an insert leaves it out.
	 */
	public static final String CREATE_TABLE_WORD = "CREATE TABLE " + TABLE_WORD + " ("
											  + "id INTEGER PRIMARY KEY ,"
											  + "word text NOT NULL ,"
											  + "description text,"
											  + "pronunciation TEXT,"
											  + "vietnamese text,"
											  + "content_url text,"
											  + "image_url text,"
											  + "image_blob BLOB,"
			                                  + "image TEXT,"
											  + "image_sdcard text,"
											  + "audio_url text,"
											  + "audio_blob BLOB,"
											  + "audio text,"
											  + "audio_sdcard text,"
									          + "status interger,"
									          + "cat_id INTEGER,"
									          + " level_id INTEGER DEFAULT -1"
									          + ")";
	
	public static final String CREATE_TABLE_MYWORD = "CREATE TABLE " + TABLE_MYWORD + " ("
											  + "id INTEGER PRIMARY KEY ,"
											  + "word text NOT NULL ,"
											  + "description text,"
											  + "pronunciation TEXT,"
											  + "vietnamese text,"
											  + "content_url text,"
											  + "image_url text,"
											  + "image_blob BLOB,"
			                                  + "image TEXT,"
											  + "image_sdcard text,"
											  + "audio_url text,"
											  + "audio_blob BLOB,"
											  + "audio text,"
											  + "audio_sdcard text,"
									          + "status interger,"
									          + "cat_id INTEGER,"
									          + " level_id INTEGER DEFAULT -1"
									          + ")";
	
	/**
	 * Page size for the paged selects, which pass begin_id + "," + LIMIT as SQLite's
	 * "offset,count" limit clause; for example begin_id 40 returns rows 41 to 60 in the query's
	 * order.
	 */
	public static final int LIMIT = 20;
		
	/**
	 * Instance field holding only the file name at first; each opening constructor prefixes it
	 * with the folder path, and DataBaseHelper reads it through Sqlite.this, so the helper opens
	 * that full path.
	 */
	private String DATABASE_NAME = "word.db";		
									 
	/**
	 * Passed to the helper; opening a file stored with a lower version makes SQLiteOpenHelper call
	 * onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Both stay null when the database file was not found, so callers of methods without a null
	 * check need the file to exist.
	 */
	protected DataBaseHelper sqlitehelper;
	protected SQLiteDatabase mSqlDatabase;
	protected Context mContext;	
	
	

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The Context within which to work
	 */
	public Sqlite(Context context) {
		
		// Any exception from resolving the path or opening the file is logged and swallowed, which
		// leaves mSqlDatabase null instead of failing construction.
		try {
			mContext = context;
			LbSdcard lbsdcard = new LbSdcard(mContext);
			// Full path is the folder from LbSdcard.getPath, a slash, then "word.db".
			DATABASE_NAME = lbsdcard.getPath("TuMoi_Gulu") + "/" + DATABASE_NAME;
			// The existence check matters because getWritableDatabase would otherwise create a new
			// empty file at that path, and with an empty onCreate it would have no tables.
			if (lbsdcard.isExistingFile(DATABASE_NAME)) {
				sqlitehelper = new DataBaseHelper(mContext);
				mSqlDatabase = sqlitehelper.getWritableDatabase();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		
	}
	
	
	/**
	 * Same as the default constructor but with a caller-chosen file name and no try block, so
	 * exceptions from the path lookup or opening reach the caller.
	 */
	public Sqlite(Context context,String database) {
		mContext = context;
		LbSdcard lbsdcard = new LbSdcard(mContext);
		DATABASE_NAME = lbsdcard.getPath("TuMoi_Gulu") + "/" + database;
		if (lbsdcard.isExistingFile(DATABASE_NAME)) {
			sqlitehelper = new DataBaseHelper(mContext);
			mSqlDatabase = sqlitehelper.getWritableDatabase();
		}
		
	}
	
	/**
	 * When is is false only the context is stored; nothing is opened and DATABASE_NAME keeps its
	 * bare value, which initDatabase and copyDatabase then use both as the database name and as
	 * the asset name.
	 */
	public Sqlite(Context context,boolean is) {
		mContext = context;
		if(is){
			try{
				LbSdcard lbsdcard = new LbSdcard(mContext);
				DATABASE_NAME = lbsdcard.getPath("TuMoi_Gulu") + "/" + DATABASE_NAME;
				if (lbsdcard.isExistingFile(DATABASE_NAME)) {
					sqlitehelper = new DataBaseHelper(mContext);
					mSqlDatabase = sqlitehelper.getWritableDatabase();
				}
			}catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			
		}
		
		
	}
	
	

	/**
	 * Close the mSqlDatabase.
	 */
	public void close() {
		// Checking both null and isOpen lets close be called when nothing was opened or after an
		// earlier close.
		if (mSqlDatabase != null && mSqlDatabase.isOpen())
			mSqlDatabase.close();
	}
	
	/***
	 * Copy the database from assets if it does not exist yet.
	 */
	public void initDatabase() {		
		// getDatabasePath resolves the name against the app's own database directory, not the
		// folder used by the constructors.
		File database = mContext.getDatabasePath(DATABASE_NAME);

		// Copying only when the file is missing keeps an existing database and its changes from
		// being overwritten by the asset.
		if (!database.exists()) {

			try {
				copyDatabase(database);
			} catch (IOException mIOException) {
				// The checked IOException is rethrown unchecked, so callers of initDatabase do not
				// declare it but still see the failure.
				throw new RuntimeException("Error creating source database", mIOException);
			}
		}

	}
	
	
	/***
	 * copy DB from assets to folder data
	 * @param dbFile
	 * @throws IOException
	 */
	private void copyDatabase(File dbFile) throws IOException {
	    // The asset is looked up under the same string as DATABASE_NAME.
	    InputStream mInput = mContext.getAssets().open(DATABASE_NAME);
	    OutputStream mOutput = new FileOutputStream(dbFile);
	    byte[] mBuffer  = new byte[1024];
	    int mLength;
	    // Copies in 1024-byte chunks until read reports no more bytes; read returns -1 at end of
	    // stream, which ends the loop.
	    while ((mLength = mInput.read(mBuffer)) > 0) {
	        mOutput.write(mBuffer, 0, mLength);
	    }
	    mOutput.flush();
	    mOutput.close();
	    mInput.close();
	}
    
	/**
	 * set table name for category
	 * @param cat_name
	 */
	public void setCategoryTableName(String cat_name) {
		// Assigns the static field through this, so the new name applies to all instances.
		this.TABLE_CATEGORY = cat_name;
	}
	
	
	/**
	 * Create a new level. If the level is successfully created return the new rowId.</br>
	 * 
	 * @param objLevel
	 *            the level object.<br>		           
	 * @return rowId or -1 if failed
	 * 
	 */

	public long insertLevel(ObjLevel objLevel) {
		// -1 is returned only for a null level; insertOrThrow reports a database error, such as a
		// duplicate id, by throwing SQLException instead of returning -1.
		long l = -1;

		if (objLevel == null)
			return l;

		ContentValues args = new ContentValues();
		
		// The id is written explicitly rather than generated, so inserting an id that already
		// exists breaks the primary key constraint and throws.
		args.put("id", objLevel.getId());
		args.put("parent_id", objLevel.getParentId());
		args.put("name", objLevel.getName());
		args.put("vietnamese", objLevel.getVietnamese());
		args.put("description", objLevel.getDescription());
		args.put("score_require", objLevel.getScoreRequire());		
		args.put("money_require", objLevel.getMoneyRequire());		
		args.put("word_count", objLevel.getWordCount());
		args.put("start_position", objLevel.getStartPosition());
		l = mSqlDatabase.insertOrThrow(TABLE_LEVEL, null, args);
		return l;

	}
	
	/**
	 * Create a new level. </br>
	 * 
	 * @param arrLevel
	 *            the list level object.<br>				           
	 * 
	 */

	public void insertLevel(ArrayList<ObjLevel> arrLevel) {
		if (arrLevel == null) return;

		// Rows are inserted one at a time with no transaction, so an exception on one element
		// stops the loop and keeps the rows already inserted.
		for (ObjLevel objLevel : arrLevel) {
			insertLevel(objLevel);
		}
	}
	
	/**
	 * Create a new level. </br>
	 * 
	 * @return rowId of the new level
	 * 
	 */

	public long insertLevel(int id,int parent_id,String voca_name,String vietnamese,String description,
			int score_require,int money_require,int word_count,int start_position){

		// Builds the same row as the ObjLevel overload from separate arguments; money_require
		// arrives as an int here although the column is declared DOUBLE.
		ContentValues args = new ContentValues();

		args.put("id", id);		
		args.put("parent_id", parent_id);
		args.put("name", voca_name);
		args.put("vietnamese", vietnamese);
		args.put("description", description);
		args.put("score_require", score_require);		
		args.put("money_require", money_require);
		args.put("word_count", word_count);
		args.put("start_position", start_position);
		
		return mSqlDatabase.insertOrThrow(TABLE_LEVEL, null, args);
	}
	
	
	public void selectLevel(ArrayList<ObjLevel> arrLevel) {		
		if (mSqlDatabase == null)	return;
		if (arrLevel == null) return;	
		
		// Distinct query over all columns in id order; convertToObjLevel appends the rows to
		// arrLevel and closes the cursor.
		Cursor c = mSqlDatabase.query(true, TABLE_LEVEL, null, null,null, null, null, "id ASC", null);
		
		convertToObjLevel(arrLevel, c);

	}
	
	/**
	 * Get list of level with download flag = [value]
	 * @param arrLevel
	 * @param value download value
	 */
	public void selectLevel_Download(ArrayList<ObjLevel> arrLevel,int value) {
		if (mSqlDatabase == null)	return;
		if (arrLevel == null) return;	
		
		// The filter is built by string concatenation, so value 1 gives the where clause
		// "download=1".
		Cursor c = mSqlDatabase.query(true, TABLE_LEVEL, null,"download=" + value, null, null, null, "id ASC", null);
		
		convertToObjLevel(arrLevel, c);
	}
	
	/**
	 * update download flag for level
	 * @param id
	 * @param value
	 */
	public void updateLevel(int id,int value){
		
		ContentValues args = new ContentValues();

		args.put("download", value);						
		// update returns the number of rows changed, which is ignored, so an unknown id changes
		// nothing and reports nothing.
		mSqlDatabase.update(TABLE_LEVEL, args,"id=" + id, null);
				
		
	}
		
	
	
	/**
	 * Appends one ObjLevel per cursor row; a column absent from the cursor gives getColumnIndex -1
	 * and is skipped, so its variable keeps the previous row's value, or its initial 0 or null on
	 * the first row.
	 */
	public void convertToObjLevel(ArrayList<ObjLevel> arrLevel,Cursor c){
		if (arrLevel == null || c == null)
			return;

		// On an empty cursor moveToFirst leaves isAfterLast true, so the loop never runs and
		// arrLevel is left unchanged.
		c.moveToFirst();

		int id = 0;
		int parent_id = 0;
		String voca_name = null;		
		String description = null;
		int score_require = 0;
		int word_count = 0;
		int start_position = 0;
		int download = 0;
		String vietnamese = null;
		int money_require = 0;

		int idCol = 0;

		while (!c.isAfterLast()) {

			idCol = c.getColumnIndex("id");
			if (idCol >= 0)
				id = c.getInt(idCol);

			
			idCol = c.getColumnIndex("parent_id");
			if (idCol >= 0)
				parent_id = c.getInt(idCol);
			
			idCol = c.getColumnIndex("name");
			if (idCol >= 0)
				voca_name = c.getString(idCol);

			idCol = c.getColumnIndex("vietnamese");
			if (idCol >= 0)
				vietnamese = c.getString(idCol);
			
			
			idCol = c.getColumnIndex("description");
			if (idCol >= 0)
				description = c.getString(idCol);
			
			idCol = c.getColumnIndex("score_require");
			if (idCol >= 0)
				score_require = c.getInt(idCol);
			
			idCol = c.getColumnIndex("money_require");
			// Read with getInt, so a fractional value in the DOUBLE column loses its fraction.
			if (idCol >= 0)
				money_require = c.getInt(idCol);
			
			idCol = c.getColumnIndex("word_count");
			if (idCol >= 0)
				word_count = c.getInt(idCol);
			
			idCol = c.getColumnIndex("start_position");
			if (idCol >= 0)
				start_position = c.getInt(idCol);
			
			idCol = c.getColumnIndex("download");
			if (idCol >= 0)
				download = c.getInt(idCol);

			ObjLevel level = new ObjLevel(id,parent_id,voca_name,vietnamese,description,score_require,money_require,word_count,start_position,download);
			
			arrLevel.add(level);
			
			c.moveToNext();
		}
		// The cursor is closed here, so a caller must not use it after this returns.
		c.close();
	
	}
	
	
		
	/**
	 * delete all levels in the database
	 * reset counter
	 */
	public void deleteLevel() {

		// reset IDs
		String sql = "DELETE FROM sqlite_sequence WHERE name = " + "'"
				+ TABLE_LEVEL + "'";
		// Removes the level table's counter entry from sqlite_sequence before deleting every level
		// row, since a null where clause matches all rows.
		mSqlDatabase.execSQL(sql);
		
		mSqlDatabase.delete(TABLE_LEVEL, null, null);
				
	}
	
	
	
	/**
	 * Create a new category. If the category is successfully created return the new rowId.</br>
	 * 
	 * @param objCat
	 *            the category object.<br>				           
	 * @return rowId or -1 if failed
	 * 
	 */

	public long insertCategory(ObjCat objCat) {
		// -1 only for a null category; database errors are thrown by insertOrThrow.
		long l = -1;

		if (objCat == null)
			return l;

		ContentValues args = new ContentValues();
		
		// An explicit id, as with levels, makes a repeated id throw.
		args.put("id", objCat.getId());
		args.put("parent_id", objCat.getParent_id());
		args.put("name", objCat.getName());
		args.put("vietnamese", objCat.getVietnamese());
		args.put("description", objCat.getDescription());
		args.put("status", objCat.getStatus());		
		
		l = mSqlDatabase.insertOrThrow(TABLE_CATEGORY, null, args);
		return l;

	}
	
	/**
	 * Create a new category. </br>
	 * 
	 * @param arrCat
	 *            the list category object.<br>				           
	 * 
	 */

	public void insertCategory(ArrayList<ObjCat> arrCat) {
		if (arrCat == null) return;

		// One insert per element with no transaction; an exception stops the loop and keeps the
		// earlier rows.
		for (ObjCat objCat : arrCat) {
			insertCategory(objCat);
		}
	}
	
	/**
	 * Create a new category. </br>
	 * 
	 * @return rowId of the new category
	 * 
	 */

	public long insertCategory(int id,int parent_id,String voca_name,String vietnamese,String description,
			int status){

		// Same row as the ObjCat overload, built from separate arguments.
		ContentValues args = new ContentValues();

		args.put("id", id);		
		args.put("parent_id", parent_id);
		args.put("name", voca_name);
		args.put("vietnamese", vietnamese);
		args.put("description", description);
		args.put("status", status);
		
		return mSqlDatabase.insertOrThrow(TABLE_CATEGORY, null, args);
	}
	
	
	public void selectCategory(ArrayList<ObjCat> arrCat) {		
		if (mSqlDatabase == null)	return;
		if (arrCat == null) return;	
		
		// Reads TABLE_CATEGORY at call time, so a name set through setCategoryTableName takes
		// effect here.
		Cursor c = mSqlDatabase.query(true, TABLE_CATEGORY, null, null,null, null, null, "id ASC", null);
		
		convertToCategory(arrCat, c);

	}
	
	
	
	/**
	 * Same row-walking pattern as convertToObjLevel: missing columns are skipped and their
	 * variables carry over from the previous row, and the cursor is closed at the end.
	 */
	public void convertToCategory(ArrayList<ObjCat> arrCat,Cursor c){
		if (arrCat == null || c == null)
			return;

		c.moveToFirst();

		int id = 0;
		int parent_id = 0;
		String voca_name = null;		
		String description = null;
		int status = 0;		
		String vietnamese = null;

		int idCol = 0;

		while (!c.isAfterLast()) {

			idCol = c.getColumnIndex("id");
			if (idCol >= 0)
				id = c.getInt(idCol);

			idCol = c.getColumnIndex("parent_id");
			if (idCol >= 0)
				parent_id = c.getInt(idCol);
			
			idCol = c.getColumnIndex("name");
			if (idCol >= 0)
				voca_name = c.getString(idCol);

			idCol = c.getColumnIndex("vietnamese");
			if (idCol >= 0)
				vietnamese = c.getString(idCol);
			
			idCol = c.getColumnIndex("description");
			if (idCol >= 0)
				description = c.getString(idCol);
			
			idCol = c.getColumnIndex("status");
			if (idCol >= 0)
				status = c.getInt(idCol);
						

			ObjCat cat = new ObjCat(id,parent_id,voca_name,vietnamese, description,status);
			
			arrCat.add(cat);
			
			c.moveToNext();
		}
		c.close();
	
	}
	
		
	/**
	 * delete all categories in the database
	 * reset counter
	 */
	public void deleteCategory() {

		// reset IDs
		String sql = "DELETE FROM sqlite_sequence WHERE name = " + "'"
				+ TABLE_CATEGORY + "'";
		// Clears the category counter entry in sqlite_sequence, then deletes all category rows.
		mSqlDatabase.execSQL(sql);
		
		mSqlDatabase.delete(TABLE_CATEGORY, null, null);
				
	}
	
	/**
	 * Create a new word. If the word is successfully created return the new rowId.</br>
	 * 
	 * @param objWord
	 *            the word object.<br>
       @param tlb name of table
	 * @return id or -1 if failed
	 * 
	 */

	public long insertWord(ObjWord objWord, String tlb) {
		// -1 only for a null word; the text fields are written exactly as held in objWord, with no
		// encryption applied in this method.
		long l = -1;

		if (objWord == null)
			return l;

		ContentValues args = new ContentValues();
		
		args.put("id", objWord.getId());
		args.put("word", objWord.getWord());
		args.put("pronun", objWord.getPronun());
		args.put("vietnamese", objWord.getVietnamese());
		args.put("description", objWord.getDescription());				
		// The Bitmap is turned into a byte array by LbBitmap before storage in the BLOB column.
		args.put("image_blob", LbBitmap.convertBitmapToByte(objWord.getImage()));		
		args.put("audio_blob", objWord.getAudio());	
		
		// The target table comes from tlb, so the same code fills word or myword.
		l = mSqlDatabase.insertOrThrow(tlb, null, args);		
		
		return l;

	}
	
	/**
	 * Create a new word. </br>
	 * 
	 * @param arrWord
	 *            the list word object.<br>
    @param tlb name of table           
	 * 
	 */

	public void insertWord(ArrayList<ObjWord> arrWord,String tlb) {
		if (arrWord == null) return;

		// One insert per element with no transaction; an exception stops the loop.
		for (ObjWord objWord : arrWord) {
			insertWord(objWord,tlb);
		}
	}
		
	
	/**
	 * update word
	 * @param tlb name of table
	 */
	public void updateWord(int id,String word,String tlb){

		// Changes only the word column of the row whose id matches, in the table named by tlb.
		ContentValues args = new ContentValues();

		args.put("word", word);
						
		mSqlDatabase.update(tlb, args,"id=" + id, null);
				
		
	}
	
	/**
	 * update word
	 * @param id
	 * @param word
	 * @param pronun
	 * @param vietnamese
	 * @param tlb name of table
	 */
	
	
	public void updateWord(int id,String word,String pronun,String vietnamese,String tlb){

		// Changes word, pronun and vietnamese together; columns not put here keep their values.
		ContentValues args = new ContentValues();

		args.put("word", word);
		args.put("pronun", pronun);
		args.put("vietnamese", vietnamese);
						
		mSqlDatabase.update(tlb, args,"id=" + id, null);
				
		
	}

	
	
	
	/**
	 * update image and audio for word
	 * 
	 * @param id
	 * @param image
	 * @param audio
	 */
	public void updateWord(int id,byte[] image, byte[] audio) {

		// Always writes to TABLE_WORD; a null array is stored as SQL NULL, which clears that blob.
		ContentValues args = new ContentValues();

		args.put("image_blob", image);
		args.put("audio_blob", audio);				
		mSqlDatabase.update(TABLE_WORD, args,"id=" + id, null);		
	}
	
	
	
	/***
	 * check whether this level still has words without audio_blob
	 * @param level_id
	 * @return
	 */
	public boolean isUpdateAudioBlob(int level_id) {
		// True when the level has at least one word whose audio_blob is NULL; only the count is
		// read.
		boolean res = false;

		Cursor c = mSqlDatabase.query(true, TABLE_WORD, new String[]{"id"}
									, "level_id=" + level_id + " AND audio_blob is null"
									, null, null, null, null, null);
		
		if(c != null && c.getCount() > 0) res = true;
		
		return res;
	}
	
	
	/**
	 * Finds the lowest level that still has a word missing its image or its audio blob.
	 */
	public int selectMinLevelId() {
		int res = 10;
		
		// MIN always yields exactly one row; it holds NULL when no word matches, and then the
		// fallback of 10 is kept.
		String sql = "SELECT MIN(level_id) FROM word WHERE image_blob is null OR audio_blob is null";
		
		Cursor c = mSqlDatabase.rawQuery(sql, null);
		
		c.moveToFirst();
		
		// The isNull check is needed because getInt on NULL returns 0, which would look like level
		// 0 instead of keeping the fallback.
		if(!c.isAfterLast() && !c.isNull(0)) {
			res = c.getInt(0);
		}
		
		c.close();
			
		return res;
	}
	


	/**
	 * delete the row by id
	 * 
	 * @param id
	 * @param tlb
	 * 
	 */
	public void deleteWord(int id,String tlb) {

		// Deletes only the row with this id in the table named by tlb.
		mSqlDatabase.delete(tlb, "id=" + id, null);

	}
	
	
	public void selectArrWord(ArrayList<ObjWord> arrWord, String tlb) {
		
		if (mSqlDatabase == null)	return;
		if (arrWord == null) return;	
		
		// All rows, highest id first; only four columns are fetched, so the resulting words have
		// no image or audio.
		Cursor c = mSqlDatabase.query(true, tlb, new String[] {"id","word","pronun","vietnamese"},
		         null, null, null, null, "id DESC", null);
		
		convertToObjWord(arrWord, c);
	}
	
	public void selectArrWord(ArrayList<ObjWord> arrWord, int level_id,int cat_id, String tlb) {
		
		if (mSqlDatabase == null)	return;
		if (arrWord == null) return;
		
		// Selects a window of three levels ending at level_id; for level_id 5 the query matches
		// levels 3, 4 and 5.
		int pre_level = level_id - 2;
		
		Cursor c;
		
		// A cat_id of zero or below means no category filter; a positive cat_id adds cat_id to the
		// where clause.
		if(cat_id <= 0) {		
			c = mSqlDatabase.query(true, tlb, new String[] {"id","word","pronun","vietnamese"},
			         "level_id <= " + level_id + " AND level_id >=" + pre_level, null, null, null, "word DESC", null);
		} else {
			c = mSqlDatabase.query(true, tlb, new String[] {"id","word","pronun", "vietnamese"},
					         "level_id <=" + level_id + " AND level_id >=" + pre_level + " AND cat_id=" + cat_id, null, null, null, "word DESC", null);
		}
		
		convertToObjWord(arrWord, c);
	}
	
	/**
	 * Fills the image and audio of the given word from the first row with the same id; on any
	 * exception the error is logged and the word is left as it was.
	 */
	public void selectWord(ObjWord word,String tlb) {
		
		if (word == null)	return;
				
		try {
			Cursor c = mSqlDatabase.query(true, tlb, null,
			         "id=" + word.getId(), null, null, null, null, null);
			
			ArrayList<ObjWord> arrWord = new ArrayList<ObjWord>();
			
			convertToObjWord(arrWord, c);
			
			if(arrWord.size() > 0) {
				word.setImage(arrWord.get(0).getImage());
				word.setAudio(arrWord.get(0).getAudio());
			}

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	
	}
	
	
	public void selectWord1(ObjWord word,String tlb) {
		
		if (word == null)	return;
				
		try {
			// The stored word column holds encrypted text, so the search term is encrypted first;
			// the equality match then only succeeds if encrypting the same text with the same key
			// always gives the same output.
			String word_encrypt = word.getWord();
			// The key must be built exactly as in convertToObjWord, or the lookup and the
			// decryption disagree.
			String diem = mContext.getString(R.string.ctcp) + "SECRET_PLACEHOLDER";
			LbEcrypt1 lbEcrypt = new LbEcrypt1(diem);
			word_encrypt = lbEcrypt.encrypt(word_encrypt);
			
			Cursor c = mSqlDatabase.query(true, tlb, null,
			         "word=?", new String[] {word_encrypt}, null, null, null, null);
			
			ArrayList<ObjWord> arrWord = new ArrayList<ObjWord>();
			
			convertToObjWord(arrWord, c);
			
			// Only the first matching row is used when several rows share the same encrypted word.
			if(arrWord.size() > 0) {
				word.setImage(arrWord.get(0).getImage());
				word.setAudio(arrWord.get(0).getAudio());
			}

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	
	}
	
	/**
	 * Get one page of words, LIMIT rows starting at begin_id.
	 * @param arrWord
	 * @param begin_id
	 * @param tlb
	 */
	public void selectArrWord(ArrayList<ObjWord> arrWord, int begin_id, String tlb) {
		
		if (mSqlDatabase == null)	return;
		if (arrWord == null) return;	
		
		// Offset begin_id and at most LIMIT rows, in descending id order; begin_id 0 gives the
		// first 20 rows.
		Cursor c = mSqlDatabase.query(true, tlb, new String[] {"id","word","pronun","vietnamese"},
		         null, null, null, null, "id DESC", begin_id+","+LIMIT);
		
		convertToObjWord(arrWord, c);
	}
	
	public void selectArrWord_AudioBlob(ArrayList<ObjWord> arrWord, int begin_id) {
		if (mSqlDatabase == null)	return;
		if (arrWord == null) return;	
		
		// Ascending id order with only id and the two blobs, read into words that keep raw image
		// bytes instead of a Bitmap.
		Cursor c = mSqlDatabase.query(true, TABLE_WORD, new String[] {"id", "image_blob", "audio_blob"},
		         null, null, null, null, "id ASC", begin_id+","+LIMIT);
		
		convertToObjWord_UpdateBlob(arrWord, c);
	}

	
	
	
	/**
	 * count the result
	 * @return
	 */
	public int countWord() {
		int count = 0;

		// Counts rows by fetching every id; distinct over the primary key keeps the count equal to
		// the row count.
		Cursor c = mSqlDatabase.query(true, TABLE_WORD, new String[] {"id"},
		         null, null, null, null, "id DESC", null);
		if (c != null)
			count = c.getCount();

		return count;
	}
	
	
	/**
	 * Reads only column 0 of each row as a string, so the cursor's first column must be the word
	 * text.
	 */
	public void convertToArrWord(ArrayList<String> arrWord,Cursor c){
		if (arrWord == null || c == null)
			return;

		c.moveToFirst();

		String word = null;

		while (!c.isAfterLast()) {


			word = c.getString(0);
			
			arrWord.add(word);
			
			c.moveToNext();
		}
		c.close();
	
	}
	
	/**
	 * Main reader for word rows: word, pronun and vietnamese are decrypted, the image blob is
	 * decoded to a Bitmap and the audio kept as bytes; columns missing from the cursor keep the
	 * previous row's value.
	 */
	public void convertToObjWord(ArrayList<ObjWord> arrWord,Cursor c){
		if (arrWord == null || c == null)
			return;

		c.moveToFirst();

		int id = 0;
		int cat_id = 0;
		int level_id = 0;
		int status = 0;
					
		String vietnamese = null;	
		String word = null;
		String pronun = null;
		byte[] image = null;
		byte[] audio = null;	

		int idCol = 0;
		// The decryption key is built once per call, before the loop, rather than once per row.
		String diem = mContext.getString(R.string.ctcp) + "SECRET_PLACEHOLDER";
		LbEcrypt1 lbEcrypt = new LbEcrypt1(diem);
		
		while (!c.isAfterLast()) {

			// The try is inside the loop, so a row whose decryption or decoding throws is logged
			// and skipped while later rows are still read.
			try {

				idCol = c.getColumnIndex("id");
				if (idCol >= 0)
					id = c.getInt(idCol);

				idCol = c.getColumnIndex("word");
				if (idCol >= 0) {
					String str = c.getString(idCol);
					word = lbEcrypt.decrypt(str);
				}

				
				idCol = c.getColumnIndex("pronun");
				if (idCol >= 0) {
					String str = c.getString(idCol);
					pronun = lbEcrypt.decrypt(str);
				}

				
				idCol = c.getColumnIndex("vietnamese");
				if (idCol >= 0) {
					String str = c.getString(idCol);
					vietnamese = lbEcrypt.decrypt(str);
				}
				
				Bitmap bm = null;
				
				idCol = c.getColumnIndex("image_blob");
				if (idCol >= 0) {
					image = c.getBlob(idCol);
					bm = LbBitmap.convertByteToBitmap(image);
				}

				
				idCol = c.getColumnIndex("audio_blob");
				if (idCol >= 0)
					audio = c.getBlob(idCol);
				
				
				idCol = c.getColumnIndex("cat_id");
				if (idCol >= 0)
					cat_id = c.getInt(idCol);
				
				
				idCol = c.getColumnIndex("level_id");
				if (idCol >= 0)
					level_id = c.getInt(idCol);

				
				idCol = c.getColumnIndex("status");
				if (idCol >= 0)
					status = c.getInt(idCol);

				
				
				// This ObjWord constructor takes a Bitmap for the image, unlike the byte-array one
				// used in convertToObjWord_UpdateBlob.
				ObjWord objWord = new ObjWord(id,word,pronun, vietnamese,bm,audio,cat_id,level_id,status);
				
				arrWord.add(objWord);

			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

			c.moveToNext();
		}
		c.close();
	
	}

	
	
	/**
	 * Reads only id and the two blobs and keeps the image as raw bytes; word, pronun and
	 * vietnamese stay null and cat_id, level_id and status stay 0 because they are never read.
	 */
	public void convertToObjWord_UpdateBlob(ArrayList<ObjWord> arrWord,Cursor c){
		if (arrWord == null || c == null)
			return;

		c.moveToFirst();

		int id = 0;
		int cat_id = 0;
		int level_id = 0;
		int status = 0;
					
		String vietnamese = null;	
		String word = null;
		String pronun = null;
		byte[] image = null;
		byte[] audio = null;	

		int idCol = 0;

		while (!c.isAfterLast()) {

			try {

				idCol = c.getColumnIndex("id");
				if (idCol >= 0)
					id = c.getInt(idCol);

				idCol = c.getColumnIndex("image_blob");
				if (idCol >= 0) {
					image = c.getBlob(idCol);
				}

				
				idCol = c.getColumnIndex("audio_blob");
				if (idCol >= 0)
					audio = c.getBlob(idCol);
				
				
				// A row whose blob read throws is logged and not added, and the loop moves on.
				ObjWord objWord = new ObjWord(id,word,pronun, vietnamese,image,audio,cat_id,level_id,status);				
				arrWord.add(objWord);

			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

			c.moveToNext();
		}
		c.close();
	
	}
	
	/**
	 * delete all words in the database
	 * reset counter
	 */
	public void deleteWord() {

		// reset IDs
		String sql = "DELETE FROM sqlite_sequence WHERE name = " + "'"
				+ TABLE_WORD + "'";
		// Clears the word counter entry in sqlite_sequence, then deletes every row of TABLE_WORD
		// only; myword is not touched.
		mSqlDatabase.execSQL(sql);
		
		mSqlDatabase.delete(TABLE_WORD, null, null);
				
	}
	
	/**
	 * check version of database
	 */
	public int checkVersion(){
		
		// -1 is returned when no database was opened.
		int res = -1;
		
		if (mSqlDatabase == null)	return res;
				
		// Selects the column named like the table, "version", ordered by id descending, so the
		// first row is the one with the highest id.
		Cursor c = mSqlDatabase.query(true, TABLE_VERSION, new String[]{TABLE_VERSION}, null, null, null, null,
				"id DESC", null);

		res = convertToIntVersion(c);			
		
		return res;
	}
	
	
	/**
	 * Reads column 0 of the first row, which with checkVersion's ordering is the newest version,
	 * and closes the cursor.
	 */
	public int convertToIntVersion(Cursor c){
		
		int res =-1;
		if (c == null)	return res;
		
		c.moveToFirst();
		
		res = c.getInt(0);
						
		c.close();
		
		return res;
		
	}
	
	
	
	
	
	
	
	
	/**
	 * This Class is a helper for the actual SQLite databaseStore.
	 * 
	 * */
	public class DataBaseHelper extends SQLiteOpenHelper {

		public DataBaseHelper(Context context) {
			// Reads the outer instance's DATABASE_NAME, so the helper has to be created after a
			// constructor has built the full path, as the constructors do.
			super(context, Sqlite.this.DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		/**
		 * Empty, so a file created by the helper gets no tables; the schema has to come from a
		 * file that already exists.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}
		
		/**
		 * Runs onCreate again when the database version is increased.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Because onCreate is empty, a raised DATABASE_VERSION leaves the existing tables
			// unchanged.
			if (oldVersion < newVersion) {
				onCreate(db);			
			}
		}
	}
}
