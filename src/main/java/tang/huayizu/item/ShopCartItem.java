/*
 * Shows one shopping-cart row inflated from item_shop_cart, binds a GoodsCart to it in setProduct,
 * and reacts to taps, flip animations, checkbox changes and cart-wide broadcasts. State is shared
 * through view tags: the row carries its GoodsCart under R.layout.item_shop_cart and its
 * ViewHolder as its plain tag, and the handlers read these back rather than trusting the fields. A
 * year change runs from onClick through FaceRevisePictureYear.requestDo to
 * onRevisePictureYearComplet, which stores the new count and broadcasts the goods. Deleting goes
 * through a confirmation dialog to YesClick and FaceDeleteInCart. setUtil must be called before
 * any year or delete request, because each one calls util.beginWaiting.
 */
package tang.huayizu.item;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tang.basic.common.ActivityUtil;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.basic.image.UniversalImageLoader;
import tang.basic.view.FlipImageView;
import tang.huayizu.activity.ActivitySubjectDetailed;
import tang.huayizu.face.FaceDeleteInCart;
import tang.huayizu.face.FaceRevisePictureYear;
import tang.huayizu.model.GoodsCart;
import tang.huayizu.model.GoodsDiscount;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.RevisePictureYear;
import tang.huayizu.model.ViewHolder;
import tang.huayizu.net.AddToCartRequest;
import tang.huayizu.net.RevisePictureYearResponse;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.MessageAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import www.huayizu.R;

public class ShopCartItem extends RelativeLayout implements View.OnClickListener,FlipImageView.OnFlipListener,CompoundButton.OnCheckedChangeListener,MessageAlertDialog.MessageClick,FaceRevisePictureYear.OnRevisePictureYearListener{
	
	private Context mContext;
	private UniversalImageLoader universalLoader;//异步下载
	private DisplayImageOptions options;
	private ImageLoader imageLoader;//ImageLoader
	private View view;
	/**
	 * Set only in onClick from the tapped year button's tag and read in
	 * onRevisePictureYearComplet; it stays null until the first year tap, and the result callback
	 * checks for that.
	 */
	private ViewHolder holder;
	private ActivityUtil util;
	private FaceRevisePictureYear pictureYear;
	private FaceDeleteInCart mDeleteInCart;
	/**
	 * Reloaded from the row's tag in onClick, the receiver and onCheckedChanged, so it follows
	 * whichever goods the row was last bound to.
	 */
	private GoodsCart goods;
	private MessageAlertDialog dialog;
	private List<Integer> integers = new ArrayList<Integer>();
	/**
	 * Passed to FaceRevisePictureYear.Reg only on the first bind, so later rebinds with another
	 * index do not change the registration.
	 */
	private int mIndex;
	/**
	 * True between the delete-mode check and nocheck broadcasts; it decides which broadcast
	 * onCheckedChanged sends and whether an unchecked row stays enabled.
	 */
	private boolean isDelete = false;
	/**
	 * This constructor must be used for rows bound with setProduct, since only it sets the image
	 * loader, options and delete dialog.
	 */
	public ShopCartItem(Context context, UniversalImageLoader universalImageLoader, DisplayImageOptions option,ImageLoader loader) {
		super(context);
		this.universalLoader = universalImageLoader;
		this.mContext = context;
		this.options = option;
		this.imageLoader = loader;
		dialog = new MessageAlertDialog(mContext); 
		render(context);
	}
	/**
	 * Only inflates the layout; the loader, options and dialog stay null.
	 */
	public ShopCartItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		render(context);
	}
	private void render(Context context){
        view = LayoutInflater.from(context).inflate(R.layout.item_shop_cart, this);
	}
	
	public void setFaceDeleteInCart(FaceDeleteInCart cart){
		this.mDeleteInCart = cart;
	}
	
	public void setUtil(ActivityUtil util){
		this.util = util;
	}
	
	/**
	 * Rows are reused, so every call rewrites the texts, visibilities and listeners and stores the
	 * goods and holder as tags for later handlers.
	 */
	public void setProduct(GoodsCart goods,ViewHolder holder,int index){
		this.mIndex = index;
		// The receiver and the year helper are registered once per row, on its first bind.
		if (pictureYear == null)
			Reg();
		this.goods = goods;
		view.setTag(R.id.image, holder);
        holder.Mark = "ShopCart";
        holder.image = (ImageView) view.findViewById(R.id.images);
        holder.image.setTag(R.id.images, holder);
	    universalLoader.Load(goods.goods_image_url, holder.image, options, imageLoader);
	    // Later handlers read the goods from this tag, not from the goods field.
	    setTag(R.layout.item_shop_cart, goods);
	    holder.view = this;
	    TextView zhe = (TextView) view.findViewById(R.id.zhe);
		TextView money = (TextView) view.findViewById(R.id.money);
		TextView dingdan = (TextView) view.findViewById(R.id.dingdan);
		delete().setOnClickListener(this);
		delete().setTag(R.id.delete, goods);
		radio_now().setOnCheckedChangeListener(this);
		TextView title = (TextView) view.findViewById(R.id.title);
		// holder.score is the years text; onClick parses it to get the current count.
		holder.score = year();
		year().setText(goods.rent_time + "");
		// Both year buttons carry the holder under R.id.jian_years and the goods under
		// R.id.add_years, and onClick reads them back with the same keys.
		jian_years().setTag(R.id.jian_years, holder);
		jian_years().setTag(R.id.add_years, goods);
		add_years().setTag(R.id.jian_years, holder);
		add_years().setTag(R.id.add_years, goods);

		if (!StringUtil.isEmpty((goods.goods_price))) {
			// A price of "25000" gives 25000 / 10000.0 = 2.5 and shows as "￥2.5万"; "800" shows as
			// "￥800.0". A price that is not numeric throws here.
			double mm = Double.parseDouble(goods.goods_price);
			if (mm > 10000) {
				money.setText("￥" + (mm / 10000.0 + "万"));
			} else {
				money.setText("￥" + mm);
			}
		} else {
			money.setText("暂无价格");
		}

		// goods.discount is read only when is_discount is 1.
		if (goods.is_discount == 1) {
			GoodsDiscount discount = goods.discount;
			zhe.setText(discount.discount + "折");
		}
		if(!StringUtil.isEmpty(goods.goods_id + "")){
			dingdan.setText("商品编号：" + goods.goods_id );
		}else{
			dingdan.setText("暂无商品编号");
		}
		
		// For example, add_time 0 and rent_time 2 takes the second branch: jiaru is shown and the
		// checkbox cannot be used. Only rows with both values positive get the year buttons and a
		// usable checkbox.
		if (goods.add_time > 0 && goods.rent_time > 0 ) {

			xuanzhe().setVisibility(View.VISIBLE);
			jiaru().setVisibility(View.GONE);
			radio_now().setEnabled(true);
			jian_years().setOnFlipListener(this);
	        add_years().setOnFlipListener(this);
		} else if (goods.add_time <= 0 && goods.rent_time> 0) {
			jiaru().setVisibility(View.VISIBLE);
			xuanzhe().setVisibility(View.GONE);
			jiaru().setOnClickListener(this);
			radio_now().setEnabled(false);
		} else {
			jiaru().setVisibility(View.GONE);
		   xuanzhe().setVisibility(View.GONE);
			radio_now().setEnabled(false);
		}
		if (!StringUtil.isEmpty(goods.goods_name)) {
			title.setText(goods.goods_name);
		} else {
			title.setText("暂无标题");
		}
		holder.checkBox  = radio_now();
		holder.time = lasttime();
		holder.jiaru = jiaru();
		holder.xuanzhe = xuanzhe();
		setTag(holder);
		((RelativeLayout)holder.image.getParent()).setTag(R.layout.item_shop_cart, goods);
		((RelativeLayout)holder.image.getParent()).setOnClickListener(new OnClickListener() {//点击查看商品详情
	     	@Override
		    public void onClick(View v) {
	   		GoodsCart goods = (GoodsCart) v.getTag(R.layout.item_shop_cart);
					if (goods != null) {
						GoodsNew g = new GoodsNew();
						g.goods_id = goods.goods_id;
						g.goods_name = goods.goods_name;
						Intent intent = new Intent();
						intent.putExtra("Goods", g);
						intent.setClass(mContext, ActivitySubjectDetailed.class);
						mContext.startActivity(intent);
					}
			   }
		    });
	}
	
	/**  
	 * @Title: radio_now 
	 * @Description: 选择图标
	 * @return CheckBox   
	 */  
	private CheckBox radio_now(){
		return (CheckBox) view.findViewById(R.id.radio_now);
	}
	/**  
	 * @Title: year 
	 * @Description: 租赁年数
	 * @return TextView   
	 */  
	private TextView year(){
		return (TextView) view.findViewById(R.id.years); 
	}
	/**  
	 * @Title: delete 
	 * @Description: 删除按钮
	 * @return RelativeLayout   
	 */  
	private RelativeLayout delete(){
		return (RelativeLayout) view.findViewById(R.id.delete);
	}
	/**  
	 * @Title: jian_years 
	 * @Description: 减图标
	 * @return FlipImageView   
	 */  
	private FlipImageView jian_years(){
		return  (FlipImageView) view.findViewById(R.id.jian_years);
	}
	/**  
	 * @Title: add_years 
	 * @Description: 加图标
	 * @return FlipImageView   
	 */  
	private FlipImageView add_years(){
		return  (FlipImageView) view.findViewById(R.id.add_years);
	}
	
	/**  
	 * @Title: 计时器
	 * @return TextView   
	 */  
	private TextView lasttime(){
		return (TextView) view.findViewById(R.id.lasttime);
	}
	
	private RelativeLayout jiaru(){
		return (RelativeLayout) view.findViewById(R.id.jiaru);
	}
	
	private LinearLayout xuanzhe(){
		return (LinearLayout) view.findViewById(R.id.xuanzhe);
	}
	
	@Override
	public void onClick(final View v) {
		// The row's goods are loaded first, and the year branches then replace them with the
		// button's own tagged goods.
		goods = (GoodsCart) getTag(R.layout.item_shop_cart);
		switch (v.getId()){
		case R.id.jian_years:
			holder = (ViewHolder) v.getTag(R.id.jian_years);
			goods = (GoodsCart) v.getTag(R.id.add_years);
			// The current count comes from the displayed text, not from goods.rent_time; for
			// example, "3" becomes a request for 2.
			int year0 = Integer.parseInt(holder.score.getText().toString());
			// A count of 1 or less stops here with a prompt, so a request never asks for fewer
			// than one year.
			if(year0 > 1){
				year0 -= 1;
				pictureYear.requestDo(goods.cart_id, year0 , "delete");
				// Each beginWaiting is paired with releaseWaiting in the success or error
				// callback.
				util.beginWaiting();
			}else{
				AlertPrompt.promptShow(mContext, "租赁时间至少一年");
			}
			break;
		case R.id.add_years:
			holder = (ViewHolder) v.getTag(R.id.jian_years);
			goods = (GoodsCart) v.getTag(R.id.add_years);
			int year = Integer.parseInt(holder.score.getText().toString());
			year +=1;
			pictureYear.requestDo(goods.cart_id, year , "add");
			util.beginWaiting();
			break;
		case R.id.delete://删除商品
			// The dialog calls YesClick or NoClick on this row when the user answers.
			dialog.setMessageClick(ShopCartItem.this);
			dialog.setView(v);
			dialog.setTitle("确定删除该商品吗？");
			dialog.setLookText("确定");
			dialog.PromptInternet();
			break;
		case R.id.jiaru:
			AddToCartRequest toCartRequest = util.getRequest(AddToCartRequest.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFlipClick(FlipImageView view) {
		view.toggleFlip();
		view.setInterpolator(new DecelerateInterpolator());
        view.setDuration(500);
        view.setRotationXEnabled(false);
        view.setRotationYEnabled(false);
        view.setRotationZEnabled(false);
        view.setRotationReversed(true);
		
	}

	@Override
	public void onFlipStart(FlipImageView view) {
		
	}

	@Override
	public void onFlipEnd(FlipImageView view) {
		onClick(view);
	}
	
	/**
	 * Listens for six cart-wide actions on mContext and creates the year helper with this row as
	 * its listener, registered under the index of the first bind.
	 */
	private void Reg() {// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("all.choose.money.chock");
		filter.addAction("all.choose.money.nochock");
		filter.addAction("all.delete.money.nocheck");
		filter.addAction("all.delete.money.check");
		filter.addAction("all.delete.money.checked");
		filter.addAction("all.product.countdown");
		mContext.registerReceiver(receiver, filter);
		
		pictureYear = new FaceRevisePictureYear(mContext);
		pictureYear.setRevisePictureYearListener(this);
		pictureYear.Reg(mIndex);
	}
	
	/**
	 * Every registered row receives each broadcast, and each one reads its own tags to decide how
	 * to respond.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A row that the list has dropped keeps goods that may have left the cart
			if (getParent() == null)
				return;
			ViewHolder h = (ViewHolder) getTag();
			goods = (GoodsCart) getTag(R.layout.item_shop_cart);
			// Select-all checks only rows with both times set and disables the rest. Checking a
			// row fires onCheckedChanged, which broadcasts its goods.
			if (intent.getAction().equals("all.choose.money.chock")) {
				if (goods.rent_time > 0 && goods.add_time > 0) {
					radio_now().setChecked(true);
					radio_now().setEnabled(true);
				} else {
					radio_now().setEnabled(false);
				}
			} else if (intent.getAction().equals("all.choose.money.nochock")) {
				radio_now().setChecked(false);
				// Outside delete mode only rows with both times set can be selected.
				radio_now().setEnabled(isDelete || (goods.rent_time > 0 && goods.add_time > 0));
			} else if (intent.getAction().equals("all.delete.money.check")) {
				// In delete mode the year buttons are disabled so no year request can run while
				// rows are being picked for deletion; every row can be picked.
				delete().setVisibility(View.GONE);
				radio_now().setEnabled(true);
				jian_years().setClickable(false);
				add_years().setClickable(false);
				jian_years().setEnabled(false);
				add_years().setEnabled(false);
				isDelete = true;
			} else if (intent.getAction().equals("all.delete.money.nocheck")) {
				delete().setVisibility(View.VISIBLE);
				jian_years().setClickable(true);
				add_years().setClickable(true);
				jian_years().setEnabled(true);
		        add_years().setEnabled(true);
		        isDelete = false;
			} else if (intent.getAction().equals("all.delete.money.checked")) {
				// Checking a row that was unchecked fires onCheckedChanged, which sends the
				// delete-mode add broadcast.
				radio_now().setChecked(true);
			} else if(intent.getAction().equals("all.product.countdown")){
			}
		}
	};

	
	/**  
	 * 删除该商品
	 */
	private void delete_this(){
		integers.add(Integer.valueOf(goods.goods_id));
		if(mDeleteInCart == null){
			AlertPrompt.promptShow(mContext, "删除失败");
			return;
		}
		mDeleteInCart.requestDo(goods.cart_id + "");
		util.beginWaiting();
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		goods = (GoodsCart) getTag(R.layout.item_shop_cart); 
		if(isChecked){
			if(isDelete){
				Intent intent = new Intent();
				intent.setAction("shop.cart.delete.add");
				intent.putExtra("Goods", goods);
				mContext.sendBroadcast(intent);
			}else{
				Intent intent = new Intent();
				intent.setAction("shop.cart.alone.add.all");
				intent.putExtra("Goods", goods);
				mContext.sendBroadcast(intent);
			}
		}else{
			if(isDelete){
				Intent intent = new Intent();
				intent.setAction("shop.cart.delete.lessen");
				intent.putExtra("Goods", goods);
				mContext.sendBroadcast(intent);
				
				 intent = new Intent();
				intent.setAction("shop.cart.alone.delete.all");
				intent.putExtra("Goods", goods);
				mContext.sendBroadcast(intent);
			}else if(goods.rent_time > 0&& goods.add_time > 0){
				Intent intent = new Intent();
				intent.setAction("shop.cart.alone.delete.all");
				intent.putExtra("Goods", goods);
				mContext.sendBroadcast(intent);
			}
		}
	}
	@Override
	public void YesClick(View temp) {
		delete_this();//确认删除
	}
	@Override
	public void NoClick(View temp) {
		
	}
	@Override
	public void onRevisePictureYearComplet(RevisePictureYearResponse data) {
		util.releaseWaiting();
		if(data != null){
			if(data.code == 200){
				 RevisePictureYear revisePictureYear = data.datas;
				 if(!StringUtil.isEmpty(revisePictureYear.error)){
					 AlertPrompt.promptShow(mContext, revisePictureYear.error);
					}else{
						Intent intent = new Intent();
						// rent_time is updated before the holder check, so the goods hold the
						// server count even when nothing is broadcast.
						goods.rent_time  = revisePictureYear.quantity;
						if(holder != null){
							holder.score.setText(revisePictureYear.quantity + "");
							// A checked row sends alone.add or alone.delete by request type so its
							// total changes; an unchecked row only asks for the list to change.
							if(data.type.equals("add")){
								intent = new Intent();
								if(radio_now().isChecked()){
									intent.setAction("shop.cart.alone.add");
								}else{
									intent.setAction("shop.cart.alone.change.mList");
								}
							} else if(data.type.equals("delete")){
								if(radio_now().isChecked()){
									intent.setAction("shop.cart.alone.delete");
								}else{
									intent.setAction("shop.cart.alone.change.mList");
								}
							}
							intent.putExtra("Goods", goods);
							mContext.sendBroadcast(intent);
						}
					}
			}
		}else{
			AlertPrompt.promptShow(mContext, "操作失败");
		}
	}
	@Override
	public void onRevisePictureYearError(TxException error) {
		util.releaseWaiting();
	}
}
