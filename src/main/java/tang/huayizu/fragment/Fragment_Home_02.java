/*
 * Shows a paged grid of Exercise items fetched from the server, with pull-down to reload from page
 * 1 and pull-up to request the next page. load inflates the layout, and init then wires the
 * adapter, empty view, broadcast receiver, image options and scroll listener before requesting
 * page 1. Responses do not come back from loading itself; they arrive as broadcasts in receiver,
 * which appends items to the shared list and records the server's total and current page.
 * onPullUpToRefresh uses those two fields to decide whether another page exists, and onComplete
 * resizes each item's container to the screen width once its image arrives.
 */
package tang.huayizu.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;
import com.malinskiy.materialicons.IconDrawable;
import com.malinskiy.materialicons.Iconify;

import java.util.ArrayList;
import java.util.List;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.ProductAdapter;
import tang.basic.http.TxException;
import tang.basic.image.UniversalImageLoader;
import tang.basic.model.Exercise;
import tang.basic.niftynotification.Effects;
import tang.basic.niftynotification.NiftyNotificationView;
import tang.basic.util.ViewHelper;
import tang.huayizu.item.FragmentHome02Item;
import tang.huayizu.model.ViewHolder;
import tang.huayizu.net.ExerciseResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.widget.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import www.huayizu.R;

public class Fragment_Home_02 extends FragmentBaseList implements
		UniversalImageLoader.OnUniversalImageLoaderListener,
		PullToRefreshBase.OnRefreshListener2 {

	public static final int REFRESH_DELAY = 2000;

	@Override
	protected void load(LayoutInflater inflater, View view) {
		// mView must be set before init, because Get_listView and empty both search inside mView.
		this.mView = inflater.inflate(R.layout.fragment_02, null);
		setContentView(mView);
		init();
	}

	private View mView;
	private GridView gridview;
	private List<Exercise> list;
	private ProductAdapter mProductAdapter;
	private UniversalImageLoader universalImageLoader;
	private DisplayImageOptions options;
	/**
	 * 1-based page index sent as curpage; the receiver overwrites it with the server's curpage.
	 */
	private int page = 1;
	/**
	 * Items per page, sent under the "page" key in loading.
	 */
	private int pagesize = 4;
	/**
	 * Total item count reported by the server; it stays 0 until a successful response arrives.
	 */
	private int count = 0;
	private int pagecount = 0;
	/**
	 * With these flags PauseOnScrollListener keeps loading images during a normal scroll and
	 * pauses them during a fling.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	/**
	 * Looks the view up again on every call instead of caching it.
	 */
	private PullToRefreshGridView Get_listView() {
		return (PullToRefreshGridView) mView.findViewById(R.id.list_view);
	}

	private ProgressActivity empty() {
		return (ProgressActivity) mView.findViewById(R.id.progress);
	}

	public void onConnect() {
		onPullDownToRefresh(null);
	}

	public void onDisConnect() {
		super.onDisConnect();
	}

	private void init() {
		list = new ArrayList<Exercise>();
		// The adapter wraps the same list instance that the receiver and the refresh handlers
		// change, so each change is followed by notifyDataSetChanged.
		mProductAdapter = new ProductAdapter<Exercise>(list) {

			@SuppressWarnings("rawtypes")
			@Override
			public View getProductView(int position, View convertView,
					ViewGroup parent, Exercise t) {
				View view = null;
				if (t != null) {
					// A recycled convertView is reused; a new FragmentHome02Item is created only
					// when none is given, and either way it is rebound with the shared options and
					// both loaders.
					if (convertView == null) {
						convertView = new FragmentHome02Item(getActivity());
					}
					((FragmentHome02Item) convertView).setViewLoad(t, options,
							imageLoader, universalImageLoader);
					view = convertView;
				}
				return view;
			}
		};
		gridview = Get_listView().getRefreshableView();
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		Get_listView().setAdapter(mProductAdapter);
		Get_listView().setOnRefreshListener(this);
		// The empty view is attached, then hidden so it does not show before the first response;
		// shownEmpty decides its visibility afterwards.
		Get_listView().setEmptyView(empty());
		empty().setVisibility(View.GONE);
		Drawable emptyDrawable = new IconDrawable(getActivity(),
				Iconify.IconValue.zmdi_shopping_basket).colorRes(R.color.red);
		empty().showEmpty(emptyDrawable, "没有找到数据", "请返回继续其他操作",
				new ArrayList());
		// The receiver is registered before loading sends the first request, so the response
		// broadcast is not missed.
		reg();
		initData();
		setBarTitle("专题活动");
		applyScrollListener();
		page = 1;
		loading(page);
		setInVisibleSearch();
	}

	private void initData() {
		// 设置图片下载期间显示的图片
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.empty_photo)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.empty_photo)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		this.universalImageLoader = new UniversalImageLoader(getActivity());
		universalImageLoader
				.setOnUniversalImageLoaderListener(Fragment_Home_02.this);
	}

	private void applyScrollListener() {
		Get_listView().setOnScrollListener(
				new PauseOnScrollListener(imageLoader, pauseOnScroll,
						pauseOnFling));
	}

	/**
	 * Hides the empty view while the request is pending. For index 2 the request carries curpage=2
	 * and page=4.
	 */
	private void loading(int index) {
		empty().setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("act", "api");
		params.put("op", "special");
		params.put("curpage", index);
		params.put("page", pagesize);
		NetCenterServer.GetExerciseRequest(getActivity(), params, "Exercise");
	}

	private void showNiftynotification(String value) {
		NiftyNotificationView
				.build(getActivity(), value, Effects.flip, R.id.mLyout)
				.setIcon(R.drawable.icon_logo).show();
	}

	private void reg() {
		IntentFilter filter = new IntentFilter();
		// The "_Exercise" suffix matches the "Exercise" tag passed in loading, so this filter only
		// matches broadcasts for this fragment's request.
		filter.addAction(Util.getCompletAction(ExerciseResponse.class)
				+ "_Exercise");
		filter.addAction(Util.getErrorAction(ExerciseResponse.class)
				+ "_Exercise");
		getActivity().registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<ExerciseResponse>() {

		@Override
		public void onComplet(ExerciseResponse data) {
			// The refresh indicator is stopped first, whatever the outcome.
			Get_listView().onRefreshComplete();
			if (data == null) {
				shownEmpty();
			} else if (data.code != 200) {
				shownEmpty();
			} else {
				// Taking count and page from the response makes pull-up paging follow the server's
				// numbering.
				count = data.total;
				page = data.curpage;
				List<Exercise> exercises = data.datas;
				if (exercises == null) {
					shownEmpty();
				} else if (exercises.size() <= 0) {
					shownEmpty();
				} else {
					if (!isGetPage) {
						isGetPage = true;
					}
					// Items are appended, so a full reload must clear list first, as
					// onPullDownToRefresh does.
					list.addAll(exercises);
					mProductAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Get_listView().onRefreshComplete();
			shownEmpty();
		}
	};

	/**
	 * The empty view appears only when the adapter holds no items, so a failed later page leaves
	 * the items already loaded on screen.
	 */
	private void shownEmpty() {
		if (Get_listView().getRefreshableView().getAdapter().getCount() > 0) {
			empty().setVisibility(View.GONE);
		} else {
			empty().setVisibility(View.VISIBLE);
		}
	}

	private void EnableRadio() {
	}

	private void UnEnableRadio() {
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

	@SuppressWarnings("deprecation")
	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		// The item view stores its ViewHolder under the R.id.image tag; views without one, or a
		// null bitmap, are left unchanged.
		ViewHolder holder = (ViewHolder) view.getTag(R.id.image);
		if (holder != null && loadedImage != null) {
			// Width available after 32dp of padding. Example: a 1080px screen at density 3 gives
			// 1080 - 96 = 984; a 492x300 image gives scalWidth 0.5 and scalHeight 600, keeping the
			// aspect ratio.
			double areaWidth = ViewHelper.getWindowWidth(getActivity())
					- ViewHelper.dip2px(getActivity(), 32);
			double scalWidth = loadedImage.getWidth() / areaWidth;
			int scalHeight = (int) (loadedImage.getHeight() / scalWidth);

			RelativeLayout relativeLayout = holder.view;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) areaWidth, scalHeight);
			// 8dp margins on top, left and right.
			params.topMargin = ViewHelper.dip2px(getActivity(), 8);
			params.leftMargin = ViewHelper.dip2px(getActivity(), 8);
			params.rightMargin = ViewHelper.dip2px(getActivity(), 8);
			relativeLayout.setLayoutParams(params);

			ImageView imageView = holder.image;
			
			RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
					(int) areaWidth, scalHeight);
			// The image is pinned to the top-left corner.
			p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			p2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			// FIT_XY stretches the image into a box that already has the image's aspect ratio, so
			// it is not distorted.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(p2);
		}
	}

	@Override
	public void onUpdate(String imageUri, View view, int current, int total) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		UnEnableRadio();
		// Resets to page 1 and empties the grid right away before asking again; onConnect calls
		// this with null, and refreshView is not read.
		page = 1;
		list.clear();
		mProductAdapter.notifyDataSetChanged();
		loading(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		UnEnableRadio();
		if (count > 0) {
			// Example: count 10 and pagesize 4 give ceil(2.5) = 3 pages; at page 3 the end message
			// is shown, and at page 2 page 3 is requested.
			pagecount = (int) Math.ceil((double) count / ((double) pagesize));
			if (pagecount > 0) {
				if (page >= pagecount) {
					showNiftynotification("已经加载完毕");
					Get_listView().onRefreshComplete();
				} else {
					page++;
					loading(page);
				}
			} else {
				page++;
				loading(page);
			}
		} else {
			// With no total known, a pull-up shows the end message and stops the indicator.
			showNiftynotification("已经加载完毕");
			Get_listView().onRefreshComplete();
		}
	}
}
