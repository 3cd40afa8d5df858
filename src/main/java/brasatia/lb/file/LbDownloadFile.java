package brasatia.lb.file;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class LbDownloadFile {
	/**
	 * Static and shared: setting it to false stops the read loop of every download running through
	 * this class.
	 */
	public static boolean isRunning = true;
	
	public static void download(String folderPath, String fileName, String url) {
		try {
			// Writing to a temp_ name keeps the final name free of a half-written file: it is
			// replaced only when the whole file was read, and a download stopped by isRunning
			// removes its temp file instead.
			String tempFile = folderPath + "/" + "temp_" + fileName;
			String originalFile = folderPath + "/" + fileName;
			
			URL url_tmp;
			url_tmp = new URL(url);
			URLConnection conection;
			conection = url_tmp.openConnection();
			conection.connect();
			conection.setConnectTimeout(600000);
			int lenghtOfFile = conection.getContentLength();
			InputStream isInputStream = new BufferedInputStream(url_tmp.openStream());
			OutputStream isOutputStream = new FileOutputStream(tempFile);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			int curProgess = 0;
			
			while (isRunning == true && (count = isInputStream.read(data)) != -1) {
				total += count;
				int progess = (int) ((total * 100) / lenghtOfFile);
				if (progess != curProgess) {
					curProgess = progess;
				}
				isOutputStream.write(data, 0, count);
			}

			isOutputStream.flush();
			isOutputStream.close();
			isInputStream.close();
			
			LbFile fileCommon = new LbFile();
			if (isRunning) fileCommon.renameFile(tempFile, originalFile);
			else fileCommon.deleteFile(tempFile);
		} catch (Exception e) {}
	}
}
