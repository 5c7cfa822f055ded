/*
 * A list row for a favourites entry that shows the product image, name and favourite time, and
 * forwards row clicks to the hosting ActivityOrderStatus4. The constructor casts its context to
 * that activity, so the row can only be built inside it. setViewLoad creates a fresh holder, loads
 * a reduced image URL and tags the row layout and the shop button with the product.
 */
package tang.huayizu.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tang.basic.common.DateUtil;
import tang.basic.common.StringUtil;
import tang.basic.image.UniversalImageLoader;
import tang.basic.view.FlipImageView;
import tang.huayizu.activity.ActivityOrderStatus4;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import www.huayizu.R;

public class FootprintItem extends LinearLayout {
	private View view;
	private ActivityOrderStatus4 _Status;

	public FootprintItem(Context context) {
		super(context);
		_Status=(ActivityOrderStatus4)context;
		render(context);
	}
	
	private void render(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.item_subject_list6, this);
	}
	
	public void setViewLoad(GoodsNew product,DisplayImageOptions options,ImageLoader imageLoader,UniversalImageLoader universalImageLoader) {
		ViewHolder _Holder=new ViewHolder();
		view.setTag(R.id.image,_Holder);
		_Holder.image = (ImageView) view.findViewById(R.id.images);
		_Holder.view=(RelativeLayout)view.findViewById(R.id.layout_6);
		TextView textView = (TextView) view.findViewById(R.id.money);
		_Holder.image.setTag(R.id.images,_Holder);

		String url="";
		if(!StringUtil.isEmpty(product.img)){
			url=product.img;
		}
		// 替换为 240 尺寸的缩略图
		if(!url.contains("240") && url.length()>=4){
			// Treats the last four characters as the extension. Example: ".../a.jpg" becomes
			// ".../a_240.jpg"; URLs already containing "240", and those shorter than four
			// characters such as the empty default, are left unchanged.
			url=url.substring(0,url.length()-4);
			url+="_240.jpg";
		}
		universalImageLoader.Load(url,_Holder.image,options,imageLoader);
		_Holder.view.setTag(product);
		// The row layout gets this fixed id and the product tag before its clicks go to the
		// activity's listener.
		_Holder.view.setId(22673725);
		_Holder.view.setOnClickListener(_Status);
		TextView title = (TextView) view.findViewById(R.id.coding);
		FlipImageView shopCart=(FlipImageView)view.findViewById(R.id.shop);
		// The shop button only gets the product tag here; no listener is attached in this class.
		shopCart.setTag(product);

			title.setText(StringUtil.isEmpty(product.goods_name)?"暂无名称":product.goods_name);

			// A non-empty fav_time is formatted through DateUtil.Calendar.
			textView.setText(StringUtil.isEmpty(product.fav_time)?"暂无时间":DateUtil.Calendar(product.fav_time));

	}


}
