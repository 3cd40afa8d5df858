package brasatia.lb.http;

import android.util.Log;

import brasatia.lb.file.LbFile;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests that return the trimmed body, or the text "null" on any failure.
 */
public class LbHttp {
	private static final String tag = LbHttp.class.getName();

	public static String httpGET_UTF8(String url) {
		return httpGET(url, "UTF-8");
	}

	public static String httpGET_ASCI(String url) {
		return httpGET(url, "US-ASCII");
	}

	private static String httpGET(String url, String charset) {
		HttpURLConnection conn = null;
		try {
			// openConnection honours the JVM proxy settings.
			conn = (HttpURLConnection) new URL(url).openConnection();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			LbFile.copy(conn.getInputStream(), body);
			return new String(body.toByteArray(), charset).trim();
		} catch (Exception e) {
			Log.e(tag, e.toString());
			return "null";
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
