/*
 * Reports paths and the free and total space of the device data partition for a Context.
 * formatSize produces the size strings, and the double versions parse them back to megabytes,
 * which LbDownloadService compares with a file size.
 */
package brasatia.lb.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class LbPhone extends LbFile {

	private Context mContext = null;

	public LbPhone(Context context) {
		mContext = context;
	}

	public String getFilesPath() {
		String path = "";
		// A null Context gives an empty string instead of a path.
		if (mContext == null) {
			return path;
		}

		path = mContext.getFilesDir().getAbsolutePath();
		return path;
	}

	public String getAppPath() {
		String path = "";
		if (mContext == null) {
			return path;
		}

		path = mContext.getApplicationInfo().dataDir;

		return path;
	}

	public String getPath(String fileName) {
		return mContext.getFilesDir() + "/" + fileName;
	}

	public double getDoubleOfAvailableSize() {
		double dSize = 0;
		String sSize = getAvailableSize();

		try {
			// Example: "12.5 MB" gives 12.5 and "512 KB" gives 0.5; text that does not parse
			// leaves 0.
			if (sSize.contains("MB")) {
				sSize = sSize.replace("MB", "").trim();
				dSize = Double.valueOf(sSize);
			} else {
				sSize = sSize.replace("KB", "").trim();
				dSize = Double.valueOf(sSize) / 1024;
			}
		} catch (Exception ex) {
		}

		return dSize;
	}

	public double getDoubleOfTotalSize() {
		double dSize = 0;
		String sSize = getTotalSize();

		try {
			if (sSize.contains("MB")) {
				sSize = sSize.replace("MB", "").trim();
				dSize = Double.valueOf(sSize);
			} else {
				sSize = sSize.replace("KB", "").trim();
				dSize = Double.valueOf(sSize) / 1024;
			}
		} catch (Exception ex) {
		}

		return dSize;
	}

	@SuppressWarnings("deprecation")
	public String getAvailableSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Bytes are blocks times block size, computed as a long so large partitions do not
		// overflow.
		return formatSize(availableBlocks * blockSize);
	}

	@SuppressWarnings("deprecation")
	public String getTotalSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Uses the block count of the whole partition rather than only the available blocks.
		return formatSize(totalBlocks * blockSize);
	}

}
