package brasatia.sqlsong;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import brasatia.lb.image.LbBitmap;
import brasatia.obj.ObjWord;

import java.util.ArrayList;

public class DicVocalbulary {
	private static final String tag=DicVocalbulary.class.getName();
	private Activity mActivity;
	public DicVocalbulary(Activity activity) {
		mActivity=activity;
	}
	/**
	 * Matching rows are appended and the list is not cleared, so calling this twice adds the rows
	 * again.
	 */
	public void selectVocalbulary(ArrayList<ObjWord> arrWord) {
		if (arrWord == null)
			return;
		Cursor c = null;
		try {
			Uri uri = Uri.parse("content://vn.perso.application10.vocalbulary/vocalbulary");
			// The cursor is closed below, so it is not left to the activity to manage.
			c = mActivity.getContentResolver().query(uri, null, null, null, null);
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					// getColumnIndex returns -1 for a missing column; the getter then throws, and
					// the catch below ends the whole read.
					int id = c.getInt(c.getColumnIndex("id"));
					String word = c.getString(c.getColumnIndex("word"));
					String pronun = c.getString(c.getColumnIndex("pronun"));
					String content = c.getString(c.getColumnIndex("content"));
					
					// Cắt bỏ những từ có kí tự phức tạp
					if (word.length() < 8 && !word.contains(" ") && !word.contains("-")) {
						ObjWord objWord = new ObjWord(id, word, pronun, content);
						arrWord.add(objWord);
					}
					c.moveToNext();
				}
			}
		} 
		catch (Exception ex) {
			Log.e(tag, ex.toString());
		} 
		finally {
			if (c != null) {
				c.close();
			}
		}
	}
	public void selectVoca_Dic(ObjWord objWord) {
		if (objWord == null)
			return;
		Cursor c = null;
		try {
			Uri uri = Uri.parse("content://vn.perso.application10.vocalbulary/vocabulary_content");
			// Each returned row overwrites audio and image, so when several rows come back the
			// last one wins.
			c = mActivity.getContentResolver().query(uri, null, objWord.getWord(), null,null);
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					byte[] audio = c.getBlob(c.getColumnIndex("audio"));
					byte[] image = c.getBlob(c.getColumnIndex("image"));
					objWord.setAudio(audio);
					objWord.setImage(LbBitmap.convertByteToBitmap(image));
					c.moveToNext();
				}
			}
		} 
		catch (Exception ex) {
			Log.e(tag, ex.toString());
		} 
		finally {
			if (c != null) {
				c.close();
			}
		}
	}
	/**
	 * Insert word to Vocalbulary
	 */
	public void insertVocalbulary(ObjWord objWord) {
		if (objWord == null)
			return;
		try {
			Uri uri = Uri.parse("content://vn.perso.application10.vocalbulary/vocalbulary");
			ContentValues values = new ContentValues();
			values.put(FieldName.WORD, objWord.getWord());
			values.put(FieldName.PRONUN, objWord.getPronun());
			// The Vietnamese text goes into the provider's "content" column, which
			// selectVocalbulary reads back as the content.
			values.put("content", objWord.getVietnamese());
			mActivity.getContentResolver().insert(uri, values);
		} 
		catch (Exception ex) {
			Log.e(tag, ex.toString());
		}
	}
	/**
	 * Delete word from database vocalbulary
	 */
	public void deleteVocalbulary(ObjWord objWord) {
		if (objWord == null)
			return;
		try {
			Uri uri = Uri.parse("content://vn.perso.application10.vocalbulary/vocalbulary");
			// The word is given as the selection string, with no selection arguments.
			mActivity.getContentResolver().delete(uri, objWord.getWord(), null);
		} 
		catch (Exception ex) {
			Log.e(tag, ex.toString());
		}
	}
}
