/*
 * Shows a paged grid of goods for the special topic passed in the launching intent, with sorting
 * by price or discount, a store filter, attribute screening and a switch between a two-column and
 * a one-column layout. Every fetch goes through loading(), which builds request parameters from
 * the current sort and filter fields and fires a network request; the answer comes back as a
 * broadcast that receiver appends to mList before refreshing the adapter. Pull-down restarts at
 * page 1, and pull-up moves to the next page until total / pagesize pages are loaded. receiver2
 * applies screening choices sent back from the screening screen, and receiver3 handles add-to-cart
 * results. Image-load callbacks resize each cell's image to fit the current layout mode.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;
import com.malinskiy.materialicons.IconDrawable;
import com.malinskiy.materialicons.Iconify;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.ProductAdapter;
import tang.basic.common.StringUtil;
import tang.basic.grid.ExtendableListView;
import tang.basic.http.TxException;
import tang.basic.image.UniversalImageLoader;
import tang.basic.model.Exercise;
import tang.basic.model.ScreeningOne;
import tang.basic.util.ViewHelper;
import tang.basic.view.FlipImageView;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.item.SubjectListItem;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.ModelBase;
import tang.huayizu.model.UserInfo;
import tang.huayizu.model.ViewHolder;
import tang.huayizu.net.AddToCartResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.TopicResponse2;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.DialogGoods;
import tang.huayizu.widget.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import www.huayizu.R;

/*
 * 专题列表
 */

public class ActivitySubjectList extends ActivityGridBase implements
		UniversalImageLoader.OnUniversalImageLoaderListener,
		PullToRefreshBase.OnRefreshListener2 {
	private GridView mGridView;
	private ProductAdapter mProductAdapter;
	private UniversalImageLoader universalLoader;
	private DisplayImageOptions options;
	/**
	 * Backing list of the adapter. It is cleared before every reload from page 1, and each
	 * successful response appends to it.
	 */
	private List<GoodsNew> mList;
	/**
	 * Page last requested. Each response overwrites it with the server's curpage, which pull-up
	 * then uses to choose the next page.
	 */
	private int pageIndex = 0;
	protected boolean isGetPage = false;
	private boolean isHol = false;
	/**
	 * True for two-column square cells and false for one-column rows. New items read it when they
	 * are built, and onComplete reads it to size images. It is saved as share value 0 (true) or 1
	 * (false).
	 */
	private boolean isFang = true;
	private Exercise special;
	private DialogGoods dialog;
	
	
	private int scend = 0;
	/**
	 * Store filter, sent as "store". The available button toggles it between 1 and 2.
	 */
	private int cstate = 1;
	/**
	 * 0 means unsorted; 1 or 2 is the order sent to the server. Clicking price resets discountsort
	 * to 0 and the reverse, so at most one of the two is nonzero.
	 */
	private int pricesort = 0;
	private int discountsort = 0;
	/**
	 * Items per page. It is sent as "page" and is the divisor when counting pages for pull-up.
	 */
	private int pagesize =8;
	/**
	 * Total item count reported by the server. It stays 0 until the first successful response.
	 */
	private int count = 0;
	private int pagecount = 0;
	/**
	 * Screening choices received through receiver2. It is null until the first screening broadcast
	 * arrives.
	 */
	private List<ScreeningOne> map = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		// The intent must carry an Exercise; its title sets the bar title here, and its special_id
		// is sent with every request.
		special = (Exercise) getIntent().getSerializableExtra("Exercise");
		setBarTitle(StringUtil.isEmpty(special.special_title)?"专题列表":special.special_title);
		// Receivers are registered before any request goes out, so no response broadcast is
		// missed.
		Reg();
		mList = new ArrayList<GoodsNew>();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		universalLoader = new UniversalImageLoader(this);
		universalLoader.setOnUniversalImageLoaderListener(this);
		mGridView = Get_gridview().getRefreshableView();
		mGridView.setSelector(new ColorDrawable(0));

		// A new SubjectListItem is built for every position instead of reusing convertView, so
		// each cell follows the isFang value at the time it is built. Null goods yield a null
		// view.
		mProductAdapter = new ProductAdapter<GoodsNew>(mList) {
			@Override
			public View getProductView(int position, View convertView,
					ViewGroup parent, GoodsNew t) {
				SubjectListItem item = null;

				if (t == null)
					item = null;
				else {
					item = new SubjectListItem(ActivitySubjectList.this, isFang);
					item.setViewLoad(t, options, imageLoader, universalLoader);
				}
				return item;
			}
		};

		Get_gridview().setAdapter(mProductAdapter);
		Get_gridview().setOnRefreshListener(this);
		
		
		local_city().setVisibility(View.GONE);
		// Restores the saved layout mode: 1 gives one column with no spacing; any other value
		// gives two columns with 8dp spacing. These are the same settings the search toggle
		// applies.
		int status = ViewHelper.readShare(this, "ActivitySubjectList2", "SubjectList");
		
		if (status == 1) {
			isFang = false;
			image_city().setImageResource(R.drawable.x44x44x);
			mGridView.setNumColumns(1);
			mGridView.setHorizontalSpacing(0);
		} else {
			isFang = true;
			image_city().setImageResource(R.drawable.x44x44);
			mGridView.setNumColumns(2);
			mGridView.setHorizontalSpacing(ViewHelper.dip2px(this, 8));
		}
		mGridView.setEmptyView(empty());
		// Hidden at start so the empty message does not show before the first response; loading()
		// hides it again on each request.
		empty().setVisibility(View.GONE);
		Drawable emptyDrawable = new IconDrawable(this,
				Iconify.IconValue.zmdi_shopping_basket).colorRes(R.color.red);
		empty().showEmpty(emptyDrawable, "没有找到数据", "请返回继续其他操作", new ArrayList());
		shengyu().setVisibility(View.GONE);
		Screening().setVisibility(View.VISIBLE);
	}
	@Override
	public void onResume() {
		super.onResume();
		applyScrollListener();
	}

	private void applyScrollListener() {
		// Pauses imageLoader while the grid scrolls or flings, as the base class's flags direct.
		// It is set again on every resume.
		Get_gridview().setOnScrollListener(
				new PauseOnScrollListener(imageLoader, pauseOnScroll,
						pauseOnFling));
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_subject_list;
	}

	@Override
	protected void focusChange() {
		// The dialog is built here because receiver3 shows it after a successful add-to-cart.
		// After that the click listeners are wired and page 1 is requested.
		dialog = new DialogGoods(this, R.style.translucentdialog);
		Get_available().setOnClickListener(this);
		Get_price().setOnClickListener(this);
		Get_discount().setOnClickListener(this);
		scorll_to_top().setOnFlipListener(this);
		Screening().setOnClickListener(this);
		loading(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Resets the "shown" flag to 0 so the goods dialog appears again after the next successful
		// add.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ViewHelper.writeShare(this, "DialogGoods", "shown", 0);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onStarted(String imageUri, View view) {
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		// Only views tagged with a ViewHolder under R.id.images are resized; any other view is
		// left alone.
		ViewHolder holder = (ViewHolder) view.getTag(R.id.images);
		if (holder != null) {
			if (isFang == true) {
				// Two-column cell width is half of (window width − 24dp), reduced by 16dp for
				// margins. Example at density 3 on a 1080px window: (1080 − 72) / 2 = 504, minus
				// 48 = 456, so the cell is 456×456.
				int nowW = (ViewHelper.getWindowWidth(this) - ViewHelper.dip2px(this, 24)) / 2;
				int nowH = 0;
				int loadImgH = 0;
				int loadImgW = 0;
				RelativeLayout.LayoutParams params = null;
				// Without a bitmap both image dimensions stay 0.
				if(loadedImage!=null){
					loadImgH = loadedImage.getHeight();
					loadImgW = loadedImage.getWidth();
				}
				nowW = nowW - ViewHelper.dip2px(this, 16);
				// square cell: height follows the reduced width
				nowH = nowW;
				
				params = new RelativeLayout.LayoutParams(
						nowW, nowH);
				
				params.topMargin = ViewHelper.dip2px(this, 8);
				params.leftMargin = ViewHelper.dip2px(this, 8);
				params.rightMargin = ViewHelper.dip2px(this, 8);
				params.bottomMargin = ViewHelper.dip2px(this, 8);
				holder.view.setLayoutParams(params);
				
				// A wider-than-tall image is fitted to the cell width and centred vertically.
				// Example: 800×600 in a 456 cell gives scale 0.57 and 456×342. Otherwise the image
				// is fitted to the height and centred horizontally.
				if(loadImgW - loadImgH > 0){
					double w = (double)nowW / loadImgW;
					params = new RelativeLayout.LayoutParams(
							nowW, (int)(loadImgH * w));
					params.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					holder.image.setLayoutParams(params);
				}else{
					double w = (double)nowW / loadImgH;
					params = new RelativeLayout.LayoutParams(
							(int)(loadImgW * w), nowH);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL,
							RelativeLayout.TRUE);
					holder.image.setLayoutParams(params);
				}
			} else {
				// One-column image box is 136dp×90dp, with the width then reduced by 16dp. At
				// density 2 that gives 240×180px.
				int nowW = ViewHelper.dip2px(this, 136);
				int nowH = ViewHelper.dip2px(this, 90);
				int loadImgH = 0;
				int loadImgW = 0;
				RelativeLayout.LayoutParams params = null;
				if(loadedImage!=null){
					loadImgH = loadedImage.getHeight();
					loadImgW = loadedImage.getWidth();
				}
				nowW = nowW - ViewHelper.dip2px(this, 16);
				
				params = new RelativeLayout.LayoutParams(
						nowW, nowH);
				
				params.topMargin = ViewHelper.dip2px(this, 8);
				params.leftMargin = ViewHelper.dip2px(this, 8);
				params.rightMargin = ViewHelper.dip2px(this, 8);
				params.bottomMargin = ViewHelper.dip2px(this, 8);
				holder.view.setLayoutParams(params);
				
				if(loadImgW - loadImgH > 0){
					double w = (double)nowW / loadImgW;
					params = new RelativeLayout.LayoutParams(
							nowW, (int)(loadImgH * w));
					params.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					holder.image.setLayoutParams(params);
				}else{
					// Tall images here scale by the box height nowH. In the square two-column
					// branch nowW serves the same purpose because it equals nowH.
					double w = (double)nowH / loadImgH;
					params = new RelativeLayout.LayoutParams(
							(int)(loadImgW * w), nowH);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL,
							RelativeLayout.TRUE);
					holder.image.setLayoutParams(params);
				}
				
				// The row's second view gets a fixed 106dp height to match the image box plus its
				// margins.
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						ViewHelper.dip2px(this, 106));
				holder.view2.setLayoutParams(params2);
			}
		}
	}
	private void showNiftynotification(String tip) {
	}
	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onCancelled(String imageUri, View view) {
	}

	@Override
	public void onUpdate(String imageUri, View view, int current, int total) {
	}
	private void loading(int index) {
		empty().setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("act", "api");
		params.put("op", "special");
		params.put("curpage", index);
		
		// Store filter, page size and special id are sent with every page. mobile_key is added
		// only when a user key is set.
		params.put("store", cstate);
		
		params.put("page", pagesize);
		params.put("special_id", special.special_id);
		if(!StringUtil.isEmpty(UserInfo.key)){
			
			params.put("mobile_key", UserInfo.key);
			}
		
		// Key 2 selects discount sorting and key 1 selects price sorting; "order" carries the 1 or
		// 2 from the active button. With both at 0, no sort parameters are sent.
		if (discountsort != 0 || pricesort != 0) {
			if (discountsort != 0 && pricesort == 0) {
				params.put("key", 2);
				params.put("order", discountsort);
			} else if (discountsort == 0 && pricesort != 0) {
				params.put("key", 1);
				params.put("order", pricesort);
			}
		}
		// Non-empty attr_ids are joined with underscores. Example: "3", "", "7" builds "_3_7", and
		// substring(1) sends "3_7". If every id is empty, aid is left out.
		if (map != null && map.size() > 0) {
			String a_id = "";
			for (int i = 0; i < map.size(); i++) {
				ScreeningOne one = map.get(i);
				if (!StringUtil.isEmpty(one.attr_id)) {
					a_id = a_id + "_" + one.attr_id;
				}
			}
			if (!StringUtil.isEmpty(a_id)) {
				params.put("aid",
						a_id.substring(1, a_id.length()));
				
			}
		}
		
		// The "Topic2" tag must match the actions registered in Reg(). The waiting state started
		// here is released in receiver.
		NetCenterServer.GetTopicRequest2(this, params, "Topic2");
		
		Util.beginWaiting();
	}
	private PullToRefreshGridView Get_gridview() {
		// Each helper looks its view up by id on every call; none of them caches it.
		return (PullToRefreshGridView) findViewById(R.id.gridview);
	}

	private TextView Get_lasttime() {
		return (TextView) findViewById(R.id.lasttime);
	}
	
	private RelativeLayout Get_available() {
		return (RelativeLayout) findViewById(R.id.available);
	}

	private RelativeLayout Get_price() {
		return (RelativeLayout) findViewById(R.id.price);
	}
	
	private RelativeLayout Get_discount() {
		return (RelativeLayout) findViewById(R.id.discount);
	}

	private FlipImageView scorll_to_top() {
		return (FlipImageView) findViewById(R.id.scorll_to_top);
	}

	private TextView local_city() {
		return (TextView) findViewById(R.id.local_city);
	}
	
	private LinearLayout shengyu() {
		return (LinearLayout) findViewById(R.id.shengyu);
	}
	
	private RelativeLayout Screening() {
		return (RelativeLayout) findViewById(R.id.Screening);
	}
	private ProgressActivity empty() {
		return (ProgressActivity) findViewById(R.id.progress);

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The button with the search id toggles the layout mode. It restarts from page 1 so cells
		// are rebuilt in the new shape, and saves the choice for the next launch.
		case R.id.search:
			if (isFang == true) {
				isFang = false;
				image_city().setImageResource(R.drawable.x44x44x);
				mGridView.setNumColumns(1);
				mGridView.setHorizontalSpacing(0);
				pageIndex = 1;
				mList.clear();
				loading(pageIndex);
				ViewHelper.writeShare(this, "ActivitySubjectList2", "SubjectList",
						1);
			} else {
				isFang = true;
				image_city().setImageResource(R.drawable.x44x44);
				mGridView.setNumColumns(2);
				mGridView.setHorizontalSpacing(ViewHelper.dip2px(this, 8));
				pageIndex = 1;
				mList.clear();
				loading(pageIndex);
				ViewHelper.writeShare(this, "ActivitySubjectList2", "SubjectList",
						0);
			}
			break;
			case R.id.discount:
				// The sort icon is the second child of the button's inner layout. The view's tag
				// must be a numeric string: 0 moves to 1, 1 moves to 2, and 2 moves back to 1, so
				// this button never returns to 0.
				LinearLayout despricelayout = (LinearLayout) Get_discount().getChildAt(0);
				ImageView desimg = (ImageView) despricelayout.getChildAt(1);
				if (Integer.parseInt(v.getTag().toString()) == 0) {
					desimg.setImageResource(R.drawable.x14x20);
					v.setTag("1");
					discountsort = 1;
				} else {
					if (Integer.parseInt(v.getTag().toString()) == 1) {
						desimg.setImageResource(R.drawable.x14x20b);
						v.setTag("2");
						discountsort = 2;
					} else if (Integer.parseInt(v.getTag().toString()) == 2) {
						desimg.setImageResource(R.drawable.x14x20);
						v.setTag("1");
						discountsort = 1;
					}
				}
				/** 恢复文本按钮状态 */
				LinearLayout pricelayout1 = (LinearLayout) Get_price().getChildAt(
						0);
				ImageView priceimg1 = (ImageView) pricelayout1.getChildAt(1);
				// Resets the price button to unsorted so only one sort applies, then reloads from
				// page 1.
				priceimg1.setImageResource(R.drawable.x14x20a);
				Get_price().setTag("0");
				pricesort = 0;
				pageIndex = 1;
				mList.clear();
				loading(pageIndex);
				break;
		case R.id.available:
			// Toggles the store filter: tag 1 goes to 2 with grey text, and any other value goes
			// back to 1 with red text. Then it reloads from page 1.
			if (Integer.parseInt(v.getTag().toString()) == 1) {
				((TextView) ((RelativeLayout) v).getChildAt(0))
						.setTextColor(getResources().getColor(R.color.black_666666));
				v.setTag("2");
				cstate = 2;
			} else {
				((TextView) ((RelativeLayout) v).getChildAt(0))
						.setTextColor(getResources().getColor(R.color.red));
				v.setTag("1");
				cstate = 1;
			}
			
			
			pageIndex = 1;
			mList.clear();
			loading(pageIndex);

			
			break;
		case R.id.price:
			LinearLayout pricelayout = (LinearLayout) ((RelativeLayout) v)
					.getChildAt(0);
			ImageView priceimg = (ImageView) pricelayout.getChildAt(1);
			// Same 0→1→2→1 cycle as discount. Afterwards discount is reset to 0, so only price
			// sorting is sent.
			if (Integer.parseInt(v.getTag().toString()) == 0) {
				priceimg.setImageResource(R.drawable.x14x20);
				v.setTag("1");
				pricesort = 1;
			} else {
				if (Integer.parseInt(v.getTag().toString()) == 1) {
					priceimg.setImageResource(R.drawable.x14x20b);
					v.setTag("2");
					pricesort = 2;
				} else if (Integer.parseInt(v.getTag().toString()) == 2) {
					priceimg.setImageResource(R.drawable.x14x20);
					v.setTag("1");
					pricesort = 1;
				}
			}

			/** 恢复文本按钮状态 */
			LinearLayout despricelayout1 = (LinearLayout) Get_discount().getChildAt(0);
			ImageView desimg1 = (ImageView) despricelayout1.getChildAt(1);
			desimg1.setImageResource(R.drawable.x14x20a);
			Get_discount().setTag("0");
			discountsort = 0;
			pageIndex = 1;
			mList.clear();
			loading(pageIndex);
			break;
		case R.id.Screening:
			Bundle bundlesend = new Bundle();
			// Passes the current choices, which may be null, to the screening screen. The new
			// choices return as a "subject.Screening" broadcast handled by receiver2.
			bundlesend.putSerializable("subject.Screening", (Serializable) map);
			doActivity(ActivityScreening.class, bundlesend);
			break;
		case R.id.scorll_to_top:
			// Posted to the grid so the scroll runs after pending layout work.
			Get_gridview().post(new Runnable() {
				@Override
				public void run() {
					if (mGridView != null) {					
						mGridView.smoothScrollToPositionFromTop(0, 0);
					}
				}
			});
			break;
		case R.id.back:
			ViewHelper.writeShare(this, "DialogGoods", "shown", 0);
			break;
		case R.id.shop:
			// Adding to the cart needs a logged-in key; without one the login screen opens, and
			// the early return also skips super.onClick.
			if (StringUtil.isEmpty(UserInfo.key)) {
				doActivity(ActivityLogin.class);
				return;
			}
			GoodsNew goodsdetail = (GoodsNew) v.getTag();
			if (goodsdetail != null) {
				// Adds one unit of the goods held in the clicked view's tag. The result arrives
				// through receiver3 under the "AddToCart" tag.
				RequestParams params = this.Util.getRequestParams(RequestParams.class);
				params.put("act", "member_cart");
				params.put("op", "cart_add");
				params.put("key", UserInfo.key);
				params.put("goods_id", goodsdetail.goods_id);
				params.put("quantity", 1);
				params.put("return", 2);
				NetCenterServer.GetAddToCartRequest(this, params, "AddToCart");
				this.Util.beginWaiting();

			}
			break;
		case 22673725:
			// A view carrying a GoodsNew tag opens the detail screen with those goods.
			GoodsNew goods = (GoodsNew) v.getTag();
			if (goods != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("Goods", goods);
				doActivity(ActivitySubjectDetailed.class, bundle);
			}
			break;
		default:
			break;
		}
		// The base class handles every click after the cases here, except the shop click without
		// login.
		super.onClick(v);
	}

	private void setWH(View view) {
		// Gives the view full width and a fixed 40dp height in ExtendableListView layout params.
		ExtendableListView.LayoutParams layoutParameters = new ExtendableListView.LayoutParams(
				ExtendableListView.LayoutParams.MATCH_PARENT,
				ViewHelper.dip2px(this, 40));
		view.setLayoutParams(layoutParameters);
	}

	private void Reg() {
		IntentFilter filter = new IntentFilter();
		// Each action name is the completion or error action for the response class, plus "_" and
		// the tag that the request passed in.
		filter.addAction(Util.getCompletAction(TopicResponse2.class) + "_"
				+ "Topic2");
		filter.addAction(Util.getErrorAction(TopicResponse2.class) + "_"
				+ "Topic2");
		registerReceiver(receiver, filter);
		
		IntentFilter filter_goods = new IntentFilter();
		filter_goods.addAction("subject.Screening");
		registerReceiver(receiver2, filter_goods);
		
		IntentFilter filter_add = new IntentFilter();
		filter_add
				.addAction(Util.getCompletAction(AddToCartResponse.class) + "_"
						+ "AddToCart");
		filter_add.addAction(Util.getErrorAction(AddToCartResponse.class) + "_"
				+ "AddToCart");
		registerReceiver(receiver3, filter_add);
	}

	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<TopicResponse2>() {
		@Override
		public void onComplet(TopicResponse2 data) {
			// Every response releases the waiting state and stops the refresh spinner before
			// anything else, so neither stays stuck on failure.
			Util.releaseWaiting();
			Get_gridview().onRefreshComplete();
			if (data != null) {
				// Non-200 codes leave mList unchanged and pass the response to the shared failure
				// handler.
				if (data.code != 200) {
					mProductAdapter.notifyDataSetChanged();
					Util.handlerFailResponse(data);
					return;
				} else {


					if (data.datas == null)
					{
						AlertPrompt.promptShow(ActivitySubjectList.this,
								"没有数据");
						return;
					}
					// Total and current page come from the server, so onPullUpToRefresh works from
					// the server's view of paging.
					count = data.total;
					pageIndex = data.curpage;
					List<GoodsNew> list = data.datas.goods;
					if (!isGetPage) {
						isGetPage = true;
					}
					// A null or empty page shows a prompt and keeps items already loaded; only a
					// non-empty page is appended.
					if (list == null)
					{
						
						AlertPrompt.promptShow(ActivitySubjectList.this,
								"没有数据");
					}
					else if (list.size() <= 0)
					{
						AlertPrompt.promptShow(ActivitySubjectList.this,
								"没有数据");
						
					} else
					{
						mList.addAll(list);
					}
				}
			}
			mProductAdapter.notifyDataSetChanged();

		}

		@Override
		public void onError(TxException error) {
			// Errors keep the current items and only redraw them.
			Util.releaseWaiting();
			Get_gridview().onRefreshComplete();
			mProductAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onWindowScrollToClose() {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		// Do work to refresh the list here.
		pageIndex = 1;
		// Clears the list before page 1 arrives, so its items replace the old ones.
		mList.clear();
		loading(pageIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Example: count 20, pagesize 8 gives ceil(2.5) = 3 pages, so pull-up stops once pageIndex
		// reaches 3. With count 0 it stops at once. Either way onRefreshComplete is called by hand
		// because no request fires.
		if ((count > 0))
		{
			pagecount = (int) Math.ceil((double) count / pagesize);
			if (pagecount > 0 && pageIndex >= pagecount)
			{
				showNiftynotification("已经加载完毕");
				Get_gridview().onRefreshComplete();
			}
			else
			{
				pageIndex = pageIndex + 1;
				loading(pageIndex);
			}
		}
		else
		{
			showNiftynotification("已经加载完毕");
			Get_gridview().onRefreshComplete();
		}
	}
	
	private BroadcastReceiver receiver2 = new BroadcastReceiver() {

		@SuppressWarnings("unchecked")
		public void onReceive(Context context, Intent intent) {
			// A null extra is ignored. Any non-null list, even an empty one, replaces the choices
			// and reloads from page 1; loading() then leaves out aid if no id is set.
			if (intent.getAction().equals("subject.Screening")) {
				map = (List<ScreeningOne>) intent
						.getSerializableExtra("subject.Screening");
				if (map != null) {
					pageIndex = 1;
					mList.clear();
					loading(pageIndex);
				}
			}
		}
	};
	
	private BroadcastReceiver receiver3 = new GenericRemoteBroadcastReceiver<AddToCartResponse>() {
		@Override
		public void onComplet(AddToCartResponse data) {
			Util.releaseWaiting();
			if (data != null) {
				// Non-200 codes go to the shared failure handler; a 200 with status other than 1
				// shows the server's message.
				if (data.code != 200) {
					Util.handlerFailResponse(data);
				} else {
					ModelBase status = data.datas;
					if (status.status != 1) {
						AlertPrompt.promptShow(ActivitySubjectList.this,
								status.msg);
					} else {
						// On success the response is rebroadcast as "AddToCart.Response" for other
						// screens, and the goods dialog is shown only while the saved "shown" flag
						// is 0.
						Intent intent = new Intent();
						intent.putExtra("AddToCartResponse", data);
						intent.setAction("AddToCart.Response");
						sendBroadcast(intent);
						AlertPrompt.promptShow(ActivitySubjectList.this, "添加成功");
						int shown = ViewHelper.readShare(ActivitySubjectList.this,
								"DialogGoods", "shown");
						if (shown == 0) {
							dialog.show();
						}
					}
				}
			}
		}

		@Override
		public void onError(TxException error) {
			// Releases the waiting state started in onClick and tells the user the add failed.
			Util.releaseWaiting();
			AlertPrompt.promptShow(ActivitySubjectList.this, "添加失败");
		}
	};
}
