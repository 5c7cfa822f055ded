/*
 * Shows the user's favourites or browsing history as a paged three-column grid loaded from the
 * server. focusChange attaches an adapter over the initially empty mList, registers two receivers
 * and requests page 1. Results come back to receiver, which is registered for the completion and
 * error actions ending in "_Footprint". It updates count and pageIndex, appends the page and
 * refreshes the grid. Pull-down clears the list and reloads page 1. Pull-up asks for the next page
 * until pageIndex reaches ceil(count / pagesize). A "Footprint.Change" broadcast triggers the same
 * reload as pull-down, and tapping a cell opens the item's detail screen.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;
import com.malinskiy.materialicons.IconDrawable;
import com.malinskiy.materialicons.Iconify;

import java.util.ArrayList;
import java.util.List;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.ProductAdapter;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.basic.image.UniversalImageLoader;
import tang.basic.util.ViewHelper;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.item.FootprintItem;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.UserInfo;
import tang.huayizu.model.ViewHolder;
import tang.huayizu.net.FootprintResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import www.huayizu.R;

/**
 * 我的关注 / 我的足迹
 * 
 */
public class ActivityOrderStatus4 extends ActivityGridBase implements
		UniversalImageLoader.OnUniversalImageLoaderListener,
		PullToRefreshBase.OnRefreshListener2<GridView> {
	private GridView mGridView;
	private List<GoodsNew> mList;
	private ProductAdapter mProductAdapter;
	/**
	 * This is the page last requested, overwritten by the server's curpage when a reply arrives.
	 */
	private int pageIndex = 1;// 第一页
	private int pagesize = 12;// 页容量
	/**
	 * This is the server's total from the last successful reply. It drives the page count and the
	 * number in the title.
	 */
	private int count = 0;// 数据总数
	private int pagecount = 0;// 页总数
	private DisplayImageOptions options;// 配置
	private UniversalImageLoader universalImageLoader;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		title = getIntent().getStringExtra("OrderStatus");
		// The resolved title also chooses the request's "op" value in loading, so it must match
		// one of the two known titles exactly.
		title = StringUtil.isEmpty(title) ? "我的关注" : title;
		setBarTitle(title);
		setGoneSearch();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		universalImageLoader = new UniversalImageLoader(this);
		universalImageLoader.setOnUniversalImageLoaderListener(this);
		// 设置数据
		mGridView = Get_gridview().getRefreshableView();
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		Drawable emptyDrawable = new IconDrawable(this,
				Iconify.IconValue.zmdi_shopping_basket).colorRes(R.color.red);
		empty().showEmpty(emptyDrawable, "没有找到数据", "请返回继续其他操作", new ArrayList());
		mGridView.setEmptyView(empty());
	}

	@Override
	public void onResume() {
		super.onResume();
		applyScrollListener();
	}

	private void applyScrollListener() {
		Get_gridview().setOnScrollListener(
				new PauseOnScrollListener(imageLoader, pauseOnScroll,
						pauseOnFling));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A view with this id carries its GoodsNew as a tag. fav_id is copied into goods_id before
		// the item is passed to ActivitySubjectDetailed under "Goods".
		case 22673725:
			GoodsNew info = (GoodsNew) v.getTag();
			if (info != null) {
				Bundle bundle = new Bundle();
				info.goods_id = info.fav_id;
				bundle.putSerializable("Goods", info);
				doActivity(ActivitySubjectDetailed.class, bundle);
			}
			break;
		}
		// super.onClick runs after the switch for every click, including the one that opened the
		// detail screen.
		super.onClick(v);
	}

	@Override
	protected void onWindowScrollToClose() {
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_order_status;
	}

	@Override
	protected void focusChange() {
		// This activity handles both pull directions.
		Get_gridview().setOnRefreshListener(this);
		// mList is the adapter's backing list. The receiver appends to it and pull-down clears it,
		// each followed by notifyDataSetChanged.
		mList = new ArrayList<GoodsNew>();
		mProductAdapter = new ProductAdapter<GoodsNew>(mList) {
			@Override
			public View getProductView(int position, View convertView,
					ViewGroup parent, GoodsNew t) {
				if (t == null)
					return null;
				convertView = new FootprintItem(ActivityOrderStatus4.this);
				((FootprintItem) convertView).setViewLoad(t, options,
						imageLoader, universalImageLoader);
				return convertView;
			}
		};
		Get_gridview().setAdapter(mProductAdapter);
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(ViewHelper.dip2px(this, 8));
		// reg runs before loading, so the receivers are in place when the first page's result
		// comes back.
		reg();
		loading(pageIndex);
	}

	private PullToRefreshGridView Get_gridview() {
		return ((PullToRefreshGridView) findViewById(R.id.gridview));
	}

	private ProgressActivity empty() {
		return ((ProgressActivity) findViewById(R.id.progress));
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

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		ViewHolder holder = (ViewHolder) view.getTag(R.id.images);
		int w = (ViewHelper.getWindowWidth(this) - ViewHelper.dip2px(this, 24)) / 3;
		int h = w, loadImgH = 0, loadImgW = 0;
		if (loadedImage != null) {
			loadImgH = loadedImage.getHeight();
			loadImgW = loadedImage.getWidth();
		}
		// 设置整个布局的宽度
		w -= ViewHelper.dip2px(this, 16);
		h = w;
		LayoutParams params = new LayoutParams(w, h);
		params.topMargin = ViewHelper.dip2px(this, 8);
		params.leftMargin = ViewHelper.dip2px(this, 8);
		params.rightMargin = ViewHelper.dip2px(this, 8);
		params.bottomMargin = ViewHelper.dip2px(this, 8);
		holder.view.setLayoutParams(params);
		if (loadImgW - loadImgH > 0) {
			double ratio = w / (double) loadImgW;
			LayoutParams params2 = new LayoutParams(w, ((int) (ratio * loadImgH)));
			params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			holder.image.setLayoutParams(params2);
		} else {
			double ratio = w / (double) loadImgH;
			LayoutParams params2 = new LayoutParams(((int) (ratio * loadImgW)),
					w);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			holder.image.setLayoutParams(params2);
		}

	}

	@Override
	public void onUpdate(String imageUri, View view, int current, int total) {
	}

	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<FootprintResponse>() {
		@Override
		public void onComplet(FootprintResponse data) {
			// The waiting indicator and the pull-to-refresh spinner are released first on every
			// reply, whatever the outcome.
			Util.releaseWaiting();
			Get_gridview().onRefreshComplete();
			if (data == null) {
				AlertPrompt.promptShow(ActivityOrderStatus4.this, "没有数据");
				shownEmpty();
			} else {
				if (data.code == 200) {
					if (data.datas == null) {
						shownEmpty();
					} else {
						// pageIndex follows the server's curpage, so the next pull-up counts from
						// the page actually returned.
						count = data.datas.total;
						pageIndex = data.datas.curpage;
						List<GoodsNew> list = data.datas.data;
						if (list == null) {
							AlertPrompt.promptShow(ActivityOrderStatus4.this,
									"没有数据");
							shownEmpty();
						} else if (list.size() <= 0) {
							AlertPrompt.promptShow(ActivityOrderStatus4.this,
									"没有数据");
							shownEmpty();
						} else {
							// With a total of 25, the title reads e.g. "我的关注(25)". The same count
							// goes out in a "Footprint.Change.Num" broadcast.
							setBarTitle(title + "(" + count + ")");
							Intent intent = new Intent(
									"Footprint.Change.Num");
							intent.putExtra("Footprint.Change.Num", count);
							sendBroadcast(intent);
							// Pages accumulate: page 2 is appended after page 1 and does not
							// replace it.
							mList.addAll(list);
						}
						// The adapter is refreshed even when the page was empty.
						mProductAdapter.notifyDataSetChanged();
					}
				} else {
					shownEmpty();
					AlertPrompt
							.promptShow(ActivityOrderStatus4.this, data.message);
				}
			}
		}

		@Override
		public void onError(TxException error) {
			// shownEmpty decides from the adapter count, so items that are already loaded stay
			// visible after a failed later page.
			shownEmpty();
			Util.releaseWaiting();
			Get_gridview().onRefreshComplete();
		}
	};

	private void loading(int index) {
		// The empty view is hidden while the request is in flight.
		empty().setVisibility(View.GONE);
		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act", "api");
		// A title other than the two known ones sends no "op" parameter.
		if(title.equals("我的关注")){
			params.put("op", "favorites_list");
		}else if(title.equals("我的足迹")){
			params.put("op", "brow_list");
		}
		params.put("key", UserInfo.key);
		// "curpage" carries the page number and "page" carries the page size of 12, with the
		// user's key from UserInfo.key.
		params.put("curpage", index);
		params.put("page", pagesize);
		// The tag "Footprint" is the same word reg appends to the actions receiver listens for.
		NetCenterServer.GetFootprintRequest(this, params, "Footprint");
		Util.beginWaiting();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The grid is emptied at once, before page 1 is requested again.
		this.pageIndex = 1;
		mList.clear();
		mProductAdapter.notifyDataSetChanged();
		loading(pageIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// For example, with count 25 and pagesize 12, pagecount = ceil(2.08) = 3. At pageIndex 3
		// the prompt says everything is loaded; below that, the next page is requested. A count of
		// 0, before any successful reply or for an empty result, ends at once.
		if (count > 0) {
			pagecount = (int) Math.ceil((double) count / pagesize);
			if (pagecount > 0 && pageIndex >= pagecount) {
				AlertPrompt.promptShow(ActivityOrderStatus4.this, "已经加载完毕");
				Get_gridview().onRefreshComplete();
			} else {
				pageIndex++;
				loading(pageIndex);
			}
		} else {
			AlertPrompt.promptShow(ActivityOrderStatus4.this, "已经加载完毕");
			Get_gridview().onRefreshComplete();
		}
	}

	private BroadcastReceiver receiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("Footprint.Change")) {
				// Passing null is enough because onPullDownToRefresh never uses its argument.
				onPullDownToRefresh(null);
			}
		}
	};

	private void reg() {
		IntentFilter filter = new IntentFilter();
		// One filter holds both the completion and the error action for FootprintResponse results
		// tagged "_Footprint".
		filter.addAction(Util.getCompletAction(FootprintResponse.class)
				+ "_Footprint");
		filter.addAction(Util.getErrorAction(FootprintResponse.class)
				+ "_Footprint");
		registerReceiver(receiver, filter);
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("Footprint.Change");
		registerReceiver(receiver2, filter1);
	}

	/**
	 * The empty view shows only when the adapter holds no items, regardless of what the last reply
	 * contained.
	 */
	private void shownEmpty() {
		if (mGridView.getAdapter().getCount() > 0)
			empty().setVisibility(View.GONE);
		else
			empty().setVisibility(View.VISIBLE);
	}
}
