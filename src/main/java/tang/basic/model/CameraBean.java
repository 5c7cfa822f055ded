/*
 * Holds public static int fields, each set to zero, grouped under crop, head-setting and
 * crop-image headings. The class has no methods. It implements Serializable, but static fields are
 * not part of an instance's serialized state.
 */
package tang.basic.model;

import java.io.Serializable;

/**
 * 头像设置相关资源id
 *
 */

public class CameraBean implements Serializable {
	
	// crop
	public static int camera_crop_width  = 0;
	public static int camera_crop_height  = 0;
	// 头像设置
	public static int head_set_choice  = 0;
	public static int take_pictures_layout  = 0;
	public static int take_pictures  = 0;
	public static int select_photo_layout  = 0;
	public static int select_photo  = 0;
	public static int select_cancel  = 0;
	public static int MyDialog  = 0;
	// cropimage
	public static int cropimage  = 0;
	public static int cropimage_discard  = 0;
	public static int cropimage_image   = 0;
	public static int cropimage_save   = 0;
	public static int cropimage_rotate   = 0;
	public static int indicator_autocrop   = 0;
}
