/*
 * Binds one rental order for the ActivityOrderStatus2 screen: order number, amount, a status label
 * with buttons that match order_state, and a strip of up to three goods thumbnails. The
 * constructor casts its Context to that activity, which listens to every control and recovers the
 * order from tags stored under each control's own id key. A null order leaves the row untouched.
 */
package tang.huayizu.item;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tang.basic.common.StringUtil;
import tang.basic.image.UniversalImageLoader;
import tang.basic.util.ViewHelper;
import tang.basic.view.FlipImageView;
import tang.huayizu.activity.ActivityOrderStatus2;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.GoodsOrder;
import tang.huayizu.model.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import www.huayizu.R;

public class GoodsOrderItem extends LinearLayout {
	private ActivityOrderStatus2 _Status2;
	private DisplayImageOptions _Options;
	/**
	 * In setViewLoad a parameter of the same name hides this field, so thumbnails load through the
	 * loader passed in.
	 */
	private ImageLoader _ImageLoader; 
	private View view;
	public GoodsOrderItem(Context context) {
		super(context);
		// The Context must be an ActivityOrderStatus2, or this cast throws ClassCastException.
		_Status2 = (ActivityOrderStatus2)context;
		render(context);
	}

	private void render(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.item_subject_list5,this);
	}

	@SuppressWarnings("deprecation")
	public void setViewLoad(GoodsOrder product,final DisplayImageOptions options, final ImageLoader imageLoader,UniversalImageLoader _ImageLoader){
		ViewHolder holder = new ViewHolder();
		if(product!=null){
			view.setTag(R.id.image, holder);
			holder.blurred_image_header = (LinearLayout)view.findViewById(R.id.list_view);
			// Old thumbnails are cleared first, so rebinding a row shows only this order's goods.
			holder.blurred_image_header.removeAllViews();
			holder.blurred_image_header.setOnClickListener(_Status2);
			holder.view2 = (RelativeLayout) view.findViewById(R.id.ssd);
			FlipImageView shop = (FlipImageView) view.findViewById(R.id.shop);
			// Each tag is keyed by its view's own id, so the activity must read it back with that
			// same key.
			shop.setTag(R.id.shop, product);
			shop.setOnFlipListener(_Status2);
			final TextView title = (TextView) view.findViewById(R.id.title);
			TextView money = (TextView) view.findViewById(R.id.money);
			List<GoodsNew> order_goods = product.order_goods;
			TextView waite =(TextView) view.findViewById(R.id.waite);
			Button buy =(Button) view.findViewById(R.id.buy);
			Button comfirm =(Button) view.findViewById(R.id.confirm);
			buy.setOnClickListener(_Status2);
			buy.setTag(R.id.buy, product);
			
			comfirm.setTag(R.id.confirm, product);
			// order_state codes are 0 cancelled, 10 awaiting payment, 20 awaiting shipment, 30
			// awaiting receipt, and 40 done. The buttons start from the layout's visibility, so a
			// rebound row shows only the actions of its new state.
			buy.setVisibility(View.VISIBLE);
			shop.setVisibility(View.VISIBLE);
			comfirm.setVisibility(View.GONE);
			// A state outside the listed codes keeps the label's earlier text and the reset
			// visibilities.
			switch (product.order_state) {
			case 0:
				waite.setText("已取消");
				buy.setVisibility(View.GONE);
				buy.setText("");
				
				break;
			case 10:
				waite.setText("待付款...");
				buy.setText("去付款");
				
				break;
			case 20:
				waite.setText("待发货...");
				shop.setVisibility(View.GONE);
				buy.setText("提醒卖家");
				break;
			case 30:
				waite.setText("待收货...");
				shop.setVisibility(View.GONE);
				buy.setText("查看物流");
				// Only an order awaiting receipt shows the confirm button, and only this case
				// gives it a listener.
				comfirm.setVisibility(View.VISIBLE);
				comfirm.setOnClickListener(_Status2);
				
				break;
				
			case 40:
				waite.setText("已完成");
				buy.setText("确认收货");
				buy.setVisibility(View.GONE);
				comfirm.setVisibility(View.GONE);
				break;
				
			default:
				break;
			}
			
			if(order_goods!=null){
				// At most three thumbnails are drawn: five goods give three images, while the tag
				// below still holds the full list.
				int shown = order_goods.size();
				
				if(shown>3){shown = 3;}
				holder.blurred_image_header.setTag(R.id.list_view, order_goods);
				holder.blurred_image_header.setOnClickListener(_Status2);
				for (int i = 0; i < shown; i++) {
					GoodsNew	good = order_goods.get(i);
					ImageView imageView = new ImageView(getContext());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Each thumbnail is 60 dp square, and all but the first get a 10 dp left
					// margin.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewHelper.dip2px(_Status2, (float)60),ViewHelper.dip2px(this.getContext(), (float)60));
					if(i>0)params.leftMargin = ViewHelper.dip2px(this.getContext(), (float)10);
					// Same "_240.jpg" rewrite of the last four characters. A missing or shorter
					// name is loaded as it is.
					String img_url = good.goods_image == null || good.goods_image.length() < 4 ? good.goods_image : good.goods_image.substring(0, good.goods_image.length() - 4) + "_240.jpg";
					_ImageLoader.Load(img_url, imageView, options, imageLoader);
					imageView.setLayoutParams(params);
					
					holder.blurred_image_header.addView(imageView);
				}
				
			}
			// Shows the order number, or a "none yet" placeholder when order_sn is empty.
			title.setText(StringUtil.isEmpty(product.order_sn)?"订单编号:暂无":"订单编号:"+product.order_sn);
			String	 money_s ="<font color=\"#666666\">租&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;金:</font><font color=\"#D50343\">￥"+product.goods_amount+"</font>";
			// goods_amount is shown in grey and red through HTML. When it is empty a plain-text
			// placeholder is shown, whose spaces stand in for the &nbsp; padding.
			money.setText(StringUtil.isEmpty(product.goods_amount)?"租        金:未知":Html.fromHtml(money_s));
			
		}
		
	}
}
