/*
 * fromCamera and fromAlbum start the picker on the host activity. That activity's result handler
 * passes the returned intent to getDataFromCamera or getDataFromAlbum. These forward the thumbnail
 * Bitmap or the content Uri to CropImageActivity. The cropped picture that comes back is written
 * out with savePhoto.
 */
package tang.basic.camerahead.corp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo from the camera (result 2107) or the album (2106) to the crop screen (2108), and
 * saves the cropped picture.
 */
public class CropHelper {
	private final Activity mActivity;

	public CropHelper(Activity activity, String path) {
		mActivity = activity;
	}

	void fromCamera() {
		mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2107);
	}

	void fromAlbum() {
		mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 2106);
	}

	public void getDataFromCamera(Intent data) {
		// The capture intent carries no output Uri, so the result holds only a small "data"
		// thumbnail; a cancelled capture gives a null intent and nothing happens.
		Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
		if (photo != null) {
			crop(new Intent().putExtra("data", photo));
		}
	}

	public void getDataFromAlbum(Intent data) {
		// The album result is a content Uri, which CropImageActivity decodes itself.
		if (data != null && data.getData() != null) {
			crop(new Intent().setData(data.getData()));
		}
	}

	private void crop(Intent intent) {
		mActivity.startActivityForResult(intent.setClass(mActivity, CropImageActivity.class), 2108);
	}

	public void savePhoto(Intent data, String path) {
		// Expects the intent CropImageActivity returns on save, whose "data" is the SIZE-square
		// bitmap; it is written as PNG at path, and a write error is only logged.
		Bitmap bitmap = data.getParcelableExtra("data");
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Log.e("CropHelper", "savePhoto", e);
		}
	}
}
