package brasatia.lb.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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
		Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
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
