package brasatia.lb.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import brasatia.lb.obj.ObjAdvertiser;
import brasatia.lb.obj.ObjApp;
import brasatia.lb.server.FieldName;

import java.util.ArrayList;

/**
 * Wraps one writable database opened in the constructor; callers must call close(). Both tables
 * share the same column layout.
 */
public class Sqlite extends FieldName{
	public static String DATABASE_NAME = "perso_extension";
	private static final int DATABASE_VERSION = 1;
	public static final String TABLE_APPS = "apps";
	public static final String TABLE_ADVERTISER = "advertiser";
	private Context mContext;
	/**
	 * Flag checked by the cursor conversion loops; they stop when it is false.
	 */
	private boolean _Runing = true;
	/**
	 * SQL create table for apps.
	 */
	public static final String CREATE_TABLE_APPS = "create table apps(id integer primary key autoincrement,  name text, description text, content text, package text, image text, price text, url text, type interger, status interger);";
	/**
	 * SQL create table for advertiser
	 */
	public static final String CREATE_TABLE_ADVERTISER = "create table advertiser(id integer primary key autoincrement,  name text, description text, content text, package text, image text, price text, url text, type interger, status interger);";
	
	private DataBaseHelper sqlitehelper;
	private SQLiteDatabase mSqlDatabase;
	
	/**
	 * DataBaseHelper for create file database process
	 */
	public class DataBaseHelper extends SQLiteOpenHelper
	{
		public DataBaseHelper(Context context) {
			// The file name is read from the static DATABASE_NAME at this moment. Changing that
			// field later does not reopen an existing helper.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_APPS);
			db.execSQL(CREATE_TABLE_ADVERTISER);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version bump drops both tables and recreates them empty, so all stored rows are
			// lost.
			if(oldVersion < newVersion) {
				db.execSQL("DROP TABLE IF EXISTS "+TABLE_APPS);
				db.execSQL("DROP TABLE IF EXISTS "+TABLE_ADVERTISER);
				onCreate(db);
			}
		}
	}
	
	/**
	 * DataBase construction method that will open the database
	 */
	public Sqlite(Context context) {
		try {
			mContext = context;
			// This overwrites the static name for every later helper, including ones built by the
			// two-argument constructor.
			DATABASE_NAME = "perso_dictionary";
			sqlitehelper = new DataBaseHelper(mContext);
			mSqlDatabase = sqlitehelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			this.close();
		}
	}

	/**
	 * The database argument is not read; the file opened is whatever DATABASE_NAME holds now.
	 */
	public Sqlite(Context context, String database) {
		mContext = context;
		sqlitehelper = new DataBaseHelper(mContext);
		mSqlDatabase = sqlitehelper.getWritableDatabase();
	}

	/**
	 * This method will close the connection of the DB
	 */
	public void close() {
		// Does nothing if the open failed or the database is already closed, so repeated calls are
		// harmless.
		if (mSqlDatabase != null && mSqlDatabase.isOpen()) {
			mSqlDatabase.close();
		}
	}
	/**
	 * This method for get table names in database
	 * @return table names
	 */
	public Cursor getTableNames() {
		// In LIKE, '_' matches any single character and ASCII matching ignores case. 'PR_%'
		// therefore also matches names such as 'pr1x'.
		String mySql = " SELECT name FROM sqlite_master " 
				+ " WHERE type='table' AND name LIKE 'PR_%' ";
				return mSqlDatabase.rawQuery(mySql, null);
	}
	/**
	 * This method for inset a record information
	 * @param tableName Name of table
	 * @param values Content values
	 * @return row id of the inserted record
	 */
	public long insert(String tableName, ContentValues values) {
		// Throws SQLException on a constraint failure instead of returning -1.
		return  mSqlDatabase.insertOrThrow(tableName, null, values);
	}

	/**
	 * This method will select the table data infirmation with tableName
	 */
	public Cursor select(String tableName) {
		// Returns all rows in ascending id order. Since id is a unique primary key, the distinct
		// flag never removes a row.
		Cursor cursor = mSqlDatabase.query(true, tableName,null,null, null, null,
				null, "id ASC", null);
		return cursor;
	}
	/**
	 * Deletes all rows of a table and resets its autoincrement sequence
	 * @param tableName
	 * @return number of deleted rows
	 */
	public int delete(String tableName) {
		String sql = "DELETE FROM sqlite_sequence WHERE name = ?";
	    mSqlDatabase.execSQL(sql, new Object[] { tableName });
	    return mSqlDatabase.delete(tableName, null, null);
	}
	
	/**
	 * This method will run the SQL script sent to the parameter
	 */
	public Cursor query(String query,String[] selectionArgs) {
		Cursor cursor = null;
		// selectionArgs bind the '?' placeholders in order. The caller owns the returned cursor
		// and must close it.
		cursor = mSqlDatabase.rawQuery(query, selectionArgs);
		return cursor;
	}
	/**
	 * Reads the rows of the cursor into the apps list and closes the cursor.
	 */
	public void convertApps(ArrayList<ObjApp> apps, Cursor cursor) {
		if(apps == null || cursor == null) return;
		// On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is skipped but
		// the cursor is still closed.
		cursor.moveToFirst();
		// Rows are appended without clearing the list. If setRuning(false) stops the loop, the
		// rows read so far stay in the list.
		while (!cursor.isAfterLast() && isRuning()) {
			ObjApp objApp = new ObjApp();
			// getColumnIndex returns -1 for a column missing from the result, so that field keeps
			// the ObjApp default.
			int index = cursor.getColumnIndex("id");
			if(index >= 0)
			{
				int id = cursor.getInt(index);
				objApp.setId(id);
			}
			index = cursor.getColumnIndex("name");
			if(index >= 0)
			{
				String name = cursor.getString(index);
				objApp.setName(name);
			}
			index = cursor.getColumnIndex("description");
			if(index >= 0)
			{
				String description = cursor.getString(index);
				objApp.setDescription(description);
			}
			index = cursor.getColumnIndex("content");
			if(index >= 0)
			{
				String content = cursor.getString(index);
				objApp.setContent(content);
			}
			index = cursor.getColumnIndex("package");
			if(index >= 0)
			{
				String packageName = cursor.getString(index);
				objApp.setPackageName(packageName);
			}
			
			index = cursor.getColumnIndex("image");
			if(index >= 0)
			{
				String image = cursor.getString(index);
				objApp.setImage(image);
			}
			index = cursor.getColumnIndex("price");
			if(index >= 0)
			{
				// The price column is declared text, so getInt relies on SQLite's text-to-integer
				// conversion. convertAvertiser reads the same column as a string.
				int price = cursor.getInt(index);
				objApp.setPrice(price);
			}
			index = cursor.getColumnIndex("url");
			if(index >= 0)
			{
				String url = cursor.getString(index);
				objApp.setUrl(url);
			}
			index = cursor.getColumnIndex("type");
			if(index >= 0)
			{
				int type = cursor.getInt(index);
				objApp.setType(type);
			}
			index = cursor.getColumnIndex("status");
			if(index >= 0)
			{
				int status = cursor.getInt(index);
				objApp.setStatus(status);
			}
			apps.add(objApp);
			cursor.moveToNext();
		}
		// The cursor is closed here even after an early stop, so callers must not reuse it.
		cursor.close();
		return;
	}
	public void convertAvertiser(ArrayList<ObjAdvertiser> advs, Cursor cursor) {
		if(advs == null || cursor == null) return;
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && isRuning()) {
			ObjAdvertiser objAdv = new ObjAdvertiser();
			int index = cursor.getColumnIndex("id");
			if(index >= 0)
			{
				int id = cursor.getInt(index);
				objAdv.setId(id);
			}
			index = cursor.getColumnIndex("name");
			if(index >= 0)
			{
				String name = cursor.getString(index);
				objAdv.setName(name);
			}
			index = cursor.getColumnIndex("description");
			if(index >= 0)
			{
				String description = cursor.getString(index);
				objAdv.setDescription(description);
			}
			index = cursor.getColumnIndex("package");
			if(index >= 0)
			{
				String packageName = cursor.getString(index);
				objAdv.setPackageName(packageName);
			}
			index = cursor.getColumnIndex("image");
			if(index >= 0)
			{
				String image = cursor.getString(index);
				objAdv.setImage(image);
			}
			index = cursor.getColumnIndex("price");
			if(index >= 0)
			{
				String price = cursor.getString(index);
				objAdv.setPrice(price);
			}
			index = cursor.getColumnIndex("url");
			if(index >= 0)
			{
				String url = cursor.getString(index);
				objAdv.setUrl(url);
			}
			index = cursor.getColumnIndex("type");
			if(index >= 0)
			{
				int type = cursor.getInt(index);
				objAdv.setType(type);
			}
			index = cursor.getColumnIndex("status");
			if(index >= 0)
			{
				int status = cursor.getInt(index);
				objAdv.setStatus(status);
			}
			advs.add(objAdv);
			cursor.moveToNext();
		}
		cursor.close();
		return;
	}
	/**
	 * Updates the record with the given id.
	 * @param tableName
	 * @param id
	 * @param value
	 * @return number of updated rows
	 */
	public int update(String tableName,int id, ContentValues value ) {
		// The id is an int, so the where clause is always a plain number. An id with no matching
		// row updates nothing and returns 0.
		return mSqlDatabase.update(tableName, value, "id="+id, null);
	}
	/**
	 * Returns whether cursor conversion may keep running.
	 * @return Runing state.
	 */
	public boolean isRuning() {
		return _Runing;
	}
	/**
	 * Sets whether cursor conversion may keep running.
	 * @param runing
	 */
	public void setRuning(boolean runing) {
		this._Runing = runing;
	}
}
