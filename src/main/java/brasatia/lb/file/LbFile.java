package brasatia.lb.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers on full paths, shared by LbSdcard and LbPhone.
 */
public class LbFile {

	public LbFile() {

	}

	public boolean isExistingFile(String path) {
		return new File(path).exists();
	}

	public boolean deleteFile(String path) {
		return new File(path).delete();
	}

	public boolean renameFile(String from, String to) {
		return new File(from).renameTo(new File(to));
	}

	public void copy(String from, String to) throws IOException {
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		try {
			copy(in, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Writes all of in to out, then closes in.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
		} finally {
			in.close();
		}
	}

	/**
	 * Gives "<n> MB" from 1 MB up, otherwise "<n> KB", always with a '.' decimal.
	 */
	public String formatSize(long size) {
		if (size >= 1024 * 1024) {
			return String.format(Locale.US, "%.2f MB", size / (1024.0 * 1024.0));
		}
		return String.format(Locale.US, "%.2f KB", size / 1024.0);
	}
}
