/*
 * Builds a dialog in the CameraBean style and layout, anchored to the bottom of the screen at full
 * width. A tap on its take-picture or choose-photo row becomes the matching CropHelper request.
 */
package tang.basic.camerahead.corp;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import tang.basic.model.CameraBean;

/**
 * The avatar chooser at the bottom of the screen: take a picture, choose a photo, or cancel.
 */
public class ChooseDialog extends Dialog implements View.OnClickListener {
	private final CropHelper mHelper;

	public ChooseDialog(Activity activity, CropHelper helper) {
		super(activity, CameraBean.MyDialog);
		mHelper = helper;
		setContentView(CameraBean.head_set_choice);
		// Bottom gravity with a match-parent width lays the dialog across the foot of the screen;
		// the height wraps its rows.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById(CameraBean.take_pictures_layout).setOnClickListener(this);
		findViewById(CameraBean.select_photo_layout).setOnClickListener(this);
		findViewById(CameraBean.select_cancel).setOnClickListener(this);
	}

	public void popSelectDialog() {
		show();
	}

	@Override
	public void onClick(View v) {
		// Dismissed first for every row, so cancel only closes the dialog, and the other two rows
		// close it before the camera or album opens.
		dismiss();
		if (v.getId() == CameraBean.take_pictures_layout) {
			mHelper.fromCamera();
		} else if (v.getId() == CameraBean.select_photo_layout) {
			mHelper.fromAlbum();
		}
	}
}
