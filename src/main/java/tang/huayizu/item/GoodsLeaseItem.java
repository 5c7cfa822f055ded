/*
 * Binds one leased product row for the ActivityOrderStatus screen: its thumbnail, order number and
 * monthly rent. The constructor casts its Context to that activity, which then receives the row's
 * click and the shop icon's flip events and reads the product back from their tags.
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
import tang.huayizu.activity.ActivityOrderStatus;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import www.huayizu.R;

public class GoodsLeaseItem extends LinearLayout {
	private ActivityOrderStatus _Status;
	private View view;
	public GoodsLeaseItem(Context context) {
		super(context);
		// The Context must be an ActivityOrderStatus; any other Context throws ClassCastException
		// here.
		_Status = (ActivityOrderStatus)context;
		render(context);
	}

	private void render(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.item_subject_list3,this);
	}

	public void setViewLoad(GoodsNew product,final DisplayImageOptions options, final ImageLoader imageLoader,UniversalImageLoader _ImageLoader){
		// A new holder is made on each call and stored on the root under R.id.image, and the image
		// view keeps it under R.id.images.
		ViewHolder holder = new ViewHolder();
		view.setTag(R.id.image, holder);
		holder.image =(ImageView) view.findViewById(R.id.images);
		holder.view = (RelativeLayout) view.findViewById(R.id.layout);
		TextView  money = (TextView) view.findViewById(R.id.money);
		holder.image.setTag(R.id.images, holder);
		// Swaps the last four characters, assumed to be an extension such as ".jpg", for the
		// "_240.jpg" variant. A missing or shorter name is loaded as it is.
		String img_url = product.goods_image == null || product.goods_image.length() < 4 ? product.goods_image : product.goods_image.substring(0, product.goods_image.length() - 4) + "_240.jpg";
		_ImageLoader.Load(img_url, holder.image, options, imageLoader);
		// The product rides on the row as its tag, next to the fixed id the activity's click
		// handler receives.
		holder.view.setTag(product);
		holder.view.setId(22673725);
		holder.view.setOnClickListener(_Status);
		TextView coding = (TextView) view.findViewById(R.id.coding);
		FlipImageView shop = (FlipImageView) view.findViewById(R.id.shop);
		shop.setTag(product);
		shop.setOnFlipListener(_Status);
		// An empty order_id or goods_price leaves the view's previous text in place.
		if(!StringUtil.isEmpty(product.order_id)){
			coding.setText(product.order_id);
		}
		if(!StringUtil.isEmpty(product.goods_price)){
			money.setText("月租￥"+product.goods_price);
		}
	}
}
