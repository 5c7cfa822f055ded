/*
 * Builds one home-screen category card: a parent category's image and name, a divider sized to the
 * screen width, and a grid of its sub-categories read through the DAO of the ActivityUtil. The
 * constructor inflates the layout once, and setViewLoad then fills it for one ClassFarther.
 * Tapping the card or any tile opens ActivitySubjectList2 with a ClassSon under the extra key
 * "ClassSon".
 */
package tang.huayizu.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tang.basic.common.ActivityUtil;
import tang.basic.common.StringUtil;
import tang.basic.image.UniversalImageLoader;
import tang.basic.model.ClassFarther;
import tang.basic.model.ClassSon;
import tang.basic.util.ViewHelper;
import tang.huayizu.activity.ActivitySubjectList2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import www.huayizu.R;

public  class FragmentHome03Item extends LinearLayout{
	/**
	 * Supplies the DAO that setViewLoad queries for sub-categories.
	 */
	private ActivityUtil Util;
	private View convertView;
	private Context mContext;
	public FragmentHome03Item(Context context, ActivityUtil util) {
		super(context);
		mContext = context;
		this.Util = util;
		render(context);
	}
	private void render(Context context) {
		// With this as root, the layout is attached to this view and the call returns this view,
		// so convertView is this item itself.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_class, this);
		
	}
	
	public void setViewLoad(final ClassFarther farther,final DisplayImageOptions options, final ImageLoader imageLoader,final UniversalImageLoader universalImageLoader){
		ImageView image = (ImageView) convertView.findViewById(R.id.class_img);
		TextView title = (TextView) convertView.findViewById(R.id.class_txt);
		if(!StringUtil.isEmpty(farther.gc_name)){
			title.setText(farther.gc_name);
		}
		View line = convertView.findViewById(R.id.line);
		// Screen width over a 720-pixel reference width; a 1080-pixel screen gives 1.5, so the
		// divider below is (int)(13.5*1.5) = 20 pixels wide.
		double scale = ((double)ViewHelper.getWindowWidth(mContext)/(double)720);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(13.5*scale),LinearLayout.LayoutParams.MATCH_PARENT);
		line.setLayoutParams(params);
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
		RelativeLayout class_rel = (RelativeLayout) convertView.findViewById(R.id.class_rel);
		// The card listener reads the category back from this tag rather than from the captured
		// parameter.
		class_rel.setTag(farther);
		universalImageLoader.Load(farther.img, image, options, imageLoader);
		class_rel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClassFarther	farther = (ClassFarther) v.getTag();
				// The parent travels as a ClassSon holding only its name and id, with ClassType
				// "farther"; sub-category taps send their own ClassSon without that flag.
				ClassSon son = new ClassSon();
				son.gc_name = farther.gc_name;
				son.gc_id = farther.gc_id;
				Bundle bundle = new Bundle();
				bundle.putSerializable("ClassSon", son);
				bundle.putString("ClassType", "farther");
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(mContext, ActivitySubjectList2.class);
				mContext.startActivity(intent);
			}
		});
		// Sub-categories are looked up by the parent's gc_id; a null or empty result adds no grid.
		List<ClassSon> classSons = Util.getDao().QueryClassSon(farther.gc_id);
		if(classSons !=null && classSons.size()>0){
			// sub-categories are laid out in a grid of three per row
			int row_item_num=0,j=0;boolean isRowItem = false,isNewRow = false;
			int  RelLeftPadding = ViewHelper.getWindowWidth(mContext)-ViewHelper.dip2px(mContext,96f)-(int)(13.5*scale);
			RelativeLayout rel = new RelativeLayout(mContext);
			// Column gap: the width left after the fixed 96 dp, the divider and three 69 dp tiles,
			// split into three.
			int left_padding = (RelLeftPadding-ViewHelper.dip2px(mContext,69)*3)/3;
			for (int i = 0; i < classSons.size(); i++) {
				final ClassSon classSon = classSons.get(i);
				View son = LayoutInflater.from(mContext).inflate(R.layout.item_class_item, null);
				RelativeLayout rel_c = (RelativeLayout) son.findViewById(R.id.rel_c);
				ImageView image1 = (ImageView) son.findViewById(R.id.image);
				TextView title1 = (TextView) son.findViewById(R.id.title);
				universalImageLoader.Load(classSon.img, image1, options, imageLoader);
				if(!StringUtil.isEmpty(classSon.gc_name)){
					title1.setText(classSon.gc_name);
				}
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewHelper.dip2px(mContext,(float)69),(ViewHelper.dip2px(mContext,(float)59)));
				params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				
				// Indices 3, 6, 9 and so on open a new row: row_item_num counts it and the column
				// j restarts at 0. isNewRow then stays true, so every later row gets the extra 10
				// dp spacing.
				if((i+1)>3 && (i+1)%3==1){
					row_item_num++;
					j=0;
					isRowItem = false;
					isNewRow = true;
				}
				// Traced: i=0 sits at (0,0); i=2 at left 2*gap + 2*69 dp, top 0; i=3 at left 0,
				// top 10 dp + 59 dp; i=4 at left gap + 69 dp on that row; i=6 at top 20 dp + 2*59
				// dp.
				if(isRowItem && isNewRow){
					params1.leftMargin = ((j*left_padding)+ViewHelper.dip2px(mContext,(float)69)*j);
					params1.topMargin = (ViewHelper.dip2px(mContext,row_item_num*10))+ViewHelper.dip2px(mContext,(float)59)*row_item_num;
				}else if(!isNewRow && isRowItem){
					params1.leftMargin =((j*left_padding)+ViewHelper.dip2px(mContext,(float)69)*j);
					params1.topMargin =(ViewHelper.dip2px(mContext,(float)59)*row_item_num);
				}else if(isNewRow && !isRowItem){
					params1.leftMargin = ViewHelper.dip2px(mContext,(float)69)*j;
					params1.topMargin = (ViewHelper.dip2px(mContext,row_item_num*10))+ViewHelper.dip2px(mContext,(float)59)*row_item_num;
				}else{
					params1.leftMargin = (ViewHelper.dip2px(mContext,(float)69))*j;
					params1.topMargin = ViewHelper.dip2px(mContext,(float)59)*row_item_num;
				}
				rel.addView(son, params1);
				// Setting isRowItem after the first placement sends the later tiles of a row to
				// the gap-aware branches.
				j++;
				isRowItem = true;
				son.setTag(classSon);
				son.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						ClassSon	classSon = (ClassSon) v.getTag();
						Bundle bundle = new Bundle();
						bundle.putSerializable("ClassSon", classSon);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(mContext, ActivitySubjectList2.class);
						mContext.startActivity(intent);
					}
				});
			}
			layout.addView(rel);
		}	
	}
}
