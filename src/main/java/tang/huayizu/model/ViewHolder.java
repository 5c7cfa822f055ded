/*
 * Serializable holder of one list item's widget references: score and time labels, an image, two
 * progress widgets, a checkbox and several layouts, plus a string tag Mark.
 */
package tang.huayizu.model;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

import tang.basic.progressbar9ge.CircularProgress;

/**
 * ViewHolder静态类
 *
 */
public class ViewHolder implements Serializable{
	public TextView score;
	public ImageView image;
	public TextView time;
	public ProgressBar spinner;
	public CircularProgress progress;
	public CheckBox checkBox;
	public RelativeLayout view;
	public RelativeLayout view2;
	public RelativeLayout jiaru;
	public LinearLayout blurred_image_header;
	/**
	 * Starts at zero; the widget fields stay null until something assigns them.
	 */
	public int index = 0;
	public LinearLayout xuanzhe;

	public String Mark;

}
