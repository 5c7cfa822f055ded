package tang.basic.common;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;
import android.util.Base64;

public class BitmapUtil {

	/** The bitmap as a PNG in Base64, as the avatar upload sends it. */
	public static String Bitmap2Bytes64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG ignores the quality; NO_WRAP keeps the Base64 on one line.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
