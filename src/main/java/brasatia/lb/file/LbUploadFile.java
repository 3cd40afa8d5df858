/*
 * Posts a file's bytes, taken from a Bitmap or a local path, as a single multipart/form-data part
 * to the URL given at construction, and reports success as a boolean. Both entry points pass a
 * stream to upload. upload writes the part header, the bytes and the closing boundary, then reads
 * the status code.
 */
package brasatia.lb.file;

import android.graphics.Bitmap;
import android.util.Log;

import brasatia.lb.image.LbBitmap;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file as multipart/form-data (field "uploadedfile") to the given URL.
 */
public class LbUploadFile {
	private static final String tag = LbUploadFile.class.getName();
	private static final String BOUNDARY = "----LbUploadFileBoundary";
	private String mUrl;

	public LbUploadFile(String url) {
		mUrl = url;
	}

	public boolean uploadFile(Bitmap bitmap, String fileName) {
		return upload(new ByteArrayInputStream(LbBitmap.convertBitmapToByte(bitmap)), fileName);
	}

	public boolean uploadFile(String localPath, String fileName) {
		try {
			// A missing or unreadable file makes FileInputStream throw; this is logged and false
			// is returned.
			return upload(new FileInputStream(localPath), fileName);
		} catch (Exception e) {
			Log.e(tag, e.toString());
			return false;
		}
	}

	/**
	 * True only when the server answers HTTP 200.
	 */
	private boolean upload(InputStream data, String fileName) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			String head = "--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"uploadedfile\"; filename=\"" + fileName + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n";
			OutputStream out = conn.getOutputStream();
			out.write(head.getBytes("UTF-8"));
			// LbFile.copy closes data once it is written, so the stream needs no separate closing.
			LbFile.copy(data, out);
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			// Any other status, even another 2xx code, returns false.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			Log.e(tag, e.toString());
			return false;
		} finally {
			// The connection is released on every path, success or failure.
			if (conn != null)
				conn.disconnect();
		}
	}
}
