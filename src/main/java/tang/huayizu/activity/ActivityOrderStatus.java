/*
 * Shows the user's leased goods in a three-column pull-to-refresh grid and loads them from the
 * server one page at a time. focusChange registers a broadcast receiver for the GoodsLease
 * completion and error actions, then requests page 1. The receiver appends each returned page to
 * mList, which backs the adapter, and copies the total and current page from the response. Pulling
 * down clears the list and reloads page 1. Pulling up requests the next page until pageIndex
 * reaches ceil(count / pagesize). Image-load callbacks size each cell as a square and fit the
 * picture inside it.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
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
import tang.huayizu.item.GoodsLeaseItem;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.UserInfo;
import tang.huayizu.model.ViewHolder;
import tang.huayizu.net.GoodsLeaseResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import www.huayizu.R;

public class ActivityOrderStatus extends ActivityGridBase implements
        UniversalImageLoader.OnUniversalImageLoaderListener, PullToRefreshBase.OnRefreshListener2 {
    private GridView mGridView;
    private ProductAdapter mProductAdapter;
    private List<GoodsNew> mList;
    private DisplayImageOptions options;

    /**
     * Starts at 0, but the first request asks for page 1; each successful response overwrites it
     * with the server's curpage.
     */
    private int pageIndex = 0;
    /**
     * Sent to the server as the "page" parameter and also used to work out the page count.
     */
    private int pagesize = 9;
    /**
     * Total number of items reported by the server; it stays 0 until a successful response
     * arrives, so an earlier pull-up only shows the done prompt.
     */
    private int count = 0;
    private int pagecount = 0;

    private UniversalImageLoader universalImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QueryPower();
        setVisibleBack();
        // Uses the "OrderStatus" extra as the title when it is non-empty, otherwise the default
        // title.
        setBarTitle(StringUtil.isEmpty(getIntent().getStringExtra("OrderStatus")) ? "我的租赁" : getIntent().getStringExtra("OrderStatus"));
        setGoneSearch();
        // The same placeholder covers loading, empty URI and failure; RGB_565 stores two bytes per
        // pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        universalImageLoader = new UniversalImageLoader(this);
        universalImageLoader.setOnUniversalImageLoaderListener(this);

        mGridView = Get_gridview().getRefreshableView();
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        Get_gridview().setOnRefreshListener(this);

        // The empty view is registered but kept hidden until shownEmpty decides after a response.
        mGridView.setEmptyView(empty());
        empty().setVisibility(View.GONE);

        Drawable emptyDrawable = new IconDrawable(this,
                Iconify.IconValue.zmdi_shopping_basket).colorRes(R.color.red);
        empty().showEmpty(emptyDrawable, "没有找到数据", "请返回继续其他操作",
                new ArrayList<String>());

        mList = new ArrayList<GoodsNew>();
        mProductAdapter = new ProductAdapter<GoodsNew>(mList) {
            @Override
            public View getProductView(int position, View convertView,
                                       ViewGroup parent, GoodsNew t) {
                // A fresh GoodsLeaseItem is built for every row instead of reusing convertView; a
                // null item gives a null view.
                convertView = t == null ? null : new GoodsLeaseItem(
                        ActivityOrderStatus.this);
                if (convertView == null)
                    return null;
                ((GoodsLeaseItem) convertView).setViewLoad(t, options,
                        imageLoader, universalImageLoader);
                return convertView;
            }
        };
        Get_gridview().setAdapter(mProductAdapter);
        mGridView.setNumColumns(3);
        mGridView.setHorizontalSpacing(ViewHelper.dip2px(this, 8));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume; it pauses imageLoader while scrolling or flinging, according
        // to the base class's pauseOnScroll and pauseOnFling flags.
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
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected int layoutID() {
        return R.layout.activity_order_status;
    }

    @Override
    protected void focusChange() {
        // The receiver must be registered before the request is sent, or the response broadcast
        // would have no listener.
        Reg();
        loading(1);
    }

    private PullToRefreshGridView Get_gridview() {
        return (PullToRefreshGridView) findViewById(R.id.gridview);
    }

    private ProgressActivity empty() {
        return (ProgressActivity) findViewById(R.id.progress);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // Clearing before the request makes the page 1 result replace the old rows instead of
        // being appended to them.
        pageIndex = 1;
        mList.clear();
        mProductAdapter.notifyDataSetChanged();
        loading(pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (count > 0) {
            // Example: count 20 and pagesize 9 give ceil(2.22) = 3, so the prompt appears once
            // pageIndex is 3; before that, the next page is requested.
            pagecount = (int) Math.ceil((double) count / pagesize);
            if (pagecount > 0 && pageIndex >= pagecount) {
                AlertPrompt.promptShow(ActivityOrderStatus.this, "已经加载完毕");
                Get_gridview().onRefreshComplete();
            } else {
                pageIndex++;
                loading(pageIndex);
            }
        } else {
            AlertPrompt.promptShow(ActivityOrderStatus.this, "已经加载完毕");
            Get_gridview().onRefreshComplete();
        }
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

    // Fits the loaded image into a square cell of a three-column grid, keeping its aspect ratio
    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // Relies on the item view having stored its ViewHolder under the R.id.images tag.
        ViewHolder holder = (ViewHolder) view.getTag(R.id.images);
        // Column width: window width minus 24dp of spacing, split three ways; removing 16dp more
        // leaves room for the 8dp side margins. Example: a 1080px window at density 3 gives (1080
        // - 72) / 3 = 336, then 336 - 48 = 288px square.
        int nowW = (ViewHelper.getWindowWidth(this) - ViewHelper.dip2px(this,
                24)) / 3;

        int loadImgH = 0;
        int loadImgW = 0;
        if (loadedImage != null) {
            loadImgH = loadedImage.getHeight();
            loadImgW = loadedImage.getWidth();
        }
        nowW = nowW - ViewHelper.dip2px(this, 16);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nowW, nowW);

        params.topMargin = ViewHelper.dip2px(this, 8);
        params.leftMargin = ViewHelper.dip2px(this, 8);
        params.rightMargin = ViewHelper.dip2px(this, 8);
        params.bottomMargin = ViewHelper.dip2px(this, 8);
        holder.view.setLayoutParams(params);

        // Landscape pictures fill the width and are centred vertically: 800x600 gives scale 0.36,
        // so 288x216. Portrait and square pictures fill the height and are centred horizontally.
        // With a null bitmap both sizes are 0, the else branch runs, and 0 * Infinity is NaN,
        // which casts to a width of 0.
        if (loadImgW - loadImgH > 0) {
            double w = (double) nowW / loadImgW;
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(nowW,
                    (int) (loadImgH * w));
            params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.image.setLayoutParams(params2);
        } else {
            double w = (double) nowW / loadImgH;
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    (int) (loadImgW * w), nowW);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            holder.image.setLayoutParams(params2);
        }
    }

    @Override
    public void onUpdate(String imageUri, View view, int current, int total) {

    }

    private void loading(int index) {

        // Hidden while a request is in flight so it doesn't flash over rows that are still
        // loading.
        empty().setVisibility(View.GONE);
        RequestParams params = Util.getRequestParams(RequestParams.class);
        params.put("act", "api");
        params.put("op", "get_user_goods");
        params.put("key", UserInfo.key);
        // "page" carries the page size and "curpage" the page number.
        params.put("page", pagesize);
        params.put("curpage", index);
        // The "GoodsLease" tag must match the "_GoodsLease" suffix on the actions registered in
        // Reg.
        NetCenterServer.GetGoodsLeaseRequest(
                this,
                params,
                "GoodsLease");
        // Each wait started here is ended by releaseWaiting in one of the receiver's two
        // callbacks.
        Util.beginWaiting();
    }

    private void Reg() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Util.getCompletAction(GoodsLeaseResponse.class) + "_GoodsLease");
        filter.addAction(Util.getErrorAction(GoodsLeaseResponse.class) + "_GoodsLease");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onWindowScrollToClose() {

    }

    private void shownEmpty() {
        // Emptiness is judged by the adapter's rows, not the container's child views.
        if (mGridView.getAdapter().getCount() > 0) {
            empty().setVisibility(View.GONE);
        } else {
            empty().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles both outcomes of the GoodsLease request; each path ends by updating the empty view.
     */
    private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<GoodsLeaseResponse>() {
        @Override
        public void onComplet(GoodsLeaseResponse data) {
            // The wait indicator and the refresh animation are stopped first, so they end on every
            // return path below.
            Util.releaseWaiting();
            Get_gridview().onRefreshComplete();
            if (data == null) {
                shownEmpty();
                return;
            }
            // Success is checked at two levels, code 200 and then status 1, and each level reports
            // its own message field.
            if (data.code != 200) {
                AlertPrompt.promptShow(ActivityOrderStatus.this, data.message);
                shownEmpty();
            } else {
                if (data.status != 1) {
                    AlertPrompt.promptShow(ActivityOrderStatus.this, data.msg);
                    shownEmpty();
                    return;
                }
                if (data.datas == null) {
                    shownEmpty();
                    return;
                }
                // Taking pageIndex from the response keeps it equal to the page the server
                // actually returned.
                count = data.total;
                pageIndex = data.curpage;
                List<GoodsNew> list = data.datas;
                // An empty page adds nothing, so the empty view shows only if no earlier rows
                // exist.
                if (list.size() > 0) {
                    mList.addAll(list);
                    mProductAdapter.notifyDataSetChanged();
                }
                shownEmpty();
            }
        }

        @Override
        public void onError(TxException error) {
            // On error the rows already shown stay in place; only the indicators are cleared.
            Util.releaseWaiting();
            Get_gridview().onRefreshComplete();

            shownEmpty();
        }
    };

}
