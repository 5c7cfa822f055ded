/*
 * Binds one leased-goods row for the ActivityOrderStatus3 screen: a thumbnail, the goods name and
 * the monthly rent, showing placeholder text when the name or price is empty. The constructor
 * casts its Context to that activity, which handles clicks on the row and finds the product in the
 * row's tag.
 */
package tang.huayizu.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tang.basic.common.StringUtil;
import tang.basic.image.UniversalImageLoader;
import tang.basic.view.FlipImageView;
import tang.huayizu.activity.ActivityOrderStatus3;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import www.huayizu.R;

public class GoodsLeaseOrderItem extends LinearLayout {
	private ActivityOrderStatus3 _Status;
	private View view;
	public GoodsLeaseOrderItem(Context context) {
		super(context);
		// The Context must be an ActivityOrderStatus3, or this cast throws ClassCastException.
		_Status = (ActivityOrderStatus3)context;
		render(context);
	}

	private void render(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.item_subject_list6,this);
	}

	public void setViewLoad(GoodsNew product,final DisplayImageOptions options, final ImageLoader imageLoader,UniversalImageLoader _ImageLoader){
		ViewHolder holder = new ViewHolder();
		view.setTag(R.id.image, holder);
		holder.image =(ImageView) view.findViewById(R.id.images);
		holder.view = (RelativeLayout) view.findViewById(R.id.layout_6);
		TextView money = (TextView) view.findViewById(R.id.money);
		holder.image.setTag(R.id.images, holder);
		String img_url = "";
		// A non-empty goods_image_url wins; otherwise goods_image is used.
		if(!StringUtil.isEmpty(product.goods_image_url)){
			img_url = product.goods_image_url;
		}else{
			img_url = product.goods_image;
		}
		// A URL containing "240" anywhere is taken as already sized. Otherwise its last four
		// characters are replaced, so "a/b.png" becomes "a/b_240.jpg".
		if(!img_url.contains("240")){
			img_url = img_url.substring(0, img_url.length() - 4) + "_240.jpg";
		}
		_ImageLoader.Load(img_url, holder.image, options, imageLoader);
		holder.view.setTag(product);
		holder.view.setId(22673725);
		holder.view.setOnClickListener(_Status);
		TextView coding = (TextView) view.findViewById(R.id.coding);
		FlipImageView shop = (FlipImageView) view.findViewById(R.id.shop);
		shop.setTag(product);
		// Both texts are always set, so a rebound row never keeps the previous product's values.
		coding.setText(StringUtil.isEmpty(product.goods_name)?"暂无名称":product.goods_name);
		money.setText(StringUtil.isEmpty(product.goods_price)?"暂无租金":"月租￥"+product.goods_price);
	}
}
