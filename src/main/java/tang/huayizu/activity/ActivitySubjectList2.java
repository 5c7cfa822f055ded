/*
 * Shows a paged grid of goods for a category or a search keyword, with list and grid layouts,
 * sorting, store filtering, attribute screening and add-to-cart. onCreate reads the intent extras,
 * registers the broadcast receivers, builds the adapter over mList and restores the saved layout
 * mode; focusChange wires the clicks and requests page 1. Requests go out through NetCenterServer
 * and their results come back only as broadcasts, handled by receiver (goods pages) and receiver3
 * (cart). Every filter, sort, layout or screening change resets pageIndex to 1, clears mList and
 * reloads. The goods receiver appends each page to mList and stores the server's total and current
 * page, which onPullUpToRefresh uses to decide whether another page exists.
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
import android.widget.RelativeLayout.LayoutParams;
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
import tang.basic.model.ClassSon;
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

/**
 * 专题列表2
 * 
 */

public class ActivitySubjectList2 extends ActivityGridBase implements UniversalImageLoader.OnUniversalImageLoaderListener, PullToRefreshBase.OnRefreshListener2 {
	/**
	 * Backing list shared with the adapter: reloads clear it, and the goods receiver appends each
	 * page's items to it.
	 */
	private List<GoodsNew> mList;
	private ProductAdapter mProductAdapter;
	private GridView mGridView;
	private UniversalImageLoader universalLoader;
	private ClassSon category;
	private String classType;
	private String searchKey;
	/**
	 * Page number of the last request; each successful response overwrites it with the server's
	 * curpage.
	 */
	private int pageIndex = 0;
	protected boolean isGetPage = false;
	private DialogGoods dialog;
	private boolean isHol = false;
	private DisplayImageOptions options;
	/**
	 * True for the two-column grid, false for the single-column list; it is passed to each
	 * SubjectListItem and picks the sizing branch in onComplete.
	 */
	private boolean isFang = true;
	private int scend = 0;
	/**
	 * Sent as the "store" parameter; the available button toggles it between 1 and 2.
	 */
	private int cstate = 1;
	/**
	 * pricesort and discountsort are 0 when inactive, otherwise 1 or 2 as sent in "order"; a click
	 * on either sort button sets the other back to 0.
	 */
	private int pricesort = 0;// 不是价格排序
	private int discountsort = 0;// 不是折扣排序
	/**
	 * Sent as the "page" parameter and also used as the divisor when computing the page count for
	 * pull-up loading.
	 */
	private int pagesize = 8;
	/**
	 * Total item count reported by the server; while it is 0, pull-up loading reports that
	 * everything is loaded.
	 */
	private int count = 0;
	private int pagecount = 0;
	/**
	 * Screening selections received from ActivityScreening; their attr_id values are joined into
	 * the a_id parameter.
	 */
	private List<ScreeningOne> map = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		QueryPower();

		setVisibleBack();

		// ClassSon may be absent; the title falls back then, but loading reads category.gc_id
		// whenever there is no search key.
		category = (ClassSon) this.getIntent().getSerializableExtra("ClassSon");
		classType = this.getIntent().getStringExtra("ClassType");
		searchKey = this.getIntent().getStringExtra("searchKey");
		setBarTitle(category == null ? "数据列表" : StringUtil.isEmpty(category.gc_name) ? "数据列表" : category.gc_name);

		// Registers the three receivers; page and cart results arrive only through these
		// broadcasts.
		Reg();

		mList = new ArrayList<GoodsNew>();
		// Every image uses the same placeholder for loading, empty URI and failure, and is cached
		// in memory and on disk. RGB_565 stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.empty_photo).showImageForEmptyUri(R.drawable.empty_photo).showImageOnFail(R.drawable.empty_photo).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		universalLoader = new UniversalImageLoader(this);
		universalLoader.setOnUniversalImageLoaderListener(this);

		mGridView = Get_gridview().getRefreshableView();
		mGridView.setSelector(new ColorDrawable(0));
		// A new SubjectListItem is built on every call and convertView is not reused; a null
		// entity yields a null view.
		mProductAdapter = new ProductAdapter<GoodsNew>(mList) {
			@Override
			public View getProductView(int position, View convertView, ViewGroup parent, GoodsNew entity) {
				SubjectListItem item = null;
				if (entity == null) {
					item = null;
				} else {
					item = new SubjectListItem(ActivitySubjectList2.this, isFang);
					item.setViewLoad(entity, options, imageLoader, universalLoader);
				}
				return item;
			}
		};
		Get_gridview().setAdapter(mProductAdapter);
		Get_gridview().setOnRefreshListener(this);

		local_city().setVisibility(View.GONE);

		// A stored value of 1 restores the single-column list; any other value gives the
		// two-column grid with 8dp spacing.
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

		// The empty view is configured but hidden at first, so it doesn't appear before the first
		// response decides.
		mGridView.setEmptyView(empty());
		empty().setVisibility(View.GONE);
		Drawable icon = new IconDrawable(this, Iconify.IconValue.zmdi_shopping_basket).colorRes(R.color.red);
		empty().showEmpty(icon, "没有找到数据", "请返回继续其他操作", new ArrayList<Object>());

		shengyu().setVisibility(View.GONE);
		Screening().setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		applyScrollListener();
	}

	private void applyScrollListener() {
		// Pauses image loading while the grid scrolls or flings, according to the pauseOnScroll
		// and pauseOnFling flags.
		Get_gridview().setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_subject_list;
	}

	@Override
	protected void focusChange() {
		// receiver3 shows this dialog after a successful add-to-cart.
		dialog = new DialogGoods(this, R.style.translucentdialog);

		// In search mode the store availability toggle is hidden.
		if (!StringUtil.isEmpty(searchKey)) {
			Get_available().setVisibility(View.GONE);
		}

		Get_available().setOnClickListener(this);
		Get_price().setOnClickListener(this);
		Get_discount().setOnClickListener(this);
		scorll_to_top().setOnFlipListener(this);
		Screening().setOnClickListener(this);

		// Initial load of page 1; pageIndex stays 0 until the response sets it from curpage.
		loading(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Resetting the "shown" flag to 0 lets the goods dialog appear again after the next
			// successful add-to-cart; the back button case in onClick does the same.
			ViewHelper.writeShare(this, "DialogGoods", "shown", 0);
		}
		return super.onKeyDown(keyCode, event);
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

	/**
	 * The message argument is not displayed; the empty view is shown only when the adapter holds
	 * no items.
	 */
	private void showNiftynotification(String value) {
		if (mGridView.getAdapter().getCount() > 0) {
			empty().setVisibility(View.GONE);
		} else {
			empty().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		// Fits a loaded image into its item frame while keeping its aspect ratio. Grid example,
		// assuming dip2px(24)=72 and dip2px(16)=48 on a 1080px screen: (1080-72)/2=504, minus 48
		// gives a 456px square frame with 8dp margins. An 800x600 image scales by 456/800=0.57 to
		// 456x342 and is centred vertically; a 600x800 image becomes 342x456 and is centred
		// horizontally.
		if (view != null) {
			ViewHolder holder = (ViewHolder) view.getTag(R.id.images);
			if (holder != null) {
				int nowW = 0;
				int nowH = 0;
				int loadImgW = 0;
				int loadImgH = 0;

				if (isFang) {
					nowW = (ViewHelper.getWindowWidth(this) - ViewHelper.dip2px(this, 24)) / 2;

					if (loadedImage != null) {
						loadImgH = loadedImage.getHeight();
						loadImgW = loadedImage.getWidth();
					}

					nowW = nowW - ViewHelper.dip2px(this, 16);

					LayoutParams params = new LayoutParams(nowW, nowW);
					params.topMargin = ViewHelper.dip2px(this, 8);
					params.leftMargin = ViewHelper.dip2px(this, 8);
					params.rightMargin = ViewHelper.dip2px(this, 8);
					params.bottomMargin = ViewHelper.dip2px(this, 8);

					holder.view.setLayoutParams(params);
					if (loadImgW - loadImgH > 0) {
						double w = nowW / (double) loadImgW;
						LayoutParams params2 = new LayoutParams(nowW, (int) (loadImgH * w));
						params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
						holder.image.setLayoutParams(params2);
					} else {
						double w = nowW / (double) loadImgH;
						LayoutParams params2 = new LayoutParams((int) (loadImgW * w), nowW);
						params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						holder.image.setLayoutParams(params2);
					}
				} else {
					// List mode uses a fixed frame 120dp wide (136dp less 16dp) and 90dp high. A
					// wider-than-tall image is scaled to the frame width, any other image to the
					// frame height.
					nowW = ViewHelper.dip2px(this, 136);
					nowH = ViewHelper.dip2px(this, 90);

					if (loadedImage != null) {
						loadImgH = loadedImage.getHeight();
						loadImgW = loadedImage.getWidth();
					}

					nowW = nowW - ViewHelper.dip2px(this, 16);

					LayoutParams params = new LayoutParams(nowW, nowH);
					params.topMargin = ViewHelper.dip2px(this, 8);
					params.leftMargin = ViewHelper.dip2px(this, 8);
					params.rightMargin = ViewHelper.dip2px(this, 8);
					params.bottomMargin = ViewHelper.dip2px(this, 8);

					holder.view.setLayoutParams(params);
					if (loadImgW - loadImgH > 0) {
						double w = nowW / (double) loadImgW;
						LayoutParams params2 = new LayoutParams(nowW, (int) (loadImgH * w));
						params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
						holder.image.setLayoutParams(params2);
					} else {
						double w = nowH / (double) loadImgH;
						LayoutParams params2 = new LayoutParams((int) (loadImgW * w), nowH);
						params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						holder.image.setLayoutParams(params2);
					}

					// In list mode the text area beside the image gets a fixed 106dp height.
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.dip2px(this, 106));
					holder.view2.setLayoutParams(params2);
				}
			}
		}
	}

	@Override
	public void onUpdate(String imageUri, View view, int current, int total) {

	}

	/**
	 * The index argument is the page number sent as curpage. A search key takes precedence over the
	 * category. Without a search key, category must be non-null because gc_id is read from it, and
	 * a non-empty ClassType sends gc_id_1 instead of gc_id.
	 */
	private void loading(int index) {
		// The empty view stays hidden while the request is pending; the response handlers decide
		// whether to show it again.
		empty().setVisibility(View.GONE);

		RequestParams params = new RequestParams();
		params.put("act", "api");
		params.put("op", "get_goods_list");
		params.put("curpage", index);
		params.put("store", cstate);
		params.put("page", pagesize);
		if (!StringUtil.isEmpty(searchKey)) {
			params.put("keyword", searchKey);
		} else {
			if (StringUtil.isEmpty(classType)) {
				params.put("gc_id", category.gc_id);
			} else {
				params.put("gc_id_1", category.gc_id);
			}
		}
		// "key" selects the sort field, 2 for discount and 1 for price, and "order" carries that
		// button's state 1 or 2. The click handlers keep at most one of the two fields non-zero.
		if (discountsort != 0 || pricesort != 0) {
			if (discountsort != 0 && pricesort == 0) {
				// 如果是折扣排序
				params.put("key", 2);
				params.put("order", discountsort);
			} else if (discountsort == 0 && pricesort != 0) {
				// 如果是价格排序
				params.put("key", 1);
				params.put("order", pricesort);
			}
		}

		// Empty attr_id values are skipped. For ids "3", "" and "7", a_id becomes "_3_7", and
		// substring(1) sends "3_7".
		if (map != null && map.size() > 0) {
			String a_id = "";
			for (int i = 0; i < map.size(); i++) {
				ScreeningOne one = map.get(i);
				if (!StringUtil.isEmpty(one.attr_id))
					a_id = a_id + "_" + one.attr_id;
			}
			if (!StringUtil.isEmpty(a_id))
				params.put("a_id", a_id.substring(1, a_id.length()));
		}

		// The "Topic2" tag becomes the suffix of the broadcast actions registered in Reg; the
		// receiver releases the waiting indicator.
		NetCenterServer.GetTopicRequest2(this, params, "Topic2");
		Util.beginWaiting();
	}

	/**
	 * Each view accessor calls findViewById again on every use.
	 */
	private PullToRefreshGridView Get_gridview() {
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
		// Each case falls through to super.onClick afterwards, except the cart case when the user
		// is not logged in, which returns first.
		switch (v.getId()) {
		// Toggles between list and grid. The mode is saved as SubjectList 1 or 0, which onCreate
		// reads back, and the list is reloaded because each item view is built for the current
		// mode.
		case R.id.search: {
			if (isFang) {
				isFang = false;
				image_city().setImageResource(R.drawable.x44x44x);
				mGridView.setNumColumns(1);
				mGridView.setHorizontalSpacing(0);

				pageIndex = 1;
				mList.clear();
				loading(pageIndex);

				ViewHelper.writeShare(this, "ActivitySubjectList2", "SubjectList", 1);
			} else {
				isFang = true;
				image_city().setImageResource(R.drawable.x44x44);
				mGridView.setNumColumns(2);
				mGridView.setHorizontalSpacing(ViewHelper.dip2px(this, 8));

				pageIndex = 1;
				mList.clear();
				loading(pageIndex);

				ViewHelper.writeShare(this, "ActivitySubjectList2", "SubjectList", 0);
			}
		}
			break;
		case R.id.available:
		{
			// The view's tag holds the current state as text. "1" (red text) switches to store 2
			// with grey text, and any other value switches back to store 1 with red.
			if (Integer.parseInt(v.getTag().toString()) == 1) {
				((TextView) ((RelativeLayout) v).getChildAt(0)).setTextColor(getResources().getColor(R.color.black_666666));
				v.setTag("2");
				cstate = 2;
			} else {
				((TextView) ((RelativeLayout) v).getChildAt(0)).setTextColor(getResources().getColor(R.color.red));
				v.setTag("1");
				cstate = 1;
			}

			pageIndex = 1;
			mList.clear();
			loading(pageIndex);
		}
			break;
		case R.id.price: {
			LinearLayout layout = (LinearLayout) ((RelativeLayout) v).getChildAt(0);
			ImageView imageView = (ImageView) layout.getChildAt(1);

			// The tag cycles 0→1→2→1→2; once active, the price sort only returns to 0 when the
			// discount button is clicked. A price click also resets the discount button and
			// discountsort.
			if (Integer.parseInt(v.getTag().toString()) == 0) {

				imageView.setImageResource(R.drawable.x14x20);
				v.setTag("1");

				pricesort = 1;
			} else if (Integer.parseInt(v.getTag().toString()) == 1) {

				imageView.setImageResource(R.drawable.x14x20b);
				v.setTag("2");

				pricesort = 2;
			} else if (Integer.parseInt(v.getTag().toString()) == 2) {

				imageView.setImageResource(R.drawable.x14x20);
				v.setTag("1");

				pricesort = 1;
			}

			LinearLayout layout2 = (LinearLayout) Get_discount().getChildAt(0);
			ImageView imageView2 = (ImageView) layout2.getChildAt(1);
			imageView2.setImageResource(R.drawable.x14x20a);
			Get_discount().setTag("0");
			discountsort = 0;

			pageIndex = 1;
			mList.clear();
			loading(pageIndex);
		}
			break;
		case R.id.discount: {
			LinearLayout layout = (LinearLayout) ((RelativeLayout) v).getChildAt(0);
			ImageView imageView = (ImageView) layout.getChildAt(1);

			// Same tag cycle as the price button, resetting the price button and pricesort
			// instead.
			if (Integer.parseInt(v.getTag().toString()) == 0) {

				imageView.setImageResource(R.drawable.x14x20);
				v.setTag("1");

				discountsort = 1;
			} else if (Integer.parseInt(v.getTag().toString()) == 1) {

				imageView.setImageResource(R.drawable.x14x20b);
				v.setTag("2");

				discountsort = 2;
			} else if (Integer.parseInt(v.getTag().toString()) == 2) {

				imageView.setImageResource(R.drawable.x14x20);
				v.setTag("1");

				discountsort = 1;
			}

			LinearLayout layout2 = (LinearLayout) Get_price().getChildAt(0);
			ImageView imageView2 = (ImageView) layout2.getChildAt(1);
			imageView2.setImageResource(R.drawable.x14x20a);
			Get_price().setTag("0");
			pricesort = 0;

			pageIndex = 1;
			mList.clear();
			loading(pageIndex);
		}
			break;
		case R.id.Screening: {
			Bundle bundle = new Bundle();
			// The current selections go to ActivityScreening; new ones come back through the
			// "subject.Screening" broadcast handled by receiver2.
			bundle.putSerializable("subject.Screening", (Serializable) map);
			this.doActivity(ActivityScreening.class, bundle);
		}
			break;
		case R.id.scorll_to_top:
			// Posting defers the scroll until after pending layout work on the grid.
			Get_gridview().post(new Runnable() {
				@Override
				public void run() {
					if (mGridView != null) {
						mGridView.smoothScrollToPositionFromTop(0, 0);
					}
				}
			});
			break;
		case R.id.shop: {
			// A login key is required to add to cart; without one the login screen opens.
			if (StringUtil.isEmpty(UserInfo.key)) {
				this.doActivity(ActivityLogin.class);
				return;
			}

			// The clicked view's tag is read as the GoodsNew to add; a null tag sends nothing.
			GoodsNew entity = (GoodsNew) v.getTag();
			if (entity != null) {
				RequestParams params = Util.getRequestParams(RequestParams.class);
				params.put("act", "member_cart");
				params.put("op", "cart_add");
				params.put("key", UserInfo.key);
				params.put("goods_id", entity.goods_id);
				params.put("quantity", 1);
				params.put("return", 2);
				NetCenterServer.GetAddToCartRequest(this, params, "AddToCart");
				Util.beginWaiting();
			}
		}
			break;
		case 22673725: {
			// The clicked view's tag carries the goods, which is passed to the detail screen.
			GoodsNew goods = (GoodsNew) v.getTag();
			if (goods != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("Goods", goods);
				this.doActivity(ActivitySubjectDetailed.class, bundle);
			}
		}
			break;
		case R.id.back:
			ViewHelper.writeShare(this, "DialogGoods", "shown", 0);
			break;
		}
		super.onClick(v);
	}

	private void setWH(View view) {
		ExtendableListView.LayoutParams params = new ExtendableListView.LayoutParams(LayoutParams.MATCH_PARENT, ViewHelper.dip2px(this, 40));
		view.setLayoutParams(params);
	}

	private void Reg() {
		IntentFilter filter = new IntentFilter();
		// Each action combines the response class with the request tag passed to NetCenterServer,
		// so only this screen's requests match.
		filter.addAction(Util.getCompletAction(TopicResponse2.class) + "_Topic2");
		filter.addAction(Util.getErrorAction(TopicResponse2.class) + "_Topic2");
		registerReceiver(receiver, filter);

		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("subject.Screening");
		registerReceiver(receiver2, filter1);

		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(Util.getCompletAction(AddToCartResponse.class) + "_AddToCart");
		filter2.addAction(Util.getErrorAction(AddToCartResponse.class) + "_AddToCart");
		registerReceiver(receiver3, filter2);
	}

	private BroadcastReceiver receiver2 = new BroadcastReceiver() {
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null extra leaves the list as it is; any non-null list, even an empty one, resets
			// to page 1 and reloads with the new a_id.
			if (intent.getAction().equals("subject.Screening")) {
				map = (List<ScreeningOne>) intent.getSerializableExtra("subject.Screening");

				if (map != null) {
					pageIndex = 1;
					mList.clear();
					loading(pageIndex);
				}
			}
		}
	};

	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<TopicResponse2>() {
		@Override
		public void onComplet(TopicResponse2 data) {
			Util.releaseWaiting();
			Get_gridview().onRefreshComplete();
			if (data != null) {
				// A non-200 code keeps any items already in the list and only updates the empty
				// view.
				if (data.code != 200) {
					mProductAdapter.notifyDataSetChanged();
					showNiftynotification(data.message);
					return;
				} else {
					if (data.datas == null)
						return;

					// The total and the server's curpage drive the page-count check in
					// onPullUpToRefresh.
					count = data.datas.total;
					pageIndex = data.datas.curpage;

					List<GoodsNew> list = data.datas.goods;

					if (!isGetPage) {
						isGetPage = true;
					}

					// A null or empty page leaves the existing items in place; the empty view
					// appears only if the adapter holds nothing at all.
					if (list == null) {
						showNiftynotification("没有数据");
					} else if (list.size() <= 0) {
						showNiftynotification("没有数据");
					} else {
						mList.addAll(list);
					}
				}
			}

			// This runs even when data is null, so the grid redraws after the response.
			mProductAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(TxException error) {
			// On failure the waiting state and refresh spinner are released, and the empty view
			// shows if nothing is loaded.
			Util.releaseWaiting();
			mProductAdapter.notifyDataSetChanged();
			showNiftynotification("没有数据");
			Get_gridview().onRefreshComplete();
		}
	};

	private BroadcastReceiver receiver3 = new GenericRemoteBroadcastReceiver<AddToCartResponse>() {
		@Override
		public void onComplet(AddToCartResponse data) {
			Util.releaseWaiting();
			if (data != null) {
				if (data.code != 200) {
					Util.handlerFailResponse(data);
				} else {
					ModelBase result = data.datas;
					// Status 1 means the item was added. The full response is rebroadcast as
					// "AddToCart.Response", and the dialog opens only while the "shown" flag is 0.
					if (result.status != 1) {
						AlertPrompt.promptShow(ActivitySubjectList2.this, result.msg);
					} else {
						Intent intent = new Intent();
						intent.putExtra("AddToCartResponse", data);
						intent.setAction("AddToCart.Response");
						sendBroadcast(intent);

						AlertPrompt.promptShow(ActivitySubjectList2.this, "添加成功");

						int shown = ViewHelper.readShare(ActivitySubjectList2.this, "DialogGoods", "shown");
						if (shown == 0) {
							dialog.show();
						}
					}
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			AlertPrompt.promptShow(ActivitySubjectList2.this, "添加失败");
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Notifying right after clearing removes the old items from the grid before the new
		// response arrives.
		pageIndex = 1;
		mList.clear();
		mProductAdapter.notifyDataSetChanged();
		loading(pageIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Example: count 20 and pagesize 8 give pagecount ceil(2.5)=3. At pageIndex 3 loading
		// stops; at 2 it requests page 3, and the response then sets pageIndex from curpage.
		if (count > 0) {
			pagecount = (int) Math.ceil((double) count / (double) pagesize);
			if (pagecount > 0) {
				if (pageIndex >= pagecount) {
					showNiftynotification("已经加载完毕");
					Get_gridview().onRefreshComplete();
					return;
				}
			}

			pageIndex++;
			loading(pageIndex);
		} else {
			showNiftynotification("已经加载完毕");
			Get_gridview().onRefreshComplete();
		}
	}

	@Override
	protected void onWindowScrollToClose() {

	}
}
