/*
 * Turns an encoded image held in a byte array into an Android Bitmap by wrapping the bytes in an
 * in-memory stream and handing it to BitmapFactory.
 */
package brasatia.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;

public class LoadImageFromBlob {
	   public static Bitmap blobToBitmap(byte[] bm){
	        ByteArrayInputStream   imageStream = new ByteArrayInputStream(bm);
	        Bitmap imageBitmap = BitmapFactory.decodeStream(imageStream);
	        return imageBitmap;
	    }
}
