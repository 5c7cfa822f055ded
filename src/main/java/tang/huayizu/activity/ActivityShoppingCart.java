/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh grid and keeps a running total of
 * the rows the user selects. The user can check out that selection or delete it. init, reached
 * from focusChange, builds both adapters over mList, registers the broadcast receivers and sends
 * the first cart request; response broadcasts carry an action suffix equal to the request tag.
 * Rows report selection changes by broadcast to refush, which rebuilds productList and moneyScore.
 * Checkout and delete both pass through a confirmation dialog that calls back into YesClick.
 */
package tang.huayizu.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import tang.huayizu.common.ActivityGridBase;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import www.huayizu.R;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class ActivityShoppingCart extends ActivityGridBase implements UniversalImageLoader.OnUniversalImageLoaderListener, CompoundButton.OnCheckedChangeListener, MessageAlertDialog.MessageClick, PullToRefreshBase.OnRefreshListener<GridView>, FaceDeleteInCart.OnDeleteInCartListener {

	// Image loader wrapper whose completion callback lands in onComplete, where each loaded
	// image's views are resized.
	private UniversalImageLoader universalLoader;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	// list_view holds the recommended goods laid out as one horizontal row; mGridView is the cart
	// grid inside the pull-to-refresh wrapper.
	private GridView list_view, mGridView;
	/** list adapter */
	private ProductAdapter listAdapter,mProductAdapter;
	// Cart rows currently selected for checkout or deletion; cleared whenever the cart is
	// reloaded, the mode is toggled or the select-all box is unchecked.
	private List<GoodsCart> productList = new ArrayList<GoodsCart>();
	private HorizontalScrollView mScrollView;
	private PullToRefreshHorizontalScrollView mPullRefreshScrollView;
	public static List<GoodsCart> list;
	// Total of the selected rows, recomputed from productList on each selection change and
	// displayed through CalculationMoney.
	private double moneyScore = 0;
	// isDelete is true while the screen is in delete mode, which changes what the select-all box
	// and the confirm dialog do; isCheck records the last state of that box.
	private boolean isDelete = false, isCheck = false;
	private MessageAlertDialog dialog;
	// Backing rows for both adapters; the cart response and the recommendation response both
	// append to it, so it is cleared before each cart request.
	private List<GoodsCart> mList;
	private FaceDeleteInCart deleteInCart;

	// Handles the cart list response, checked in order: null data, an expired login ("0" in login,
	// which logs out and opens the login screen), a non-200 code, then a missing or empty
	// cart_list. Each failure shows the empty view. Only a non-empty list puts the count in the
	// title, appends to mList and reveals the buy bar.
	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<ShoppingCartResponse>() {

		@Override
		public void onComplet(ShoppingCartResponse data) {
			// Stops the pull-to-refresh spinner first so it ends on every path, including each
			// failure branch below.
			Get_gridview().onRefreshComplete();
			if (data == null) {
				noDataInCart();
			} else {
				if (!StringUtil.isEmpty(data.login) && data.login.equals("0")) {
					setInVisibleSearch();
					showNiftynotification("\u767b\u5f55\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
					UserLogoutMessage.logoutUser(ActivityShoppingCart.this);
					UserLogoutMessage.turnLogin(ActivityShoppingCart.this);
				} else {//正常处理
					if (data.code != 200) {
						showNiftynotification(data.message);
						noDataInCart();
					} else {
						ShoppingCartBean bean = data.datas;
						if (bean == null) {
							noDataInCart();
						} else {
							no_shop().setVisibility(View.GONE);
							Get_gridview().setVisibility(View.VISIBLE);
							List<GoodsCart> goods = bean.cart_list;
							if (goods == null) {
								noDataInCart();
							} else {
								if (goods.size() <= 0) {
									noDataInCart();
								} else {// 有宝贝
									setBarTitle("\u8d2d\u7269\u8f66" + "(" + goods.size() + ")");
									// Appends rather than replaces; QueryShopCart clears mList
									// before each request, which keeps rows from doubling on
									// refresh.
									mList.addAll(goods);
									mProductAdapter.notifyDataSetChanged();
									buy_rel().setVisibility(View.VISIBLE);
									setVisibleSearch();
								}
							}

						}
					}
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Get_gridview().onRefreshComplete();
			noDataInCart();
		}
	};
	// Handles the recommended goods response by sizing list_view so all items sit in one
	// horizontal row inside the scroll view, then appending the goods to mList.
	private BroadcastReceiver recommendReceiver = new GenericRemoteBroadcastReceiver<ShopCartRecommendedResponse>() {

		@Override
		public void onComplet(ShopCartRecommendedResponse data) {
			mPullRefreshScrollView.onRefreshComplete();
			if (data != null) {
				if (data.code == 200) { //正常处理
					ShopCartRecommended bean = data.data;
					if (bean != null) {
						no_shop().setVisibility(View.VISIBLE);
						Get_gridview().setVisibility(View.GONE);
						List<GoodsCart> goods = bean.goods_list;
						// Item height is two fifths of the window height left after 110 dp and the
						// status bar. With a 1000 px window, 100 px for 110 dp and a 50 px status
						// bar, H = 850 / 5 * 2 = 340.
						double H = (ViewHelper.getWindowHeight(ActivityShoppingCart.this)
								- ViewHelper.dip2px(ActivityShoppingCart.this, 110) - Utils
									.getStatusBarHeight(ActivityShoppingCart.this))
								/ 5 * 2;
						int HM = (int) (H - ViewHelper.dip2px(ActivityShoppingCart.this, 57));
						int nowW = HM - ViewHelper.dip2px(ActivityShoppingCart.this, 38);
						int w =ViewHelper.dip2px(ActivityShoppingCart.this, 8);
						// The grid is exactly as wide as its items plus an 8 dp gap each, and with
						// one column per item nothing wraps; 5 items of 200 px with 16 px gaps
						// give 1080 px.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								nowW * goods.size() + goods.size()*w, LinearLayout.LayoutParams.MATCH_PARENT);
						params.topMargin = ViewHelper.dip2px(ActivityShoppingCart.this, 4);
						list_view.setLayoutParams(params);
						list_view.setNumColumns(goods.size());
						list_view.setColumnWidth(nowW);
						list_view.setStretchMode(GridView.NO_STRETCH);
						list_view.setHorizontalSpacing(ViewHelper.dip2px(ActivityShoppingCart.this, 8));
						mList.addAll(goods);
						listAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onError(TxException error) {
			mPullRefreshScrollView.onRefreshComplete();
		}
	};
	// Receives selection changes from cart rows plus purchase and add-to-cart events. The add,
	// delete, add.all and delete.add actions go to AddAloneProductMoney, which keeps or drops the
	// item by its add_time. The delete.all and lessen actions go to CancelAloneProductMoney.
	// Selection actions without a Goods extra do nothing.
	private BroadcastReceiver refush = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			GoodsCart goods = (GoodsCart) intent.getSerializableExtra("Goods");
			if (intent.getAction().equals("shop.cart.alone.add")) {
				if (goods != null) {
					AddAloneProductMoney(goods);
				}
			} else if (intent.getAction().equals("shop.cart.alone.delete")) {
				if (goods != null) {
					AddAloneProductMoney(goods);
				}
			} else if (intent.getAction().equals("shop.cart.alone.delete.all")) {
				if (goods != null) {
					CancelAloneProductMoney(goods);
				}
			} else if (intent.getAction().equals("shop.cart.alone.change.mList")) {
				// 不做处理
			} else if (intent.getAction().equals("shop.cart.delete.add")) {
				if (goods != null) {
					AddAloneProductMoney(goods);
				}
			} else if (intent.getAction().equals("shop.cart.delete.lessen")) {
				if (goods != null) {
					CancelAloneProductMoney(goods);
				}
			} else if (intent.getAction().equals("shop.cart.alone.add.all")) {
				if (goods != null) {
					AddAloneProductMoney(goods);
				}
			} else if (intent.getAction().equals("pay.success")) {//购买成功广播
				// After payment, or after something is added to the cart, the cart is reloaded; an
				// add also leaves delete mode so the footer returns to checkout.
				QueryShopCart();
			} else if (intent.getAction().equals("AddToCart.Response")) {//添加购物车成功广播
				setVisibleSearch();
				QueryShopCart();
				if (isDelete) {
					edit();
				}
			}
		}
	};
	// Handles the checkout first-step response. A non-200 code or a non-empty details.error shows
	// a prompt; otherwise the whole response goes to ActivityAccounts under the key JieSuan. The
	// waiting indicator started in YesClick is released on every outcome.
	private BroadcastReceiver orderReceiver = new GenericRemoteBroadcastReceiver<OrderDetailsResponse>() {

		@Override
		public void onComplet(OrderDetailsResponse data) {
			Util.releaseWaiting();
			if (data != null) {
				if (data.code != 200) {
					AlertPrompt.promptShow(ActivityShoppingCart.this, data.message);
				}else {
					OrderDetailsData details = data.datas;
					if (!StringUtil.isEmpty(details.error)) {
						AlertPrompt.promptShow(ActivityShoppingCart.this, details.error);
					} else {
						Bundle bundle = new Bundle();
						bundle.putSerializable("JieSuan", data);
						doActivity(ActivityAccounts.class, bundle);

					}
				}
			} 

		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			AlertPrompt.promptShow(ActivityShoppingCart.this, "\u51fa\u9519\u4e86");
		}
	};
	// Treats ret 2 as success and reloads the cart; any other ret is handed to
	// Util.handlerFailResponse.
	private BroadcastReceiver cartAddReceiver = new GenericRemoteBroadcastReceiver<AddToCartResponse>() {
		@Override
		public void onComplet(AddToCartResponse data) {
			if (data != null) {
				if (data.ret != 2) {
					Util.handlerFailResponse(data);
				} else {
					QueryShopCart();
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.handlerTxException(error);
		}
	};

	// The views, adapters, receivers and first request are not set up here but in init, which
	// focusChange calls.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
	}

	@Override
	protected int layoutID() {
		return R.layout.fragment_04;
	}

	/**  
	 * <p>Title: 焦点改变 </p>   
	* @see tang.huayizu.common.ActivityGridBase#focusChange()  
	*/
	@Override
	protected void focusChange() {
		super.focusChange();
		init();
	}

	/**  
	*    
	* <p>Title: 初始化函数 </p>   
	*/
	private void init() {
		// Order matters. initData must run before the adapters because both use universalLoader
		// and options. mList must exist before either adapter is constructed over it, and
		// list_view must be found before applyScrollListener. Reg registers the response receivers
		// before QueryShopCart sends the request.
		dialog = new MessageAlertDialog(this);
		image_city().setVisibility(View.GONE);
		initData();
		setLocalCity("\u7f16\u8f91");
		setBarTitle("\u8d2d\u7269\u8f66");
		if (radio_yes().isChecked()) {
			radio_yes().setChecked(false);
		}
		mPullRefreshScrollView = (PullToRefreshHorizontalScrollView) findViewById(R.id.pull_refresh_horizontalscrollview);
		list_view = (GridView) findViewById(R.id.list_view);
		// Pulling the recommendation row only calls QueryShopCartRecom, whose sole effect is
		// hiding the search button.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HorizontalScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<HorizontalScrollView> refreshView) {
				QueryShopCartRecom();
			}
		});
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		jiesuan().setOnClickListener(this);
		delete_product().setOnClickListener(this);
		mList = new ArrayList<GoodsCart>();
		list = new ArrayList<GoodsCart>();
		applyScrollListener();
		initPullToRefreshGridView();
		// Recommendation adapter. It inflates a new view for each position instead of reusing
		// convertView, tags it with its goods and gives it the fixed id that onClick matches to
		// open the product page.
		listAdapter = new ProductAdapter<GoodsCart>(mList) {

			@Override
			public View getProductView(int position, View convertView, ViewGroup parent, GoodsCart t) {
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(ActivityShoppingCart.this).inflate(R.layout.item_shop_recommended, null);
				convertView.setId(8859120);
				convertView.setTag(R.layout.item_shop_recommended, t);
				TextView coding = (TextView) convertView.findViewById(R.id.coding);
				TextView money = (TextView) convertView.findViewById(R.id.money);
				holder.image = (ImageView) convertView.findViewById(R.id.images);
				holder.image.setTag(R.id.images, holder);
				holder.view = (RelativeLayout) convertView.findViewById(R.id.layout);
				holder.blurred_image_header = (LinearLayout) convertView;
				holder.Mark = "ShopCartRecom";
				// Replaces the last four characters with _240.jpg, so a/b.png becomes a/b_240.jpg.
				// The URL must be at least four characters long or substring throws.
				String imgurl = t.goods_image_url.substring(0, t.goods_image_url.length() - 4) + "_240.jpg";
				universalLoader.Load(imgurl, holder.image, options, imageLoader);
				if (!StringUtil.isEmpty(t.goods_name)) {
					coding.setText(t.goods_name);
				} else {
					coding.setText("\u6682\u65e0\u6807\u9898");
				}
				if (!StringUtil.isEmpty(t.goods_price)) {
					// goods_price must parse as a double; a non-numeric price throws
					// NumberFormatException here.
					double mm = Double.parseDouble(t.goods_price);
					if (mm > 10000) {
						// This is integer division, so prices above 10000 are truncated: 25999
						// shows as 2. A price at or below 10000 shows as given, e.g. 99.5.
						money.setText("\uffe5" + (int) mm / 10000 + "\u4e07");
					} else {
						money.setText("\uffe5" + t.goods_price);
					}
				}
				convertView.setOnClickListener(ActivityShoppingCart.this);
				return convertView;
			}

		};
		list_view.setAdapter(listAdapter);
		Reg();
		QueryShopCart();
	}

	/**
	 * 初始化具体界面显示
	 */
	private void initPullToRefreshGridView() {
		mGridView = Get_gridview().getRefreshableView();
		// Cart adapter. New rows are ShopCartItem views given the loader, options, Util and
		// deleteInCart; reused rows take their holder from the view tag and are rebound with
		// setProduct. deleteInCart is read at bind time, not when the adapter is built, so it
		// picks up the instance Reg creates later in init.
		mProductAdapter = new ProductAdapter<GoodsCart>(mList) {

			@Override
			public View getProductView(int position, View convertView, ViewGroup parent, GoodsCart t) {
				final ViewHolder holder = new ViewHolder();
				if (convertView == null) {
					ViewHolder viewHolder = new ViewHolder();
					convertView = new ShopCartItem(ActivityShoppingCart.this, universalLoader, options, imageLoader);
					((ShopCartItem) convertView).setUtil(Util);
					((ShopCartItem) convertView).setFaceDeleteInCart(deleteInCart);
					((ShopCartItem) convertView).setProduct(t, viewHolder, position);
				} else {
					ViewHolder viewHolder = (ViewHolder) convertView.getTag();
					((ShopCartItem) convertView).setProduct(t, viewHolder, position);
				}
				return convertView;
			}

		};
		// The progress view serves as the grid's empty view and is preset with the empty-cart icon
		// and texts; it starts hidden until noDataInCart shows it.
		mGridView.setEmptyView(empty());
		empty().setVisibility(View.GONE);
		Drawable emptyDrawable = new IconDrawable(this, Iconify.IconValue.zmdi_shopping_basket).colorRes(R.color.red);
		empty().showEmpty(emptyDrawable, "\u8d2d\u7269\u8f66\u7a7a\u7a7a\u7684", "\u8bf7\u6dfb\u52a0\u5546\u54c1\u5230\u8d2d\u7269\u8f66", new ArrayList<Integer>());
		Get_gridview().setAdapter(mProductAdapter);
		Get_gridview().setOnRefreshListener(this);
		radio_yes().setOnCheckedChangeListener(this);
		// One full-width column with 8 dp between rows, so the cart grid behaves like a vertical
		// list.
		mGridView.setNumColumns(1);
		mGridView.setColumnWidth(ViewHelper.getWindowWidth(this));
		mGridView.setStretchMode(GridView.NO_STRETCH);
		mGridView.setVerticalSpacing(ViewHelper.dip2px(this, 8));
	}

	/**
	 * 控制滑动
	 */
	private void applyScrollListener() {
		// Both grids pause image loading while flinging but not while scrolling, per pauseOnScroll
		// and pauseOnFling.
		list_view.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
		Get_gridview().setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
	}

	/**  
	*    
	* <p>Title: OnClick</p>   
	* @param v   
	* @see android.view.View.OnClickListener#onClick(android.view.View)  
	*/
	@Override
	public void onClick(View v) {
		// Routes clicks. The fixed id 8859120 opens product details for a recommendation, and
		// search toggles between edit and delete mode. jiesuan and delete_product open the
		// confirmation dialog, whose confirm answer reaches YesClick with the same view.
		super.onClick(v);
		switch (v.getId()) {
			case 8859120: {
				// Only the goods_id is copied into a new GoodsNew before it is passed to
				// ActivitySubjectDetailed.
				GoodsCart recommended = (GoodsCart) v.getTag(R.layout.item_shop_recommended);
				if (recommended != null) {
					Bundle bundle = new Bundle();
					GoodsNew goods = new GoodsNew();
					goods.goods_id = recommended.goods_id;
					bundle.putSerializable("Goods", goods);
					doActivity(ActivitySubjectDetailed.class, bundle);
				} 
				break;
			}
			case R.id.search: {
				// Switching modes drops the current selection, so a checkout selection never
				// carries into a deletion or back.
				productList.clear();
				if (!isDelete)
					delete();
				else {
					edit();
				}
			}
				break;
			case R.id.jiesuan: {
				// Checkout needs at least one selected row; with none, a prompt is shown and no
				// dialog opens.
				if (productList.size() <= 0) {
					AlertPrompt.promptShow(this, "\u60a8\u5c1a\u672a\u9009\u62e9\u4efb\u4f55\u753b\u54c1\uff01");
					return;
				}
				dialog.setMessageClick(this);
				dialog.setView(v);
				dialog.setTitle("\u786e\u5b9a\u63d0\u4ea4\u8ba2\u5355\u5417\uff1f");
				dialog.setLookText("\u786e\u5b9a");
				dialog.PromptInternet();
				break;
			}
			case R.id.delete_product: {
				dialog.setMessageClick(this);
				dialog.setView(v);
				dialog.setTitle("\u786e\u5b9a\u5220\u9664\u8d2d\u7269\u8f66\u5417\uff1f");
				dialog.setLookText("\u786e\u5b9a");
				dialog.PromptInternet();

				break;
			}
			default:
				break;
		}
	}

	/**
	 * 编辑模式
	 */
	private void edit() {
		// Leaves delete mode. It broadcasts both uncheck actions to the rows, then shows the total
		// and checkout button, hides the delete button and unchecks select-all. Called from the
		// mode toggle and after an add-to-cart broadcast.
		Intent intent = new Intent();
		intent.setAction("all.delete.money.nocheck");
		sendBroadcast(intent);
		Intent intent2 = new Intent();
		intent2.setAction("all.choose.money.nochock");
		sendBroadcast(intent2);
		jiesuan_txt().setText("\u7ed3\u7b97");
		heji().setVisibility(View.VISIBLE);
		delete_product().setVisibility(View.GONE);
		jiesuan().setVisibility(View.VISIBLE);
		radio_yes().setChecked(false);
		setLocalCity("\u7f16\u8f91");
		isDelete = false;
	}

	/**
	 * 删除模式
	 */
	private void delete() {
		// Enters delete mode, mirroring edit. It broadcasts the choose-uncheck action, then the
		// delete check action. It hides the total and checkout, shows the delete button and
		// changes the setLocalCity label.
		Intent intent = new Intent();
		intent.setAction("all.choose.money.nochock");
		sendBroadcast(intent);
		Intent intent2 = new Intent("all.delete.money.check");
		sendBroadcast(intent2);
		jiesuan_txt().setText("\u5168\u9009");
		heji().setVisibility(View.GONE);
		delete_product().setVisibility(View.VISIBLE);
		jiesuan().setVisibility(View.GONE);
		radio_yes().setChecked(false);
		setLocalCity("\u5b8c\u6210");
		isDelete = true;
	}

	/**
	 * 删除选中购物车
	 */
	private void delete_this() {
		// Joins the selected cart_id values with underscores (ids 12 and 15 give 12_15) and sends
		// them through deleteInCart. The answer arrives in onDeleteInCartComplet or
		// onDeleteInCartError. An empty selection yields an empty string and only a prompt.
		String temp = "";
		if (productList != null) {
			for (int i = 0; i < productList.size(); i++) {
				if (i == 0) {
					temp += productList.get(i).cart_id;
				} else {
					temp += "_" + productList.get(i).cart_id;
				}
			}
		}

		if (StringUtil.isEmpty(temp)) {
			AlertPrompt.promptShow(this, "\u5220\u9664\u9047\u5230\u95ee\u9898\u4e86");
		} else {
			deleteInCart.requestDo(temp);
			Util.beginWaiting();
		}
	}

	/**  
	*    
	* <p>Title: onCheckedChanged</p>   
	* @param buttonView  
	* @param isChecked   
	* @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)  
	*/
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Handles the select-all box. Checked in delete mode, it selects every row without a
		// total. Checked in edit mode, it resets the rows, broadcasts a check-all and sums every
		// row. Unchecked, it clears the selection and shows a total of 0 with tag "0".
		switch (buttonView.getId()) {
			case R.id.radio_yes: {
				if (isChecked) {
					if (isDelete) { // 如果是删除
						Intent intent = new Intent("all.delete.money.checked");
						sendBroadcast(intent);
						DellAllProductMoney();
					} else {
						Intent intent = new Intent("all.choose.money.nochock");
						sendBroadcast(intent);
						Intent intent2 = new Intent("all.choose.money.chock");
						sendBroadcast(intent2);
						GetAllProductMoney();
					}
				} else {
					Intent intent = new Intent("all.choose.money.nochock");
					sendBroadcast(intent);
					moneyScore = 0;
					productList.clear();
					heji().setText("\u5408\u8ba1\uff1a\uffe5" + 0);
					heji().setTag(0 + "");
				}
				break;
			}
			default:
				break;
		}
		isCheck = isChecked;
	}

	/**
	 * 计算总钱
	 * 
	 * @param money
	 */
	private void CalculationMoney(double money) {
		// Shows the total in units of ten thousand above 10000: 24000 passes 2.4 with 2 digits to
		// InputFormat.FormatDouble and appends the unit, while 999.5 is shown as is. The tag keeps
		// the raw value as a string, e.g. "24000.0".
		if (money > 10000) {
			heji().setText("\u5408\u8ba1\uff1a\uffe5" + InputFormat.FormatDouble(money / 10000, 2) + "\u4e07");
			heji().setTag(money + "");
		} else {
			heji().setText("\u5408\u8ba1\uff1a\uffe5" + money);
			heji().setTag(money + "");
		}
	}

	private void initData() {
		// Shared display options for both grids: one placeholder for loading, empty URI and
		// failure, memory and disk caching, and RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.empty_photo).showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		universalLoader = new UniversalImageLoader(this);
		universalLoader.setOnUniversalImageLoaderListener(this);
	}

	/**
	 * 获取购物车
	 */
	private void QueryShopCart() {
		// Reloads the cart. mList and productList are cleared first so the response rebuilds them.
		// With no user key the request is skipped: a login prompt shows, the refresh ends and the
		// empty view appears.
		empty().setVisibility(View.GONE);
		mList.clear();
		productList.clear();
		if (StringUtil.isEmpty(UserInfo.key)) {
			AlertPrompt.promptShow(this, "\u8bf7\u767b\u5f55\u540e\u67e5\u770b");
			Get_gridview().onRefreshComplete();
			QueryShopCartRecom();
			noDataInCart();
		} else {
			RequestParams params = Util.getRequestParams(RequestParams.class);
			params.put("act", "member_cart");
			params.put("op", "cart_list");
			params.put("key", UserInfo.key);
			// The tag ShoppingCart is the same suffix Reg appends to the actions that receiver
			// listens for.
			NetCenterServer.GetShoppingCartRequest(this, params, "ShoppingCart");
			Intent intent = new Intent();
			intent.setAction("all.choose.money.nochock");
			sendBroadcast(intent);
			// Resets the select-all box; if it was checked, this also runs the unchecked branch of
			// onCheckedChanged, zeroing the total.
			if (radio_yes() != null)
				radio_yes().setChecked(false);
		}
	}

	/**
	 * 隐藏搜索
	 */
	private void QueryShopCartRecom() {
		setInVisibleSearch();
	}

	/**
	 * 显示提示
	 * @param value
	 */
	private void showNiftynotification(String value) {
		AlertPrompt.promptShow(this, value);
	}

	// Each of these lookups searches the layout by id on every call instead of caching the view.
	private LinearLayout no_shop() {
		return (LinearLayout) findViewById(R.id.no_shop);
	}

	private PullToRefreshGridView Get_gridview() {
		return (PullToRefreshGridView) findViewById(R.id.grid_view);
	}

	private CheckBox radio_yes() {
		return (CheckBox) findViewById(R.id.radio_yes);
	}

	private TextView jiesuan_txt() {
		return (TextView) findViewById(R.id.jiesuan_txt);
	}

	private TextView heji() {
		return (TextView) findViewById(R.id.heji);
	}

	private RelativeLayout delete_product() {
		return (RelativeLayout) findViewById(R.id.delete_product);
	}

	private RelativeLayout jiesuan() {
		return (RelativeLayout) findViewById(R.id.jiesuan);
	}

	private ProgressActivity empty() {
		return (ProgressActivity) findViewById(R.id.progress);
	}

	/**
	 *购买按钮 
	 */
	private RelativeLayout buy_rel() {
		return (RelativeLayout) findViewById(R.id.buy_rel);
	}

	@Override
	public void onStarted(String imageUri, View view) {

	}

	@Override
	public void onCancelled(String imageUri, View view) {
	}

	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) {
	}

	// Resizes views after an image loads. The ViewHolder comes from the image's tag; a Mark of
	// ShopCartRecom means a recommendation cell, any other mark a cart row. Wider images take the
	// full box width and scale their height; all others take the box height and scale their width.
	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		ViewHolder holder = (ViewHolder) view.getTag(R.id.images);
		if (holder.Mark.equals("ShopCartRecom")) { // 为推荐商品
			double H = (ViewHelper.getWindowHeight(this)
					- ViewHelper.dip2px(this, 110) - Utils
						.getStatusBarHeight(this))
					/ 5 * 2;
			// Uses the same sizes as the recommendation response: the cell is nowW wide and HM
			// tall, and the image frame is a square 8 dp smaller than nowW with 4 dp margins.
			int HM = (int) (H - ViewHelper.dip2px(this, 57));
			int nowW = HM - ViewHelper.dip2px(this, 38);
			int loadImgH = 0, loadImgW = 0;
			if (loadedImage != null) {
				loadImgH = loadedImage.getHeight();
				loadImgW = loadedImage.getWidth();
			}

			AbsListView.LayoutParams params3 = new AbsListView.LayoutParams(nowW, HM);
			holder.blurred_image_header.setLayoutParams(params3);

			RelativeLayout.LayoutParams params;
			nowW = nowW - ViewHelper.dip2px(this, 8);
			params = new RelativeLayout.LayoutParams(nowW, nowW);
			params.topMargin = ViewHelper.dip2px(this, 4);
			params.leftMargin = ViewHelper.dip2px(this, 4);
			params.rightMargin = ViewHelper.dip2px(this, 4);
			params.bottomMargin = ViewHelper.dip2px(this, 4);
			holder.view.setLayoutParams(params);
			RelativeLayout.LayoutParams params2;
			// With a 200 px frame, a 400 x 300 image becomes 200 x 150, centred vertically; a
			// square image takes the else branch. With no bitmap both sizes are 0, so the else
			// branch runs and the width computes to 0.
			if (loadImgW - loadImgH > 0) {
				double w = nowW / (double) loadImgW;
				params2 = new RelativeLayout.LayoutParams(nowW, (int) (loadImgH * w));
				params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				holder.image.setLayoutParams(params2);
			} else {
				double w = nowW / (double) loadImgH;
				params2 = new RelativeLayout.LayoutParams((int) (loadImgW * w), nowW);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				holder.image.setLayoutParams(params2);
			}

		} else { // 购物车商品
			// Cart rows use a box width of half the window height less 40 dp, minus 8 dp. Images
			// not wider than tall get a fixed 84 dp height. Both branches add 8 dp top, right and
			// bottom margins.
			int nowW = (int) ((ViewHelper.getWindowHeight(this) - ViewHelper.dip2px(
					this, 40)) / 2d - ViewHelper.dip2px(this, 8));
			int nowH = ViewHelper.dip2px(this, 84);
			int loadImgH = 0, loadImgW = 0;
			if (loadedImage != null) {
				loadImgH = loadedImage.getHeight();
				loadImgW = loadedImage.getWidth();
			}
			RelativeLayout.LayoutParams params2;
			if (loadImgW - loadImgH > 0) {
				double w = nowW / (double) loadImgW;
				params2 = new RelativeLayout.LayoutParams(nowW, (int) (loadImgH * w));
				params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				params2.topMargin = ViewHelper.dip2px(this, 8);
				params2.rightMargin = ViewHelper.dip2px(this, 8);
				params2.bottomMargin = ViewHelper.dip2px(this, 8);
				holder.image.setLayoutParams(params2);
			} else {
				double w = nowW / (double) loadImgH;
				params2 = new RelativeLayout.LayoutParams((int) (loadImgW * w), nowH);
				params2.topMargin = ViewHelper.dip2px(this, 8);
				params2.rightMargin = ViewHelper.dip2px(this, 8);
				params2.bottomMargin = ViewHelper.dip2px(this, 8);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				holder.image.setLayoutParams(params2);
			}
		}
	}

	@Override
	public void onUpdate(String imageUri, View view, int current, int total) {
	}

	/**
	 * 注册广播
	 */
	private void Reg() {
		// Registers receiver, recommendReceiver, refush and orderReceiver, and creates
		// deleteInCart, which registers itself. Response actions are built from Util's complete
		// and error actions plus a suffix; ShoppingCart and ShopCartAlone equal the tags passed in
		// QueryShopCart and YesClick.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Util.getCompletAction(ShoppingCartResponse.class) + "_ShoppingCart");
		filter.addAction(Util.getErrorAction(ShoppingCartResponse.class) + "_ShoppingCart");
		registerAppReceiver(receiver, filter);

		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(Util.getCompletAction(ShopCartRecommendedResponse.class) + "_ShopCartRecommended");
		filter1.addAction(Util.getErrorAction(ShopCartRecommendedResponse.class) + "_ShopCartRecommended");
		registerAppReceiver(recommendReceiver, filter1);

		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("shop.cart.alone.add");
		filter2.addAction("shop.cart.alone.delete");
		filter2.addAction("shop.cart.alone.change.mList");
		filter2.addAction("shop.cart.alone.delete.all");
		filter2.addAction("shop.cart.alone.add.all");
		filter2.addAction("shop.cart.delete.add");
		filter2.addAction("shop.cart.delete.lessen");
		filter2.addAction("pay.success");
		filter2.addAction("AddToCart.Response");
		registerAppReceiver(refush, filter2);
		deleteInCart = new FaceDeleteInCart(this);
		deleteInCart.setDeleteInCartListener(this);
		deleteInCart.Reg();
		registerAppReceiver(refush, filter2);

		IntentFilter filter3 = new IntentFilter();
		filter3.addAction(Util.getCompletAction(OrderDetailsResponse.class) + "_ShopCartAlone");
		filter3.addAction(Util.getErrorAction(OrderDetailsResponse.class) + "_ShopCartAlone");
		registerAppReceiver(orderReceiver, filter3);
		Reg2();
	}

	private void registerAppReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
		// From API 33 they are registered as not exported; before that they ask senders for the
		// app's own signature permission. Either way they accept only broadcasts from within the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, intentFilter, "www.huayizu.permission.APP_BROADCAST", null);
		}
	}

	// Shared empty-cart state: shows the empty view, hides the buy bar and resets the title
	// without a count.
	private void noDataInCart() {
		empty().setVisibility(View.VISIBLE);
		buy_rel().setVisibility(View.GONE);
		setBarTitle("\u8d2d\u7269\u8f66");
	}

	/**  
	*    
	* <p>Title: onDestroy</p>   
	* @see android.app.Activity#onDestroy()  
	*/
	@Override
	public void onDestroy() {
		// Unchecking select-all here also runs onCheckedChanged. The dialog is dismissed and the
		// waiting indicator released so neither outlives the screen.
		super.onDestroy();
		if (radio_yes() != null) {
			radio_yes().setChecked(false);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		Util.releaseWaiting();
	}

	/**  
	*    
	* <p>Title: YesClick</p>   
	* <p>Description: 确定点击</p>   
	* @param v  
	* @see tang.huayizu.widget.MessageAlertDialog.MessageClick#YesClick(android.view.View)  
	*/
	@Override
	public void YesClick(View v) {
		// Handles confirmed dialog actions. Checkout joins each selected row as cart_id|rent_time
		// with commas, e.g. 12|3,15|1. It requests buy_step1 with ifcart 1 under the tag
		// ShopCartAlone, which orderReceiver answers. Delete runs only in delete mode.
		switch (v.getId()) {
			case R.id.jiesuan:
				String cart_id = "";
				for (int i = 0; i < productList.size(); i++) {
					GoodsCart goodsCart = productList.get(i);
					if (i == 0) {
						cart_id += goodsCart.cart_id + "|" + goodsCart.rent_time;
					} else {
						cart_id += "," + goodsCart.cart_id + "|" + goodsCart.rent_time;
					}
				}
				RequestParams params = Util.getRequestParams(RequestParams.class);
				params.put("act", "member_buy");
				params.put("op", "buy_step1");
				params.put("key", UserInfo.key);
				params.put("cart_id", cart_id);
				params.put("ifcart", 1);
				NetCenterServer.GetOrderDetailsRequest(this, params, "ShopCartAlone");
				Util.beginWaiting();
				break;
			case R.id.delete_product:
				if (isDelete)
					delete_this();
				break;
			default:
				break;
		}
	}

	/**  
	*    
	* <p>Title: NoClick</p>   
	* @param v  
	* @see tang.huayizu.widget.MessageAlertDialog.MessageClick#NoClick(android.view.View)  
	*/
	@Override
	public void NoClick(View v) {
	}

	/**
	 * 获取全部选择的画品
	 */
	private void GetAllProductMoney() {
		// Selects every cart row and sums it. The adapter builds a fresh view at each position
		// with no convertView, and the goods come from its item_shop_cart tag. Each row view must
		// therefore be a RelativeLayout carrying that tag. Each row adds price × rent_time × 4 ×
		// 3, so price 10 and rent_time 2 add 240.
		productList.clear();
		moneyScore = 0;
		if (Get_gridview() != null) {
			int count = mGridView.getCount();
			for (int i = 0; i < count; i++) {
				RelativeLayout relativeLayout = (RelativeLayout) mGridView.getAdapter().getView(i, null, null);
				GoodsCart goods = (GoodsCart) relativeLayout.getTag(R.layout.item_shop_cart);
				productList.add(goods);
				moneyScore += Double.parseDouble(goods.goods_price) * goods.rent_time * 4 * 3;

			}
			CalculationMoney(moneyScore);
		}
	}

	/**
	 * 删除状态下全选
	 */
	private void DellAllProductMoney() {
		// Same walk as GetAllProductMoney but without summing, so the total shows 0 in delete
		// mode.
		productList.clear();
		moneyScore = 0;
		if (Get_gridview() != null) {
			int count = mGridView.getCount();
			for (int i = 0; i < count; i++) {
				RelativeLayout relativeLayout = (RelativeLayout) mGridView.getAdapter().getView(i, null, null);
				GoodsCart goods = (GoodsCart) relativeLayout.getTag(R.layout.item_shop_cart);
				productList.add(goods);
			}
			CalculationMoney(moneyScore);
		}
	}

	/**
	 * 单一选择节目
	 * 
	 * @param good
	 */
	private void CancelAloneProductMoney(GoodsCart good) {
		// Removes the first selected entry with a matching goods_id, if any, then recomputes the
		// total from what remains; removing a 240 row from rows of 240 and 60 leaves 60.
		moneyScore = 0d;
		for (int i = 0; i < productList.size(); i++) {
			if (good.goods_id == productList.get(i).goods_id) {
				productList.remove(i);
				break;
			}
		}
		for (int i = 0; i < productList.size(); i++) {
			GoodsCart goods = productList.get(i);
			moneyScore += Double.parseDouble(goods.goods_price) * goods.rent_time * 4 * 3;
		}
		CalculationMoney(moneyScore);
	}

	/**
	 * 单一选择节目
	 * 
	 * @param good
	 */
	private void AddAloneProductMoney(GoodsCart good) {
		// Drops any selected entry with a matching goods_id and re-adds the item only when
		// add_time is positive, so one handler covers checking and unchecking a row. The total is
		// then recomputed over the whole selection with the same formula.
		moneyScore = 0d;
		for (int i = 0; i < productList.size(); i++) {
			if (good.goods_id == productList.get(i).goods_id) {
				productList.remove(i);
				break;
			}
		}
		if (good.add_time > 0) {
			if (good.add_time > 0)
				productList.add(good);
		}
		for (int i = 0; i < productList.size(); i++) {
			GoodsCart goods = productList.get(i);
			moneyScore += Double.parseDouble(goods.goods_price) * goods.rent_time * 4 * 3;
		}
		CalculationMoney(moneyScore);
	}

	private void Reg2() {
	}

	@Override
	protected void onWindowScrollToClose() {

	}

	/**  
	*    
	* <p>Title: onDeleteInCartComplet</p>   
	* @param data  
	* @see tang.huayizu.face.FaceDeleteInCart.OnDeleteInCartListener#onDeleteInCartComplet(tang.huayizu.net.AddToCartResponse)  
	*/
	@Override
	public void onDeleteInCartComplet(AddToCartResponse data) {
		// The waiting indicator from delete_this is released first. Success needs a 200 code,
		// non-null datas and status 1; it reloads the cart and broadcasts Delete.success. Other
		// outcomes show the server message or a failure prompt.
		Util.releaseWaiting();
		if (data == null) {
			AlertPrompt.promptShow(this, "\u5220\u9664\u5931\u8d25");
		} else {
			if (data.code != 200) {
				AlertPrompt.promptShow(this, data.message);
			} else {
				ModelBase alone = data.datas;
				if (alone == null) {
					AlertPrompt.promptShow(this, "\u5220\u9664\u5931\u8d25");
				} else {
					if (alone.status != 1) {
						AlertPrompt.promptShow(this, alone.msg);
					} else {
						AlertPrompt.promptShow(this, "\u5220\u9664\u6210\u529f\uff01");
						QueryShopCart();
						Intent intent = new Intent("Delete.success");
						sendBroadcast(intent);
					}
				}
			}
		}
	}

	/**  
	*    
	* <p>Title: onDeleteInCartError</p>   
	* @param error  
	* @see tang.huayizu.face.FaceDeleteInCart.OnDeleteInCartListener#onDeleteInCartError(tang.basic.http.TxException)  
	*/
	@Override
	public void onDeleteInCartError(TxException error) {
		Util.releaseWaiting();
		AlertPrompt.promptShow(this, "\u5220\u9664\u5931\u8d25");
	}

	/**  
	*    
	* <p>Title: onRefresh</p>   
	* @param refreshView  
	* @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener#onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)  
	*/
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pulling the cart grid reloads the whole cart and clears any selection.
		QueryShopCart();
	}
}
