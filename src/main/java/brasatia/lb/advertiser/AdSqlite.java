/*
 * Keeps ads in a local SQLite table, one row per ad keyed by its id, using the column-name
 * constants inherited from AdCommon. The constructor opens the database for writing. insert writes
 * or replaces rows, select reads the rows of one display code back into ObjAd objects, and
 * deleteAll empties the table. The open handle is held until close().
 */
package brasatia.lb.advertiser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Local cache of the ads that AdPhp fetched; callers must call close().
 */
public class AdSqlite extends AdCommon {
	private static final String DATABASE_NAME = "perso_ads";
	private static final String TABLE_ADS = "ads";
	/**
	 * Column names here must match the AdCommon constants used by insert and select; id is the
	 * primary key that insert's replace policy acts on.
	 */
	private static final String CREATE_TABLE_ADS = "create table ads(id integer primary key, name text, description text, content text, package text, image text, url text, display integer, price integer, status integer);";
	private SQLiteDatabase mSqlDatabase;

	private static class DataBaseHelper extends SQLiteOpenHelper {
		public DataBaseHelper(Context context) {
			// Schema version 1: onCreate builds the table on first open, and onUpgrade does
			// nothing.
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_ADS);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public AdSqlite(Context context) {
		mSqlDatabase = new DataBaseHelper(context).getWritableDatabase();
	}

	public void deleteAll() {
		mSqlDatabase.delete(TABLE_ADS, null, null);
	}

	public void insert(ArrayList<ObjAd> arrAds) {
		for (ObjAd objAd : arrAds) {
			ContentValues values = new ContentValues();
			values.put(ID, objAd.getId());
			values.put(NAME, objAd.getName());
			values.put(DESCRIPTION, objAd.getDescription());
			values.put(CONTENT, objAd.getContent());
			values.put(PACKAGE, objAd.getPackage());
			values.put(IMAGE, objAd.getImage());
			values.put(URL, objAd.getUrl());
			values.put(DISPLAY, objAd.getDisplay());
			values.put(PRICE, objAd.getPrice());
			values.put(STATUS, objAd.getStatus());
			// With CONFLICT_REPLACE, an ad whose id is already stored overwrites the old row, so
			// inserting a fetched list again updates it instead of failing or duplicating.
			mSqlDatabase.insertWithOnConflict(TABLE_ADS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	// display: one of AdCommon's DISPLAY_ codes.
	public void select(ArrayList<ObjAd> arrAds, int display) {
		// Results are appended to arrAds without clearing it; when no rows match, the list is left
		// unchanged.
		Cursor cursor = mSqlDatabase.query(TABLE_ADS, null, DISPLAY + "=?", new String[] { String.valueOf(display) }, null, null, null);
		while (cursor.moveToNext()) {
			ObjAd objAd = new ObjAd();
			objAd.setId(cursor.getInt(cursor.getColumnIndex(ID)));
			objAd.setName(cursor.getString(cursor.getColumnIndex(NAME)));
			objAd.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
			objAd.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
			objAd.setPackage(cursor.getString(cursor.getColumnIndex(PACKAGE)));
			objAd.setImage(cursor.getString(cursor.getColumnIndex(IMAGE)));
			objAd.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
			objAd.setDisplay(cursor.getInt(cursor.getColumnIndex(DISPLAY)));
			objAd.setPrice(cursor.getInt(cursor.getColumnIndex(PRICE)));
			objAd.setStatus(cursor.getInt(cursor.getColumnIndex(STATUS)));
			arrAds.add(objAd);
		}
		cursor.close();
	}

	public void close() {
		mSqlDatabase.close();
	}
}
