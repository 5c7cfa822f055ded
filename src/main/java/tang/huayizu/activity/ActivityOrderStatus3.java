/*
 * Shows a three-column grid of goods handed over in the launching intent's "goods_list" extra,
 * with pull-to-refresh turned off because the list comes only from the intent. onCreate sets the
 * bar title, the shared image display options and an image loader that reports back to this
 * activity. focusChange builds an adapter that creates one GoodsLeaseOrderItem per item and gives
 * it those options and loaders. When an image finishes loading, onComplete sizes the cell's frame
 * to a square and fits the bitmap inside it, keeping its aspect ratio.
 */
package tang.huayizu.activity;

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

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.malinskiy.materialicons.IconDrawable;
import com.malinskiy.materialicons.Iconify;

import java.util.ArrayList;
import java.util.List;

import tang.basic.common.ProductAdapter;
import tang.basic.common.StringUtil;
import tang.basic.image.UniversalImageLoader;
import tang.basic.util.ViewHelper;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.item.GoodsLeaseOrderItem;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.ViewHolder;
import tang.huayizu.widget.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import www.huayizu.R;

/**
 * 我的租赁
 * 
 */
public class ActivityOrderStatus3 extends ActivityGridBase implements
		UniversalImageLoader.OnUniversalImageLoaderListener {
	private GridView mGridView;
	private List<GoodsNew> mList;
	private ProductAdapter mProductAdapter;
	/**
	 * Shared by every cell: the empty_photo drawable stands in while loading, for an empty URI and
	 * on failure, and bitmaps are cached in memory and on disc and decoded as RGB_565.
	 */
	private DisplayImageOptions options;// 配置
	private UniversalImageLoader universalImageLoader;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		// The title comes from the "OrderStatus" extra and falls back to "我的租赁" when
		// StringUtil.isEmpty reports it empty.
		title = getIntent().getStringExtra("OrderStatus");
		setBarTitle(StringUtil.isEmpty(title) ? "我的租赁" : title);
		setGoneSearch();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Every cell receives this loader, and its listener is this activity, so finished loads
		// arrive in onComplete below.
		universalImageLoader = new UniversalImageLoader(this);
		universalImageLoader.setOnUniversalImageLoaderListener(this);
		// 设置数据
		mGridView = Get_gridview().getRefreshableView();
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The empty view is set before the adapter exists, so the grid shows it until focusChange
		// attaches a non-empty list.
		mGridView.setEmptyView(empty());
		Drawable emptyDrawable = new IconDrawable(this,
				Iconify.IconValue.zmdi_shopping_basket).colorRes(R.color.red);
		// The empty view gets a red shopping-basket icon and two prompt lines before it is made
		// visible.
		empty().showEmpty(emptyDrawable, "没有找到数据", "请返回继续其他操作", new ArrayList());
		empty().setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The pause-on-scroll listener is installed again on every resume, using the imageLoader,
		// pauseOnScroll and pauseOnFling members of the base class.
		applyScrollListener();
	}

	private void applyScrollListener() {
		Get_gridview().setOnScrollListener(
				new PauseOnScrollListener(imageLoader, pauseOnScroll,
						pauseOnFling));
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
		// The extra is cast unchecked to List<GoodsNew>, and this list object becomes the
		// adapter's data.
		mList = (List<GoodsNew>) getIntent().getSerializableExtra("goods_list");
		mProductAdapter = new ProductAdapter<GoodsNew>(mList) {
			@Override
			public View getProductView(int position, View convertView,
					ViewGroup parent, GoodsNew t) {
				// A null element gets no cell view.
				if (t == null)
					return null;
				// convertView is replaced rather than reused, so each call builds a fresh
				// GoodsLeaseOrderItem and hands it the item, options and both loaders.
				convertView = new GoodsLeaseOrderItem(
						ActivityOrderStatus3.this);
				((GoodsLeaseOrderItem) convertView).setViewLoad(t, options,
						imageLoader, universalImageLoader);
				return convertView;
			}
		};
		Get_gridview().setAdapter(mProductAdapter);
		Get_gridview().setPullToRefreshEnabled(false);
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(ViewHelper.dip2px(this, 8));
	}

	private PullToRefreshGridView Get_gridview() {
		return ((PullToRefreshGridView) findViewById(R.id.gridview));
	}

	private ProgressActivity empty() {
		return ((ProgressActivity) findViewById(R.id.progress));
	}

	/**
	 * Only onComplete reacts to loader events. The started, cancelled, failed and progress
	 * callbacks do nothing.
	 */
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
		// The loader reports the cell's view, and its ViewHolder is stored under the R.id.images
		// tag.
		ViewHolder holder = (ViewHolder) view.getTag(R.id.images);
		// Cell width is the window width minus 24dp of spacing, split across the three columns set
		// in focusChange; on a 1080px window at 3x density that is (1080 - 72) / 3 = 336px.
		int w = (ViewHelper.getWindowWidth(this) - ViewHelper.dip2px(this, 24)) / 3;
		// The bitmap sizes stay 0 when the loader delivers no bitmap.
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
		// A wider-than-tall bitmap fills the width and is centred vertically. For 600x400 with w =
		// 288, the ratio is 0.48 and the height is 192. Otherwise the bitmap fills the height and
		// is centred horizontally, so 400x600 gives a width of 192. With no bitmap, both sizes are
		// 0 and the else branch runs: w / 0.0 is infinite, times 0 is NaN, and the cast gives a
		// width of 0.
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
}
