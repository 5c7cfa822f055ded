/*
 * The photo arrives either as a "data" Bitmap or as a content Uri, which decode() reads
 * down-sampled. Rotate replaces mBitmap with a copy turned 90 degrees. Save cuts the largest
 * centred square from the current bitmap, scales it to SIZE by SIZE and returns it with RESULT_OK.
 * Any other click, discard included, just finishes.
 */
package tang.basic.camerahead.corp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import tang.basic.model.CameraBean;

/**
 * The crop screen: shows the photo, turns it, and on save returns its centre square as the
 * "data" Bitmap.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	/**
	 * Side of the returned square in pixels; decode() also sizes its sampling against twice this
	 * value.
	 */
	private static final int SIZE = 200;
	private Bitmap mBitmap;
	private ImageView mImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CameraBean.cropimage);
		mBitmap = getIntent().getParcelableExtra("data");
		if (mBitmap == null) {
			mBitmap = decode(getIntent().getData());
		}
		// With neither extra nor a decodable Uri the screen closes without setting a result, so
		// the caller gets RESULT_CANCELED.
		if (mBitmap == null) {
			finish();
			return;
		}
		mImage = (ImageView) findViewById(CameraBean.cropimage_image);
		mImage.setImageBitmap(mBitmap);
		findViewById(CameraBean.cropimage_discard).setOnClickListener(this);
		findViewById(CameraBean.cropimage_rotate).setOnClickListener(this);
		findViewById(CameraBean.cropimage_save).setOnClickListener(this);
	}

	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass fills only outWidth and outHeight, without allocating pixels.
			options.inJustDecodeBounds = true;
			read(uri, options);
			options.inJustDecodeBounds = false;
			// The sample size is the short side divided by 400, at least 1. For a 3000x4000 photo
			// that is 3000/400 = 7. BitmapFactory rounds this down to a power of two, 4, so the
			// short side decodes at 750.
			options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / (SIZE * 2));
			return read(uri, options);
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap read(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// The stream is closed whether decoding returns or throws.
			in.close();
		}
	}

	@Override
	public void onClick(View v) {
		// w and h belong to the current bitmap, whose sides are already swapped after an odd
		// number of rotations.
		int w = mBitmap.getWidth(), h = mBitmap.getHeight();
		if (v.getId() == CameraBean.cropimage_rotate) {
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			// Builds a new bitmap of h by w; each tap rotates the latest result, so four taps
			// return to the start.
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, w, h, matrix, true);
			mImage.setImageBitmap(mBitmap);
			return;
		}
		if (v.getId() == CameraBean.cropimage_save) {
			int side = Math.min(w, h);
			// The offsets centre the square: a 300x200 bitmap gives side 200 and offsets (50, 0).
			Bitmap square = Bitmap.createBitmap(mBitmap, (w - side) / 2, (h - side) / 2, side, side);
			setResult(RESULT_OK, new Intent().putExtra("data",
					Bitmap.createScaledBitmap(square, SIZE, SIZE, true)));
		}
		finish();
	}
}
