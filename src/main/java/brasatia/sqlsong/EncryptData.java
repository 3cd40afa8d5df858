/*
 * Starts a background thread that encrypts the word, pronun and vietnamese fields of the word
 * table in place. It reads pages through Sqlite.selectArrWord and writes each row back by id. The
 * key is built from a string resource plus a fixed suffix. Any exception ends the whole pass, and
 * rows after that point stay unencrypted.
 */
package brasatia.sqlsong;

import android.content.Context;
import android.util.Log;

import brasatia.lb.secure.LbEcrypt1;
import brasatia.obj.ObjWord;

import java.util.ArrayList;

import vn.com.brasatia.vocabulary.R;

public class EncryptData {
	private static final String tag=EncryptData.class.getName();
	public static void encrypt(final Context context) {
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				Log.e(tag,"Bat Dau Ma Hoa");
				Sqlite sql = new Sqlite(context,true);
				String diem = context.getString(R.string.ctcp) + "brasatia" + "!@#";
				LbEcrypt1 lbEncrypt = new LbEcrypt1(diem);
				try {
					int start = 0;
					ArrayList<ObjWord> arrWord = new ArrayList<ObjWord>();
					// start goes up by 20 each time, so the offsets are 0, 20, …, 4180, which is
					// 210 pages.
					while (start < 4200) {
						arrWord.clear();
						sql.selectArrWord(arrWord, start, Sqlite.TABLE_WORD);
			
						start += 20;
						for (ObjWord objWord : arrWord) {
							int id = objWord.getId();
							String word = objWord.getWord();
							Log.e(tag,"id="+id +" ; word="+word);
							// thuc hien ma hoa
							word = lbEncrypt.encrypt(word);
							String pronun = lbEncrypt.encrypt(objWord.getPronun());
							String vietnamese = lbEncrypt.encrypt(objWord.getVietnamese());
							// Each row is updated in place, so running this twice encrypts text
							// that is already encrypted.
							sql.updateWord(id, word, pronun, vietnamese,Sqlite.TABLE_WORD);
						}
					}
				} 
				catch (Exception ex) {
					Log.e(tag, ex.toString());
				}
				finally{
					Log.e(tag,"Da Hoan Tat");
				}
			}
		});
		thread.start();
	}
}
