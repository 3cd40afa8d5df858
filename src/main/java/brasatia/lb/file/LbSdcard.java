package brasatia.lb.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import brasatia.lb.obj.ObjFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 
 * LB Library SDcard 
 *
 */
public class LbSdcard extends LbFile {

	/**
	 * Result codes returned by createFolder.
	 */
	public static short SDCARD_UNMOUNTED = -1;
	public static short PROBLEM_CREATEFILE = 0;
	public static short CREATEFILE_SUCCESS = 1;
	
	protected Context mContext;

	public LbSdcard() {
		
	}
	
	public LbSdcard(Context context) {
		mContext = context;
	}
	
	/**
	 * Return whether or not an sdcard is present
	 * @return Return true if sdcard is present
	 */
	public boolean isPresent() {
		// Only MEDIA_MOUNTED counts. A read-only mount reports a different state, so this returns
		// false for it.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Get double of available size of sdcard
	 * 
	 * @return double of available size
	 */
	public double getDoubleOfAvailableSize() {
		// The result is in MB. A string with "MB" is parsed as it is. Anything else is taken as KB
		// and divided by 1024, so "512 KB" gives 0.5. A string that does not parse gives 0.
		double dSize = 0;
		String strSize = getAvailableSize();
		try {
			if (strSize.contains("MB")) {
				strSize = strSize.replace("MB", "").trim();
				dSize = Double.valueOf(strSize);
			} else {
				strSize = strSize.replace("KB", "").trim();
				dSize = Double.valueOf(strSize) / 1024f;
			}
		} catch (Exception ex) {
		}
		return dSize;
	}
	
	/**
	 * Get double of total size of sdcard
	 * 
	 * @return double of total size
	 */
	public double getDoubleOfTotalSize() {
		// This uses the same parsing as getDoubleOfAvailableSize, applied to getTotalSize.
		double dSize = 0;
		String strSize = getTotalSize();
		try {
			if (strSize.contains("MB")) {
				strSize = strSize.replace("MB", "").trim();
				dSize = Double.valueOf(strSize);
			} else {
				strSize = strSize.replace("KB", "").trim();
				dSize = Double.valueOf(strSize) / 1024f;
			}
		} catch (Exception ex) {
		}
		return dSize;
	}

	/** 
	 * Get MB file size
	 * 
	 * @param targetFile the target file
	 * @return the size in MB, or -1 if the file does not exist
	 */
	public long getMBFileSize(File targetFile) {
		if (targetFile.exists()) {
			// Integer division truncates. A 1.5 MB file gives 1, and any file under 1 MB gives 0,
			// which is distinct from -1 for a missing file.
			return targetFile.length() / (1024 * 1024);
		}
		return -1;
	}

	/**
	 * Get available size of sdcard
	 * 
	 * @return the information of available size
	 */	
	public String getAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both counts are long, so the product stays exact past int range. For example, 1,000,000
		// blocks of 4096 bytes is 4,096,000,000 bytes.
		return formatSize(availableBlocks * blockSize);
	}

	/**
	 * Get total size of sdcard
	 * 
	 * @return the information of total size
	 */
	public String getTotalSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return formatSize(totalBlocks * blockSize);
	}

	/**
	 * Create folder
	 * 
	 * @param folderName the folder name
	 * @return SDCARD_UNMOUNTED if the sdcard is unmounted
		CREATEFILE_SUCCESS if create file success, 
		PROBLEM_CREATEFILE if create file problem
	 */
	public short createFolder(String folderName) {
		short type = CREATEFILE_SUCCESS;
		
		File targetFolder = new File(Environment.getExternalStorageDirectory(), folderName);
		// An existing folder also counts as CREATEFILE_SUCCESS. mkdirs is only tried when the
		// folder is missing.
		if (isPresent()) {
			if (!(targetFolder.exists())) {
				if (!targetFolder.mkdirs()) {
					type = PROBLEM_CREATEFILE;
				}
			}
		} else {
			type = SDCARD_UNMOUNTED;
		}
		
		return type;
	}
	
	/**
	 * Get path
	 * 
	 * @param folderName the folder name
	 * @return the full path of folder name
	 */	
	public String getPath(String folderName) {
		// This only joins the parts with "/". The folder does not have to exist.
		return Environment.getExternalStorageDirectory() + "/" + folderName;
	}

	/**
	 * List all files
	 * 
	 * @param arrFiles the array files
	 * @param pathFolder the path file name
	 */	
	public void listFiles(ArrayList<ObjFile> arrFiles, String pathFolder) {
		if (arrFiles != null) {
			File folder = new File(pathFolder);
			// pathFolder must end with "/", because names are appended to it without a separator.
			// A missing or unreadable folder adds nothing.
			String[] strFiles = folder.list();
			for (int i = 0; strFiles != null && i < strFiles.length; i++) {
				String name = strFiles[i];
				// The .android_secure entry is skipped, compared without regard to case.
				if (name.compareToIgnoreCase(".android_secure") != 0) {
					String path = pathFolder + name;
					File item = new File(path);
					ObjFile objFile = new ObjFile();
					objFile.setName(name);
					if (item.isDirectory()) {
						objFile.setDirectory(true);
					} else {
						objFile.setDirectory(false);
					}
					// Entries are appended to the list; it is not cleared first.
					arrFiles.add(objFile);
				}
			}

		}
	}

	/**
	 * Create name of next file
	 * 
	 * @param pathFolder the path file name
	 * @param name the file name
	 * @param ext the extension of file
	 * @return the full path name
	 */
	public String makeNextFile(String pathFolder, String name, String ext) {
		// Numbers are taken from every file in the folder, whatever its prefix.
		ArrayList<ObjFile> arrfiles = new ArrayList<ObjFile>();
		listFiles(arrfiles, pathFolder);
		return makeFileName(arrfiles, name, ext);

	}

	/**
	 * Create name of file
	 * 
	 * @param arrFiles the array files
	 * @param name the file name 
	 * @param ext the extension of file
	 * @return the new full file name
	 */	
	public String makeFileName(ArrayList<ObjFile> arrFiles, String name, String ext) {
		String strNumber = "";
		String newFileName = "";

		if (arrFiles != null) {
			ArrayList<Integer> arrCount = new ArrayList<Integer>();

			for (int i = 0; i < arrFiles.size(); i++) {
				ObjFile objFile = arrFiles.get(i);
				strNumber = objFile.getName();
				// Only names holding a "-" followed by digits up to the first ".", as in
				// "photo-000000003.jpg", are counted; other files and folders are skipped.
				try {
					strNumber = strNumber.split("-")[1];
					strNumber = strNumber.split("\\.")[0];
					int countTemp = Integer.valueOf(strNumber);
					arrCount.add(countTemp);
				} catch (Exception ex) {
				}
			}

			Collections.sort(arrCount);

			// This picks the smallest number from 1 up that is missing from the sorted run. For
			// example, 1, 2, 4 gives 3, and an empty list gives 1.
			int count = 1;
			for (int i = 0; i < arrCount.size(); i++) {
				if (count == arrCount.get(i)) {
					count += 1;
				} else {
					break;
				}
			}

			// The number is zero-padded to nine digits, so 42 becomes "000000042".
			if (count < 10) {
				strNumber = "00000000" + String.valueOf(count);
			} else if (count >= 10 && count < 100) {
				strNumber = "0000000" + String.valueOf(count);
			} else if (count >= 100 && count < 1000) {
				strNumber = "000000" + String.valueOf(count);
			} else if (count >= 1000 && count < 10000) {
				strNumber = "00000" + String.valueOf(count);
			} else if (count >= 10000 && count < 100000) {
				strNumber = "0000" + String.valueOf(count);
			} else if (count >= 100000 && count < 1000000) {
				strNumber = "000" + String.valueOf(count);
			} else if (count >= 1000000 && count < 10000000) {
				strNumber = "00" + String.valueOf(count);
			} else if (count >= 10000000 && count < 100000000) {
				strNumber = "0" + String.valueOf(count);
			}

			// Only the bare file name is returned, not a path.
			newFileName = name + "-" + strNumber + "." + ext;

		} else {
			newFileName = name + "-" + "000000001" + "." + ext;
		}
		return newFileName;
	}

	/**
	 * Get name of all files
	 * 
	 * @param arrFiles the array files
	 * @param path the path name
	 */	
	public void getFiles(ArrayList<String> arrFiles, String path) {
		if (arrFiles != null) {
			File home = new File(path);
			if (home != null) {
				// listFiles returns null when path is not a readable directory, and nothing is
				// added in that case.
				File[] listFiles = home.listFiles();
				if ((listFiles != null) && (listFiles.length > 0)) {
					for (File file : listFiles) {
						arrFiles.add(file.getName());
					}
				}
			}
		}
	}

}
