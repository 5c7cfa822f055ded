/*
 * Builds one product tile, choosing one of two layouts by the fang flag given at construction, and
 * fills it from a GoodsNew in setViewLoad. Taps on the tile and flips of the shop button go to the
 * hosting context, which must be an ActivityGridBase, and the GoodsNew and a ViewHolder are stored
 * as view tags for it to read. The price area depends on goods_promotion_type, and stock at or
 * below zero overrides it with an out-of-stock look.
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
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.GoodsChild;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import www.huayizu.R;

/**
 * @ClassName: SubjectListItem
 * @Description: 显示单个商品的控件
 */
public class SubjectListItem extends LinearLayout {

	private Context mContext;
	private View view;
	/**
	 * Set once in the constructor; render and setViewLoad both branch on it, so the inflated
	 * layout and the views looked up always match.
	 */
	private boolean isFang;

	public SubjectListItem(Context context, boolean fang) {
		super(context);
		mContext = context;
		isFang = fang;
		render(context);
	}

	/**
	 * @Title: render
	 * @Description: 初始化视图对象
	 * @param context
	 */
	private void render(Context context) {
		if(isFang){
			view = LayoutInflater.from(context).inflate(R.layout.item_subject_list, this);
		}else{
			view = LayoutInflater.from(context).inflate(R.layout.item_subject_list2, this);
		}
	}
	/**
	 * @Title: setViewLoad
	 * @Description: 加载数据到控件
	 * @param g 数据源
	 */
	public void setViewLoad(GoodsNew g,DisplayImageOptions options,ImageLoader imageLoader, UniversalImageLoader universalImageLoader) {
		// A null goods leaves every view unchanged.
		if (g != null) {
			final ViewHolder holder = new ViewHolder();
			holder.view = (RelativeLayout)view.findViewById(R.id.layout);  
			// Only the second layout has the view and collect counts and the title; its click area
			// is subjectclick, while in the first layout it is the whole R.id.layout.
			if(!isFang){
				holder.view2 = (RelativeLayout)view.findViewById(R.id.ssd);
				TextView renqi = (TextView) view.findViewById(R.id.renqi);
				TextView guanzhu = (TextView) view.findViewById(R.id.guanzhu);
				renqi.setText("人气  " + g.goods_click);
				guanzhu.setText("收藏  " + g.goods_collect);
				TextView title = (TextView) view.findViewById(R.id.title);
				if(!StringUtil.isEmpty(g.goods_name)){
				     title.setText(g.goods_name);
			    }else{
				     title.setText("暂无标题");
			    }
				
				LinearLayout subjectclick = (LinearLayout) view.findViewById(R.id.subjectclick);
				subjectclick.setTag(R.id.image, holder);
				subjectclick.setTag(g);
				// Both branches give the click target the same id, so the activity's listener sees
				// one id for a tile tap whichever layout is used.
				subjectclick.setId(22673725);
				subjectclick.setOnClickListener((ActivityGridBase)mContext);
			}else{
				holder.view.setTag(R.id.image, holder);
				holder.view.setTag(g);
				holder.view.setId(22673725);
				holder.view.setOnClickListener((ActivityGridBase)mContext);
			}
			view.setTag(R.id.image, holder);
			holder.image = (ImageView) view.findViewById(R.id.images);
			holder.image.setTag(R.id.images, holder);
			if (!StringUtil.isEmpty(g.goods_image_url)) {
				// The last four characters are replaced, so "goods/123.jpg" becomes
				// "goods/123_360.jpg".
				String imgurl = g.goods_image_url.substring(0,g.goods_image_url.length() - 4) + "_360.jpg";
				universalImageLoader.Load(imgurl, holder.image,options, imageLoader);
			}else{
				// When there is no URL the plain image name is used the same way; a missing or
				// shorter name is loaded as it is.
				String imgurl = g.goods_image == null || g.goods_image.length() < 4 ? g.goods_image : g.goods_image.substring(0,g.goods_image.length() - 4) + "_360.jpg";
				universalImageLoader.Load(imgurl, holder.image,
						options, imageLoader);
			}
			TextView zhe = (TextView) view.findViewById(R.id.zhe);
			TextView money = (TextView) view.findViewById(R.id.money);
			TextView other_money = (TextView) view
					.findViewById(R.id.other_money);
			TextView coding = (TextView) view.findViewById(R.id.coding);
			ImageView zhekou = (ImageView) view.findViewById(R.id.zhekou);
			TextView shop2 = (TextView)view.findViewById(R.id.shop2);
			FlipImageView shop = (FlipImageView) view.findViewById(R.id.shop);
			shop.setTag(g);
			// The activity receives the flip and reads the goods from the shop view's tag.
			shop.setOnFlipListener((ActivityGridBase)mContext);
			RelativeLayout rel_zhe = (RelativeLayout) view
					.findViewById(R.id.rel_zhe);
			// Type 0 hides the original price and the discount badge and truncates the price to a
			// whole monthly figure: "25800.5" becomes 25800, then 25800 / 10000 = 2 by integer
			// division, shown as "￥2万/月".
			if (g.goods_promotion_type == 0) {
				((View) other_money.getParent()).setVisibility(View.GONE);
				rel_zhe.setVisibility(View.GONE);
				if (!StringUtil.isEmpty((g.goods_price))) {
					int mm = (int) Double.parseDouble(g.goods_price);
					if (mm > 10000) {
						money.setText("￥" +( mm / 10000) + "万/月");
					} else {
						money.setText("￥" + mm + "/月");
					}
				}
			} else if (g.goods_promotion_type == 1) {

			} else if (g.goods_promotion_type == 2) {
				// A null discount object leaves the price views as they are.
				GoodsChild goodsChild = g.discount;
				if (!(goodsChild == null)) {
					if (!StringUtil.isEmpty(goodsChild.discount)&& !goodsChild.discount.equals("0")) {
						zhe.setText(goodsChild.discount + "折");
						if (!StringUtil.isEmpty(goodsChild.xianshi_price) &&!StringUtil.isEmpty(goodsChild.discount)) {
							// Unlike type 0, the double is kept here, so "12000" shows as "￥1.2万".
							double mm = Double.parseDouble(goodsChild.xianshi_price);
							if (mm > 10000) {
								money.setText("￥" + (mm / 10000) + "万");
							} else {
								money.setText("￥" + mm);
							}
						}
						other_money.setText("￥"+ goodsChild.goods_price);
					} else {
						((View) zhe.getParent()).setVisibility(View.GONE);
						// Without a usable discount, the badge and original price are hidden and
						// goods_price is truncated; for example, "15000" shows as "￥1万".
						if (!StringUtil.isEmpty(goodsChild.goods_price)) {
							int mm = (int) Double.parseDouble(goodsChild.goods_price);
							if (mm > 10000) {
								money.setText("￥" + (mm / 10000) + "万");
							} else {
								money.setText("￥" + mm);
							}
						}
						((View) other_money.getParent()).setVisibility(View.GONE);
					}
				}
			}
			// This runs after the promotion branches, so an item with no stock always gets the
			// out-of-stock badge, a hidden shop button and a grey price.
			if(g.goods_storage <= 0){
				zhekou.setImageResource(R.drawable.x110x52_shixiao);
				shop.setVisibility(View.GONE);
				shop2.setText("缺货");
				shop2.setVisibility(View.VISIBLE);
				money.setTextColor(getResources().getColor(R.color.black_666666));
			}
			coding.setText("商品编码：" + g.goods_serial);
		}
	}

}
