/*
 * Converts between a Bitmap and a PNG byte array, the form used where images are kept as blobs.
 */
package brasatia.lb.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class LbBitmap {

	public static byte[] convertBitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	/**
	 * Returns null for a null or empty blob.
	 */
	public static Bitmap convertByteToBitmap(byte[] data) {
		if (data == null || data.length == 0)
			return null;
		// Also returns null when the bytes are not an image that BitmapFactory can decode.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
