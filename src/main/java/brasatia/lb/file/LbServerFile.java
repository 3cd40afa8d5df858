package brasatia.lb.file;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class LbServerFile {

	/** Tag name */
	private static final String tag = LbServerFile.class.getName();
	
	/**
	 * Get size of file
	 *
	 * @param file_url the url of file
	 * @return the size value
	 */
	public int checkSize(String file_url) {
		int file_size = 0;
		try {
			URL url = new URL(file_url);
			URLConnection urlConnection = url.openConnection();
			urlConnection.connect();
			// getContentLength gives -1 when the length is unknown or exceeds int range. Any
			// failure before this line leaves the result at 0.
			file_size = urlConnection.getContentLength();
		} catch (Exception ex) {
		}
		return file_size;
	}
	
	/**
	 * Read text file by url with utf8
	 * 
	 * @param url
	 *            : url of contenxt
	 * @return : content of text file
	 */
	public String readTextFile(String url) {
		URL mUrl;
		String result = "";

		try {
			mUrl = new URL(url);

			BufferedReader bReader;
				bReader = new BufferedReader(new InputStreamReader(mUrl.openStream(), "UTF-8"));
			
			// Lines are trimmed and joined with no separator, so line breaks and leading or
			// trailing whitespace are lost.
			while (true) {
				String string = bReader.readLine();
				if (string == null)
					break;
				string = string.trim();
				result += string;
			}

			bReader.close();

		} catch (MalformedURLException e) {
		} catch (IOException ioe) {
			Log.e(tag + ":readTextByUrlUnicode", ioe.toString());
		}
		// On failure, the text read so far is returned, or "" if nothing was read. A malformed URL
		// is not logged.
		return result;
	}	
}
