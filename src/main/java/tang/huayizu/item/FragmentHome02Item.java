/*
 * A home-page row for one Exercise that shows its image, a status icon, title and city, and opens
 * ActivitySubjectList when tapped. The constructor keeps the context, and the click handler casts
 * it to ActivityIndex, so the row must live in that activity. setViewLoad tags the root with the
 * exercise. The listener reads it back from the clicked view, puts it into a Bundle under
 * "Exercise" and hands it to doActivity.
 */
package tang.huayizu.item;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tang.basic.common.StringUtil;
import tang.basic.image.UniversalImageLoader;
import tang.basic.model.Exercise;
import tang.huayizu.activity.ActivityIndex;
import tang.huayizu.activity.ActivitySubjectList;
import tang.huayizu.model.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import www.huayizu.R;

public class FragmentHome02Item extends LinearLayout {

	private View convertView;
	private Context mContext;
	
	public FragmentHome02Item(Context context) {
		super(context);
		mContext=context;
		render(context);
	}
	
	private void render(Context context) {
		convertView = LayoutInflater.from(context).inflate(R.layout.item_exercise_list, this);
	}
	
	public void setViewLoad(Exercise exercise,DisplayImageOptions options,ImageLoader imageLoader,UniversalImageLoader universalImageLoader) {
		ViewHolder _Holder=new ViewHolder();
		_Holder.image = (ImageView) convertView.findViewById(R.id.image_view_icon);
		ImageView view_icon = (ImageView) convertView.findViewById(R.id.view_icon);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView shuoming = (TextView) convertView.findViewById(R.id.shuoming);
		TextView time =(TextView)convertView.findViewById(R.id.time);
		TextView city =(TextView)convertView.findViewById(R.id.city);
		_Holder.view=(RelativeLayout)convertView.findViewById(R.id.relative);
		_Holder.image.setTag(R.id.image, _Holder);
		// inflate with a root returns that root, so this tags the row itself, which is also the
		// view passed to the click listener.
		convertView.setTag(exercise);
		universalImageLoader.Load(exercise.special_image,_Holder.image,options,imageLoader);
		// Status 1, 2 and 3 each pick their own icon; any other value leaves the icon view
		// unchanged.
		if (exercise.activitystatus == 1) {
			view_icon.setImageResource(R.drawable.x110x110b);
		} else if (exercise.activitystatus == 2) {
			view_icon.setImageResource(R.drawable.x110x110a);
		} else if (exercise.activitystatus == 3) {
			view_icon.setImageResource(R.drawable.x110x110);
		}
		// An empty title or city keeps whatever text the layout already shows.
		if(!StringUtil.isEmpty(exercise.special_title)){
			title.setText(exercise.special_title);
		}
		// The description line is always hidden in this row.
		shuoming.setVisibility(View.GONE);
		if(!StringUtil.isEmpty(exercise.city)){
			city.setText(exercise.city);
		}
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exercise is read from the clicked view's tag rather than the method
				// parameter.
				Exercise exercise=	(Exercise)v.getTag();
				Bundle bundle=new Bundle();
				bundle.putSerializable("Exercise",exercise);
				((ActivityIndex)mContext).doActivity(ActivitySubjectList.class, bundle);
			}
		});
	}

}
