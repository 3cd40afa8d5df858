/*
 * Resolves storage folders and reads semicolon-separated word lists from text files. The folder
 * getters use a path under the card when isPresent() reports true, and otherwise fall back to the
 * phone's files path from LbPhone. The four getWordFromText variants share one pattern: open the
 * file, read only its first line, split it on ";" and either append the pieces to the caller's
 * collection or return them, logging any exception and closing the reader in finally.
 */
package brasatia.file;

import android.content.Context;
import android.util.Log;

import brasatia.lb.file.LbPhone;
import brasatia.lb.file.LbSdcard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public class Sdcard extends LbSdcard {
	private static final String tag = Sdcard.class.getCanonicalName();

	public Sdcard() {
		super();
	}

	public Sdcard(Context mContext) {
		super(mContext);
	}

	public String getAppFolder() {
		String pathAppFolder = "";
		if (isPresent()) {
			// Only the folder name passed to getPath differs from getDicFolder; both fall back to
			// the same phone path, so without a card the two folders coincide.
			pathAppFolder = getPath("TuMoi_Gulu");
		} else {
			pathAppFolder = new LbPhone(mContext).getFilesPath();
		}
		return pathAppFolder;
	}

	public String getDicFolder() {
		String pathDicFolder = "";
		if (isPresent()) {
			pathDicFolder = getPath("perso_dictionary");
		} else {
			pathDicFolder = new LbPhone(mContext).getFilesPath();
		}
		return pathDicFolder;
	}

	/**
	 * A LinkedHashSet drops words already present and keeps first-seen order; a null set returns
	 * before the file is opened.
	 */
	public void getWordFromText(LinkedHashSet<String> arrWord, String pathFile) {
		if (arrWord == null) {
			return;
		}
		BufferedReader input = null;
		try {
			File file = new File(pathFile);
			input = new BufferedReader(new FileReader(file));
			String line = input.readLine();
			if (line != null) {
				// String.split discards trailing empty strings, so "cat;dog;" adds two words,
				// while an empty piece in the middle, as in "cat;;dog", is kept.
				arrWord.addAll(Arrays.asList(line.split(";")));
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
	}

	public void getWordFromText(ArrayList<String> arrWord, String pathFile) {
		if (arrWord == null) {
			return;
		}
		BufferedReader input = null;
		try {
			File file = new File(pathFile);
			input = new BufferedReader(new FileReader(file));
			String line = input.readLine();
			if (line != null) {
				arrWord.addAll(Arrays.asList(line.split(";")));
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
	}

	public void getWordFromText(LinkedList<String> arrWord, String pathFile) {
		if (arrWord == null) {
			return;
		}

		BufferedReader input = null;
		try {
			File file = new File(pathFile);
			input = new BufferedReader(new FileReader(file));
			String line = input.readLine();
			if (line != null) {
				arrWord.addAll(Arrays.asList(line.split(";")));
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
	}

	/**
	 * Returns null when the file cannot be opened or read or has no first line, since rs is never
	 * reassigned.
	 */
	public String[] getWordFromText(String pathFile) {
		String[] rs = null;
		BufferedReader input = null;
		try {
			File file = new File(pathFile);
			input = new BufferedReader(new FileReader(file));
			String line = input.readLine();
			if (line != null) {
				return line.split(";");
			}
		} catch (Exception e) {
			Log.e(tag, e.toString());
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
		return rs;
	}
}
