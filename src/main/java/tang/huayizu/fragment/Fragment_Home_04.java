/*
 * Runs the shopping-cart tab: cart items in a one-column pull-to-refresh grid, a horizontal strip
 * of recommended goods, item selection with a running total, a delete mode and a checkout request.
 * Server calls go out through NetCenterServer with a tag, and results come back as broadcasts to
 * receivers registered in Reg and Reg2, which match on that tag as an action suffix. Item views
 * report check changes by broadcast to the refush receiver, which rebuilds productList and
 * moneyScore; checkout and deletion then read productList. load must run first, since every view
 * accessor looks up its view in mView, and init builds both adapters before Reg and QueryShopCart.
 */
package tang.huayizu.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;
import com.loopj.android.http.RequestParams;
import com.malinskiy.materialicons.IconDrawable;
import com.malinskiy.materialicons.Iconify;

import java.util.ArrayList;
import java.util.List;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.InputFormat;
import tang.basic.common.ProductAdapter;
import tang.basic.common.StringUtil;
import tang.basic.common.Utils;
import tang.basic.http.TxException;
import tang.basic.image.UniversalImageLoader;
import tang.basic.util.ViewHelper;
import tang.huayizu.activity.ActivityAccounts;
import tang.huayizu.activity.ActivitySubjectDetailed;
import tang.huayizu.common.UserLogoutMessage;
import tang.huayizu.face.FaceDeleteInCart;
import tang.huayizu.item.ShopCartItem;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.GoodsCart;
import tang.huayizu.model.ModelBase;
import tang.huayizu.model.OrderDetailsData;
import tang.huayizu.model.ShopCartRecommended;
import tang.huayizu.model.ShoppingCartBean;
import tang.huayizu.model.UserInfo;
import tang.huayizu.model.ViewHolder;
import tang.huayizu.net.AddToCartResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.OrderDetailsResponse;
import tang.huayizu.net.ShopCartRecommendedResponse;
import tang.huayizu.net.ShoppingCartResponse;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.MessageAlertDialog;
import tang.huayizu.widget.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import www.huayizu.R;

/**
 * The fragment is its own listener for clicks, the select-all checkbox, dialog buttons, grid
 * pull-to-refresh, image-load callbacks and cart-deletion results.
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class Fragment_Home_04 extends FragmentBaseList implements UniversalImageLoader.OnUniversalImageLoaderListener, CompoundButton.OnCheckedChangeListener, MessageAlertDialog.MessageClick, PullToRefreshBase.OnRefreshListener ,
		FaceDeleteInCart.OnDeleteInCartListener
{
	private View                           mView;
	private ProductAdapter                 listAdapter;    //商品推荐
	// Backs listAdapter for the recommended strip; init replaces it, and recommendReceiver appends
	// to it through the class name because a local variable there shadows it.
	public static List<GoodsCart>          list;
	// Backs mProductAdapter; QueryShopCart empties it and the cart receiver refills it from the
	// response.
	private List<GoodsCart>                mList;         //购物车商品      
	private UniversalImageLoader           universalImageLoader;
	private DisplayImageOptions            options;
	private GridView                       mGridView;
	private PullToRefreshHorizontalScrollView mPullRefreshScrollView;
	private HorizontalScrollView           mScrollView;
	private GridView                       list_view;
	
	// Passed to both PauseOnScrollListener instances: image loading keeps running while the user
	// drags and pauses during a fling.
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	// Current selection, used by checkout (YesClick) and by deletion (delete_this); select-all and
	// per-item broadcasts rebuild it.
	private List<GoodsCart>  productList = new ArrayList<GoodsCart>();
	// Recomputed from zero by every method that sets it, never adjusted step by step.
	private double moneyScore = 0;  //计算总价
	private MessageAlertDialog  dialog;
	// True while the bar is in delete mode, where the bottom button deletes instead of checking
	// out.
	private boolean isDelete = false;  //是否删除
	private boolean isCheck = false;
	private ProductAdapter                       mProductAdapter;
	private FaceDeleteInCart deleteInCart;

	@Override
	protected void load(LayoutInflater inflater, View view)
	{
		// The layout is inflated only once, but init still runs on every call.
		if (mView == null)
		{
			mView = inflater.inflate(R.layout.fragment_04, null);
			setContentView(mView);
		}	
		init();
	}
	
	private void init()
	{
		dialog = new MessageAlertDialog(getActivity());
		image_city().setVisibility(View.GONE);
		initData();
		setLocalCity("编辑");
		setBarTitle("购物车");
		// Starts each entry with select-all off, so no items are selected.
		if (radio_yes().isChecked()){
			radio_yes().setChecked(false);
		}
		mPullRefreshScrollView = (PullToRefreshHorizontalScrollView) mView.findViewById(R.id.pull_refresh_horizontalscrollview);
		list_view = (GridView) mView.findViewById(R.id.list_view);
		// Pulling the recommended strip calls QueryShopCartRecom.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HorizontalScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<HorizontalScrollView> refreshView){
				 QueryShopCartRecom();
			}
		});
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		jiesuan().setOnClickListener(this);
		delete_product().setOnClickListener(this);
		// Both lists must exist before the adapters wrap them and before QueryShopCart clears
		// mList.
		mList = new ArrayList<GoodsCart>();
		list = new ArrayList<GoodsCart>();
		applyScrollListener();
		initPullToRefreshGridView();
		
		listAdapter = new ProductAdapter<GoodsCart>(list){
		@Override
		public View getProductView(int position, View convertView,ViewGroup parent, GoodsCart t)
		{
			 	// Reads the item from the static list by position rather than using the t
			 	// argument.
			 	GoodsCart  t1 = list.get(position);
				
				// A new holder each call; it is attached to the image view under R.id.images so
				// onComplete can find it when the bitmap arrives.
				ViewHolder holder = new ViewHolder(); 
				if (convertView == null){
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shop_recommended, null);
				}  
				// fixed id that onClick uses to recognise a recommended item
				convertView.setId(8859120);
		        convertView.setTag(R.layout.item_shop_recommended, t1);
		        
		        TextView coding = (TextView) convertView.findViewById(R.id.coding);
		        TextView money = (TextView) convertView.findViewById(R.id.money);
		        
		        holder.image = (ImageView) convertView.findViewById(R.id.images);
		        holder.image.setTag(R.id.images,holder);
		        holder.view  = (RelativeLayout) convertView.findViewById(R.id.layout);
		        holder.blurred_image_header = (LinearLayout) convertView;
		        // This mark makes onComplete use the recommended-strip sizing rather than the
		        // cart-item sizing.
		        holder.Mark = "ShopCartRecom";
	
		        // Swaps the last four characters for "_240.jpg", e.g. "x/a.png" becomes
		        // "x/a_240.jpg"; null or shorter URLs pass through unchanged.
		        String imgurl = t1.goods_image_url == null || t1.goods_image_url.length() < 4 ? t1.goods_image_url : t1.goods_image_url.substring(0, t1.goods_image_url.length()-4)+"_240.jpg";
		        universalImageLoader.Load(imgurl,holder.image,options,imageLoader);
		        
		        if (!StringUtil.isEmpty(t1.goods_name)){
		        	coding.setText(t1.goods_name);
		        }else {
					coding.setText("暂无标题");
				}
		        
		        if (!StringUtil.isEmpty(t1.goods_price)){
		        	// The price is truncated to a whole number before display.
		        	int mm = (int) Double.parseDouble(t1.goods_price);
		        	// Above 10000 it is shown in units of 10000 with integer division: 25000 gives
		        	// "￥2万". Exactly 10000 gives "￥10000".
		        	if (mm> 10000){
		        		money.setText("￥"+mm/10000+"万");
		        	}else {
						money.setText("￥"+mm);
					}
		        }
				
		        // Every recommended cell routes to onClick, which recognises it by the fixed id
		        // set above.
		        convertView.setOnClickListener(Fragment_Home_04.this);
				return convertView;
			}
		  };
		  list_view.setAdapter(listAdapter);	
		  // Receivers must be registered before QueryShopCart sends its request, or the reply
		  // broadcast would find no listener.
		  Reg();
		  QueryShopCart();
	}
	
	
	private void initPullToRefreshGridView() 
	{
		mGridView = Get_gridview().getRefreshableView();
		mProductAdapter = new ProductAdapter<GoodsCart>(this.mList){
			@Override
			public View getProductView(int position, View convertView,ViewGroup parent, GoodsCart t)
			{
				// A new ShopCartItem is built only when nothing is recycled; a recycled view keeps
				// its holder in its tag and is just rebound to the new item and position.
				if (convertView == null){
					ViewHolder viewHolder = new ViewHolder();
					convertView = new ShopCartItem(getActivity(),universalImageLoader, options,imageLoader);
					((ShopCartItem) convertView).setUtil(Util);
					((ShopCartItem) convertView).setFaceDeleteInCart(deleteInCart);
					((ShopCartItem) convertView).setProduct(t, viewHolder, position);
				}else {
					ViewHolder viewHolder = (ViewHolder)convertView.getTag();	
					((ShopCartItem) convertView).setProduct(t, viewHolder, position);
				}
				return convertView;
			}
		};
		
		// The empty view stays hidden until noDataInCart shows it.
		mGridView.setEmptyView(empty());
		empty().setVisibility(View.GONE);
		Drawable emptyDrawable = new IconDrawable(getActivity(),Iconify.IconValue.zmdi_shopping_basket).colorRes(R.color.red);
		empty().showEmpty(emptyDrawable,"购物车空空的","请添加商品到购物车", new ArrayList<>());
		Get_gridview().setAdapter(mProductAdapter);
		Get_gridview().setOnRefreshListener(this);
		radio_yes().setOnCheckedChangeListener(this);
		// One column as wide as the window, so the grid behaves like a vertical list with 8dp
		// gaps.
		mGridView.setNumColumns(1);
		mGridView.setColumnWidth(ViewHelper.getWindowWidth(getActivity()));
		mGridView.setStretchMode(GridView.NO_STRETCH);
		mGridView.setVerticalSpacing(ViewHelper.dip2px(getActivity(), 8));	
	}
	
	
	private void applyScrollListener()
	{
		// Both grids share the same image-pause policy.
		list_view.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
		Get_gridview().setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
		
	}
	
	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		switch (v.getId()) 
		{
		/***************************查询商品详情************************/
		case 8859120:
			// The tag was set in getProductView under the layout id as key.
			GoodsCart   recommended = (GoodsCart) v.getTag(R.layout.item_shop_recommended);
			if (recommended != null)
			{
				Bundle bundle = new Bundle();
				GoodsNew goods = new GoodsNew();
				goods.goods_id = recommended.goods_id;
				bundle.putSerializable("Goods", goods);
				doActivity(ActivitySubjectDetailed.class, bundle);
			}
			break;
		case R.id.search:
			// Switching between edit and delete mode discards the current selection.
			productList.clear();
			if (!isDelete){
				delete();
			}else {
				edit();
			}
			
			break;
		case R.id.jiesuan:
			// The dialog only appears when something is selected. setView(v) hands the clicked
			// view to the dialog so YesClick can switch on its id.
			if (productList.size() > 0){
				dialog.setMessageClick(Fragment_Home_04.this);
			    dialog.setView(v);
			    dialog.setTitle("确定提交订单吗？");
			    dialog.setLookText("确定");
			    dialog.PromptInternet();
				break;
			}else {
				AlertPrompt.promptShow(getActivity(), "您尚未选择任何画品！");
			}
			break;
		case R.id.delete_product:
			// The confirm dialog always appears here; YesClick only deletes when isDelete is still
			// true.
			dialog.setMessageClick(Fragment_Home_04.this);
		    dialog.setView(v);
		    dialog.setTitle("确定删除购物车吗？");
		    dialog.setLookText("确定");
		    dialog.PromptInternet();
			break;
		default:
			break;
		}
	}
	
	// Leaves delete mode: broadcasts clear the item check states of both modes, the total and
	// checkout button come back, and the label reads "编辑" again.
	private void edit()
	{
		Intent intent  = new Intent();
		intent.setAction("all.delete.money.nocheck");
		getActivity().sendBroadcast(intent);
		Intent intent2  = new Intent();
		intent2.setAction("all.choose.money.nochock");
		getActivity().sendBroadcast(intent2);
		jiesuan_txt().setText("结算");
		heji().setVisibility(View.VISIBLE);
		delete_product().setVisibility(View.GONE);
		jiesuan().setVisibility(View.VISIBLE);
		radio_yes().setChecked(false);
		setLocalCity("编辑");
		isDelete = false;
	}
	
	// Enters delete mode: clears the normal-mode checks, broadcasts the delete-mode check action,
	// hides the total and shows the delete button.
	private void delete()
	{
		Intent intent  = new Intent();
		intent.setAction("all.choose.money.nochock");
		getActivity().sendBroadcast(intent);	
		Intent intent2  = new Intent("all.delete.money.check");
		getActivity().sendBroadcast(intent2);
		jiesuan_txt().setText("全选");
		heji().setVisibility(View.GONE);
		delete_product().setVisibility(View.VISIBLE);
		jiesuan().setVisibility(View.GONE);
		radio_yes().setChecked(false);
		setLocalCity("完成");
		isDelete = true;	
	}
	
	// Joins the selected cart ids with "_": ids 5 and 7 give "5_7".
	private void delete_this()
	{
		String temp = "";
		if (productList != null){
			for (int i = 0; i < productList.size(); i++){
				if (i == 0){
					temp += productList.get(i).cart_id;
				}	else {
					temp +="_"+productList.get(i).cart_id;	
				}
			}
		}
		
		// An empty string means nothing was selected.
		if (StringUtil.isEmpty(temp)){
			 AlertPrompt.promptShow(getActivity(), "删除遇到问题了");
		}else {
			// The result comes back through onDeleteInCartComplet or onDeleteInCartError, which
			// release the waiting indicator.
			deleteInCart.requestDo(temp);
			Util.beginWaiting();
		}	

	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		// Only the select-all checkbox is handled here.
		if (buttonView.getId() == R.id.radio_yes){
			if (isChecked){
				// In delete mode everything is selected but no price is summed, so the total stays
				// 0.
				if (isDelete){
					Intent intent  = new Intent("all.delete.money.checked");
					getActivity().sendBroadcast(intent);	
					DellAllProductMoney();
				}else {
					// Clears all item checks before the check-all broadcast, then selects every
					// item and sums its price.
					Intent intent  = new Intent();
					intent.setAction("all.choose.money.nochock");
					getActivity().sendBroadcast(intent);
					
					Intent intent2  = new Intent("all.choose.money.chock");
					getActivity().sendBroadcast(intent2);	
					GetAllProductMoney();
				}
			}else {
				Intent intent  = new Intent();
				intent.setAction("all.choose.money.nochock");
				getActivity().sendBroadcast(intent);	
				moneyScore = 0;
				productList.clear();
				heji().setText("合计：￥0");
				heji().setTag("0");
			}
		}
		isCheck = isChecked;
	}
	
	
	// Values above 10000 are shown in units of 10000 to two decimals: 25000 gives "合计：￥2.5万"
	// (format as produced by InputFormat.FormatDouble). The tag always keeps the raw value, e.g.
	// "25000.0".
	private void CalculationMoney(double money)
	{

		if (money > 10000){
			heji().setText("合计：￥"+InputFormat.FormatDouble(money/10000, 2)+"万");
			heji().setTag(money+"");
		}else {
			heji().setText("合计：￥"+money);
			heji().setTag(money+"");
		}
	}
	
	private void initData()
	{
		// One placeholder image is used for loading, empty URI and failure; bitmaps are cached in
		// memory and on disc as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.empty_photo)
		.showImageForEmptyUri(R.drawable.empty_photo) 
		.showImageOnFail(R.drawable.empty_photo) 
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true) 
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		universalImageLoader = new UniversalImageLoader(getActivity());	
		// Load callbacks come back to this fragment, where onComplete resizes the cell.
		universalImageLoader.setOnUniversalImageLoaderListener(this);
	}
	
	private  void QueryShopCart()
	{
		// Resets the screen and both the loaded items and the selection before reloading.
		empty().setVisibility(View.GONE);
		setInVisibleSearch();
		mList.clear();
		productList.clear();
		// Without a login key, no request is sent and the empty view is shown.
		if (StringUtil.isEmpty(UserInfo.key)){
			AlertPrompt.promptShow(getActivity(), "你尚未登录，请登录后查看购物车");
			Get_gridview().onRefreshComplete();
			QueryShopCartRecom();
			noDataInCart();
		}else {
			// The "ShoppingCart" tag becomes the action suffix that Reg's first filter listens
			// for.
			RequestParams params = Util.getRequestParams(RequestParams.class);
			params.put("act","member_cart");
			params.put("op","cart_list");
			params.put("key",UserInfo.key);
			NetCenterServer.GetShoppingCartRequest(getActivity(), params, "ShoppingCart");
			UnEnableRadio();
			Intent intent  = new Intent();
			intent.setAction("all.choose.money.nochock");
			getActivity().sendBroadcast(intent);	
			// Unchecking fires onCheckedChanged if the box was checked, which resets the selection
			// and total.
			if (radio_yes() != null){
				radio_yes().setChecked(false);
			}
		}

	};
	
	// Only calls setInVisibleSearch; the strip itself changes only when recommendReceiver gets a
	// response.
	private void  QueryShopCartRecom()
	{
		setInVisibleSearch();
	}
	
	private void EnableRadio()
	{
	};
	
	private void UnEnableRadio()
	{
	};
	
	private void showNiftynotification(String value)
	{
		AlertPrompt.promptShow(getActivity(), value);
	}
	

	// Each accessor looks its view up in mView on every call, so all of them need load to have
	// run.
	private LinearLayout no_shop()
	{
		return (LinearLayout) mView.findViewById(R.id.no_shop);
	}
	
	private PullToRefreshGridView Get_gridview()
	{
		return (PullToRefreshGridView) mView.findViewById(R.id.grid_view);
	}
	
	private CheckBox radio_yes()
	{
		return (CheckBox) mView.findViewById(R.id.radio_yes);
	}
	
	private TextView jiesuan_txt()
	{
		return (TextView) mView.findViewById(R.id.jiesuan_txt);
	}
	
	private TextView heji()
	{
		return (TextView) mView.findViewById(R.id.heji);
	}
	
	private RelativeLayout delete_product()
	{
		return (RelativeLayout) mView.findViewById(R.id.delete_product);
	}
	
	private RelativeLayout jiesuan()
	{
		return (RelativeLayout) mView.findViewById(R.id.jiesuan);
	}
	
	private ProgressActivity empty()
	{
		return (ProgressActivity) mView.findViewById(R.id.progress);
	}
	
	private RelativeLayout buy_rel()
	{
		return (RelativeLayout) mView.findViewById(R.id.buy_rel);
	}

	@Override
	public void onStarted(String imageUri, View view) 
	{
	}

	@Override
	public void onCancelled(String imageUri, View view) 
	{
	}

	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) 
	{
		
	}
	
	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) 
	{
		// Holder attached in getProductView under R.id.images.
		ViewHolder  holder  = (ViewHolder) view.getTag(R.id.images);
		if (holder.Mark.equals("ShopCartRecom")){
			// Cell height is two fifths of the window height left after 110dp and the status bar,
			// minus 57dp; cell width is that height minus a further 38dp.
			double  H   = (((ViewHelper.getWindowHeight(getActivity())-ViewHelper.dip2px(getActivity(), 110.0F)-Utils.getStatusBarHeight(getActivity()))/5)*2);
			int HM   =   (int) (H - ViewHelper.dip2px(getActivity(), 50+7));
			int nowW =   HM - ViewHelper.dip2px(getActivity(), 30+8);
			int nowH =   HM;
			
			int imgH = 0;
			int imgW = 0;
			double mm = 0;
			
			// Without a bitmap both sizes stay 0.
			if (loadedImage != null){
				imgH = loadedImage.getHeight();
				imgW = loadedImage.getWidth();
			}
			
			// The outer cell is nowW by nowH. The inner frame is a square of nowW minus 8dp, with
			// 4dp margins all round.
			AbsListView.LayoutParams    params2  =    new    AbsListView.LayoutParams(nowW, nowH);
			holder.blurred_image_header.setLayoutParams(params2);
			
			RelativeLayout.LayoutParams    params;
			int view_nowW = nowW - ViewHelper.dip2px(getActivity(), 8);
			int view_nowH = nowW - ViewHelper.dip2px(getActivity(), 8);
			
			params  =    new RelativeLayout.LayoutParams(view_nowW,view_nowH);
			params.topMargin = ViewHelper.dip2px(getActivity(), 4);
			params.leftMargin = ViewHelper.dip2px(getActivity(), 4);
			params.rightMargin = ViewHelper.dip2px(getActivity(), 4);
			params.bottomMargin = ViewHelper.dip2px(getActivity(), 4);
			holder.view.setLayoutParams(params);
			
			// A wider image fills the frame width and is centred vertically: a 200-pixel frame and
			// a 400x300 image give scale 0.5 and a 200x150 view. Square and taller images use the
			// else branch: 300x400 gives 150x200, centred horizontally.
			if (imgW - imgH >0){
				mm = (double) view_nowW/imgW;          //  按照百分比改变图形大小
				RelativeLayout.LayoutParams    params3  =    new RelativeLayout.LayoutParams(view_nowW, (int) (imgH*mm));
				params3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				holder.image.setLayoutParams(params3);
			}else {
				mm = (double) view_nowW/imgH;          //  按照百分比改变图形大小
				RelativeLayout.LayoutParams    params3  =    new RelativeLayout.LayoutParams((int) (imgW*mm), view_nowW);
				params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				holder.image.setLayoutParams(params3);
			}
		}else {
			
			// Other holders: width is half of the window height less 40dp, minus 8dp, and height
			// is a fixed 84dp, with 8dp margins on the top, right and bottom.
			int nowW = (int) ((ViewHelper.getWindowHeight(getActivity())- ViewHelper.dip2px(getActivity(), 40))/2.0 - ViewHelper.dip2px(getActivity(), 8));
			int nowH = ViewHelper.dip2px(getActivity(), 84);

			int imgH = 0;
			int imgW = 0;
			
			if (loadedImage != null){
				imgH = loadedImage.getHeight();
				imgW = loadedImage.getWidth();
			}
			if (imgW - imgH >0){
				double mm = 0;
				mm = (double) nowW/imgW;          //  按照百分比改变图形大小
				RelativeLayout.LayoutParams    params3  =    new RelativeLayout.LayoutParams(nowW, (int) (imgH*mm));
				params3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				params3.topMargin = ViewHelper.dip2px(getActivity(), 8);
				params3.rightMargin = ViewHelper.dip2px(getActivity(), 8);
				params3.bottomMargin = ViewHelper.dip2px(getActivity(), 8);
				holder.image.setLayoutParams(params3);
			}else {
				double mm = 0;
				mm = (double) nowW/imgH;          //  按照百分比改变图形大小
				RelativeLayout.LayoutParams    params3  =    new RelativeLayout.LayoutParams((int) (imgW*mm), nowH);
				params3.topMargin = ViewHelper.dip2px(getActivity(), 8);
				params3.rightMargin = ViewHelper.dip2px(getActivity(), 8);
				params3.bottomMargin = ViewHelper.dip2px(getActivity(), 8);
				params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				holder.image.setLayoutParams(params3);
			}
		}	                
	}
	
	@Override
	public void onUpdate(String imageUri, View view, int current, int total) 
	{
	}
	
	// 购物车商品数据返回
	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<ShoppingCartResponse>() 
	{
		@Override
		public void onComplet(ShoppingCartResponse data) 
		{
			// Refresh is ended first so the pull indicator stops on every path.
			Get_gridview().onRefreshComplete();
			if (data == null) {
				noDataInCart();
			} else if (!StringUtil.isEmpty(data.login)&&data.login.equals("0")){
				setInVisibleSearch();
				showNiftynotification("登录已失效，请重新登录");
				UserLogoutMessage.logoutUser(getActivity());
				UserLogoutMessage.turnLogin(getActivity());
			} else if (data.code != 200) {
				showNiftynotification(data.message);
				noDataInCart();
			} else {
				ShoppingCartBean  bean = data.datas;
				if (bean == null) {
					noDataInCart();
				} else {
					no_shop().setVisibility(View.GONE);
					Get_gridview().setVisibility(View.VISIBLE);
					List<GoodsCart> list = bean.cart_list;
					if (list == null) {
						noDataInCart();
					} else {
						if (list.size() <= 0) {
							noDataInCart();
						} else {
							// The title carries the item count, e.g. three items give "购物车(3)".
							setBarTitle("购物车(" + list.size() + ")");
							// mList was emptied by QueryShopCart, so this holds only the latest
							// reply.
							mList.addAll(list);
							mProductAdapter.notifyDataSetChanged();
							buy_rel().setVisibility(View.VISIBLE);
							setVisibleSearch();
							EnableRadio();
						}
					}
				}
			}
		}
		@Override  
		public void onError(TxException error) 
		{
			// A failed request also ends the refresh and shows the empty view.
			QueryShopCartRecom();
			EnableRadio();
			Get_gridview().onRefreshComplete();
			noDataInCart();
		}
	};

	// 购物车推荐数据返回
	private BroadcastReceiver recommendReceiver = new GenericRemoteBroadcastReceiver<ShopCartRecommendedResponse>()
	{
		@Override
		public void onComplet(ShopCartRecommendedResponse data) 
		{
			// Ends the strip refresh whatever the reply holds.
			mPullRefreshScrollView.onRefreshComplete();
			if (data != null) {
				if (data.code != 200) {
					showNiftynotification(data.message);
					return;
				}
				ShopCartRecommended  bean = data.data;
				if (bean == null) {
					
				} else {
					// Showing recommendations swaps the cart grid for the no_shop panel.
					no_shop().setVisibility(View.VISIBLE);
					Get_gridview().setVisibility(View.GONE);
					List<GoodsCart> list = bean.goods_list;
					// Same width formula as onComplete, so the column width matches the cells it
					// sizes.
					double  H   = (((ViewHelper.getWindowHeight(getActivity())-ViewHelper.dip2px(getActivity(), 110.0F)-Utils.getStatusBarHeight(getActivity()))/5)*2);
					int HM   =   (int) (H - ViewHelper.dip2px(getActivity(), 50+7));
					int  nowW  =  HM - ViewHelper.dip2px(getActivity(), 30+8);

					LinearLayout.LayoutParams params;
					// The grid is made n times (nowW + 8dp) wide with n columns, so every
					// recommendation sits in one row inside the horizontal scroll view.
					params = new LinearLayout.LayoutParams(list.size()*nowW+list.size()*ViewHelper.dip2px(getActivity(), 8),LinearLayout.LayoutParams.MATCH_PARENT);
					params.topMargin = ViewHelper.dip2px(getActivity(), 4);
					list_view.setLayoutParams(params);
					list_view.setNumColumns(list.size());
					list_view.setColumnWidth(nowW);
					list_view.setStretchMode(GridView.NO_STRETCH); 
					list_view.setHorizontalSpacing(ViewHelper.dip2px(getActivity(), 8));
							
					// Appends to the static list that listAdapter reads.
					Fragment_Home_04.list.addAll(list);
					listAdapter.notifyDataSetChanged();
				}
			}
			EnableRadio();
		}
		@Override
		public void onError(TxException error)
		{
			EnableRadio();
			mPullRefreshScrollView.onRefreshComplete();
		}

	};
	
	// Routes item-selection broadcasts into the selection: add, delete, add-all and delete-mode
	// add go through AddAloneProductMoney; delete-all and delete-mode lessen go through
	// CancelAloneProductMoney. Payment, add-to-cart and login broadcasts reload the cart.
	private BroadcastReceiver refush  = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Every branch that touches the selection skips a broadcast that has no "Goods" extra.
			GoodsCart goods = (GoodsCart) intent.getSerializableExtra("Goods");
			String action =  intent.getAction();
			
			if (action.equals("shop.cart.alone.add"))
			{
				if (goods != null){
					AddAloneProductMoney(goods);
				}
			}
			else if (action.equals("shop.cart.alone.delete"))
			{
				if (goods != null){
				    AddAloneProductMoney(goods);
				}
			}else if (action.equals("shop.cart.alone.delete.all"))
			{
				if (goods != null){
				    CancelAloneProductMoney(goods);
				}
			}else if (action.equals("shop.cart.alone.change.mList"))
			{
				
			}else if (action.equals("shop.cart.delete.add"))  //购物车删除页面
			{
				if (goods != null){
					AddAloneProductMoney(goods);
				}
			}else if (action.equals("shop.cart.delete.lessen"))  //购物车删除页面
			{
				if (goods != null){
					CancelAloneProductMoney(goods);
				}
			}else if (action.equals("shop.cart.alone.add.all"))
			{
				if (goods != null){
					AddAloneProductMoney(goods);
				}
			}else if (action.equals("pay.success"))   //支付成功删除产品
			{
				QueryShopCart();
			}else if (action.equals("AddToCart.Response")) //添加到购物车
			{
			 	QueryShopCart();
			 	// Adding an item while in delete mode returns the bar to normal mode.
			 	if (isDelete){   //购物车编辑状态下删除
			 		edit();
			 	}
			}else if (action.equals("Login.success")){ //登录成功后
			    QueryShopCart();
			}
	   }
	};
	
	
	// Clears select-all, closes any open dialog and releases a pending waiting indicator before
	// the view goes away.
	@Override
	public void onDestroyView()
	{
		super.onDestroy();
		if (radio_yes() != null){
			radio_yes().setChecked(false);
		}
		if (dialog != null)
			dialog.dismiss();
		Util.releaseWaiting();
	}
	
	// Shows the empty view and hides the bottom bar, with the plain title.
	private void noDataInCart() 
	{
		setInVisibleSearch();
		empty().setVisibility(View.VISIBLE);
		buy_rel().setVisibility(View.GONE);
		setBarTitle("购物车");
	}

	// Runs when the confirm dialog's yes button is pressed, switching on the view passed by
	// setView in onClick.
	@Override
	public  void YesClick(View v)
	{
		String cart_id = "";
		switch (v.getId()) 
		{
		case R.id.jiesuan:
			// Each entry is cart_id|rent_time, joined by commas: (5,3) and (7,6) give "5|3,7|6".
			for (int i = 0;i < productList.size(); i++){
				GoodsCart goodsCart = productList.get(i);
				if (i == 0){
					cart_id += goodsCart.cart_id+"|"+goodsCart.rent_time;
				}else{
					cart_id +=","+goodsCart.cart_id+"|"+goodsCart.rent_time;
				}	
			}
			RequestParams params = Util.getRequestParams(RequestParams.class);
			params.put("act","member_buy");
			params.put("op","buy_step1");
			params.put("key",UserInfo.key);
			params.put("cart_id",cart_id);
			// The "ShopCart" tag matches the filter registered in Reg2, so the reply reaches
			// orderDetailsReceiver.
			params.put("ifcart",1);
			NetCenterServer.GetOrderDetailsRequest(getActivity(), params, "ShopCart");
			Util.beginWaiting();
			break;
		case R.id.delete_product:
			if (isDelete){
				delete_this();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void NoClick(View v) 
	{

	}
	
	//购物车页面全选
	private void GetAllProductMoney()
	{
		productList.clear();
		moneyScore = 0;
		// This return comes after the selection and total are cleared but before the shown total
		// is updated.
		if (Get_gridview() == null) return ;	
		int  child = mGridView.getCount();
		
		for (int i = 0; i < child; i++)
		{
			GoodsCart  goods = (GoodsCart) mGridView.getAdapter().getItem(i);
			productList.add(goods);
			moneyScore += Double.parseDouble(goods.goods_price)*goods.rent_time*12;
		}
		CalculationMoney(moneyScore);
	}
	
	//有删除时的钱
	private void DellAllProductMoney()
	{
		productList.clear();
		moneyScore = 0;
		if (Get_gridview() == null) return ;	
		int  child = mGridView.getCount();
		
		for (int i = 0; i < child; i++)
		{
			GoodsCart  goods = (GoodsCart) mGridView.getAdapter().getItem(i);
			productList.add(goods);
		}
		CalculationMoney(moneyScore);
	}
	
	//分选取消
	private void CancelAloneProductMoney(GoodsCart good)
	{
		// Removes only the first entry with a matching goods_id, then totals what remains.
		moneyScore = 0;
		for (int i = 0; i < productList.size(); i++){
			if (good.goods_id == productList.get(i).goods_id){
				productList.remove(i);
				break;
			}
		}
		for (int i = 0; i < productList.size(); i++){
			GoodsCart  goods = productList.get(i);
			moneyScore += Double.parseDouble(goods.goods_price)*goods.rent_time*12;
		}
		CalculationMoney(moneyScore);	
	}
	
	//分选添加
	private void AddAloneProductMoney(GoodsCart good)
	{
		// Any existing entry with the same goods_id is removed first, so an item is never counted
		// twice.
		moneyScore = 0;
		for (int i = 0; i < productList.size(); i++){
		   if (good.goods_id == productList.get(i).goods_id ){
		    	productList.remove(i);
		    	break;
		    }
		}

		// The item is added back only when add_time is above 0, so a broadcast with add_time 0 or
		// less works as a removal.
		if (good.add_time <=0){
			
		}else {
			if (good.add_time <=0){
				
			}else {
				productList.add(good);
			}
		}

		for (int i = 0; i < productList.size(); i++){
			GoodsCart  goods = productList.get(i);
			moneyScore += Double.parseDouble(goods.goods_price)*goods.rent_time*12;
		}
		CalculationMoney(moneyScore);	
	}

	// Registers the cart and recommendation reply receivers, the selection broadcast receiver, the
	// deletion helper and, through Reg2, the checkout receiver.
	private void Reg()
	{
		// receiver 购物车商品
		
		IntentFilter  filter = new IntentFilter();
		// The "_ShoppingCart" suffix matches the tag QueryShopCart passes with its request.
		filter.addAction(Util.getCompletAction(ShoppingCartResponse.class)+"_ShoppingCart");
		filter.addAction(Util.getErrorAction(ShoppingCartResponse.class)+"_ShoppingCart");	
		getActivity().registerReceiver(receiver, filter);
		
		// recommendReceiver 购物车推荐
		
		IntentFilter  filter1 = new IntentFilter();
		filter1.addAction(Util.getCompletAction(ShopCartRecommendedResponse.class)+"_ShopCartRecommended");
		filter1.addAction(Util.getErrorAction(ShopCartRecommendedResponse.class)+"_ShopCartRecommended");	
		getActivity().registerReceiver(recommendReceiver, filter1);
		
		IntentFilter filter2  = new IntentFilter();
		filter2.addAction("shop.cart.alone.add");
		filter2.addAction("shop.cart.alone.delete");	
		filter2.addAction("shop.cart.alone.change.mList");
		filter2.addAction("shop.cart.alone.delete.all");
		filter2.addAction("shop.cart.alone.add.all");
		filter2.addAction("shop.cart.delete.add");
		filter2.addAction("shop.cart.delete.lessen");
		filter2.addAction("pay.success");
		filter2.addAction("AddToCart.Response");
		filter2.addAction("Login.success");
		getActivity().registerReceiver(refush,      filter2);
		
		
		// Item views receive this helper through setFaceDeleteInCart; its results come back to
		// this fragment.
		deleteInCart = new FaceDeleteInCart(getActivity());
		deleteInCart .setDeleteInCartListener(this);
		deleteInCart .Reg();
		
		getActivity().registerReceiver(refush,      filter2);
		Reg2();
	}
	

	// Only a reply with code 200 and status 1 counts as success; it reloads the cart and
	// broadcasts "Delete.success". Every other case shows a message.
	@Override
	public void onDeleteInCartComplet(AddToCartResponse data) 
	{
		Util.releaseWaiting();
		if (data == null){
			AlertPrompt.promptShow(getActivity(), "删除失败");
		}else {
			if (data.code != 200){
				AlertPrompt.promptShow(getActivity(), data.message);
			}else{
				ModelBase  alone = data.datas;
				if (alone == null){
					AlertPrompt.promptShow(getActivity(), "删除失败");
				}else {
					if (alone.status != 1){
						AlertPrompt.promptShow(getActivity(), alone.msg);
					}else {
						AlertPrompt.promptShow(getActivity(), "删除成功！");
						QueryShopCart();
						Intent intent = new Intent("Delete.success");
						getActivity().sendBroadcast(intent);
					}
				}
			}
		}
	}

	@Override
	public void onDeleteInCartError(TxException error) 
	{
		Util.releaseWaiting();
		AlertPrompt.promptShow(getActivity(), "删除失败");
	}

	
	// Checkout reply: a non-empty error in the data is shown; otherwise the whole response goes to
	// ActivityAccounts under "JieSuan".
	private BroadcastReceiver orderDetailsReceiver = new GenericRemoteBroadcastReceiver<OrderDetailsResponse>() 
	{
	    @Override
	    public void onComplet(OrderDetailsResponse data) 
	    {
	    	Util.releaseWaiting();
	        if (data == null){
	    	    AlertPrompt.promptShow(getActivity(), "出错了");
	        }else{
	    	   if (data.code != 200){
		    	   AlertPrompt.promptShow(getActivity(), data.message);
		       }else {		    
		    	   OrderDetailsData  temp = data.datas;
		    	   if (!StringUtil.isEmpty(temp.error)){
		    		   AlertPrompt.promptShow(getActivity(), temp.error);
		    	   }else {
		    		   Bundle  bundle = new Bundle();
				    	bundle.putSerializable("JieSuan", data);
				    	doActivity(ActivityAccounts.class, bundle);
		    	   }
		       }
	        }
	    }
	    
	    @Override
	    public void onError(TxException error)
	    {
	    	Util.releaseWaiting();
	        AlertPrompt.promptShow(getActivity(), "出错了");
	    }
	};
	
	
	
	// 商品添加到购物车
	private BroadcastReceiver addToCartReceiver = new GenericRemoteBroadcastReceiver<AddToCartResponse>() 
	{
	    @Override
	    public void onComplet(AddToCartResponse data) 
	    {
	       if (data != null){
		      if (data.ret != 2){
			     Util.handlerFailResponse(data);
		      }else {
			     QueryShopCart();
		      }
	        }
	    }
	    @Override
	    public void onError(TxException error) 
	    {
	        Util.handlerTxException(error);
	    }
	};
	
	// Matches the "ShopCart" tag used by the checkout request in YesClick.
	private void Reg2()
	{
		IntentFilter filter  = new IntentFilter();
		filter.addAction(Util.getCompletAction(OrderDetailsResponse.class)+"_ShopCart");
		filter.addAction(Util.getErrorAction(OrderDetailsResponse.class)+"_ShopCart");
		getActivity().registerReceiver(orderDetailsReceiver, filter);
	}

	// Pulling the cart grid reloads the whole cart.
	@Override
	public void onRefresh(PullToRefreshBase refreshView) 
	{
		QueryShopCart(); 
	}
	
}
