/*
 * Shows a grid of parent categories (ClassFarther). It is first filled from the local database and
 * then refreshed from the server. QueryData sends the get_class request, and receiver handles the
 * answer. On success the receiver deletes all stored parent and child categories, saves the new
 * tree and reloads the list from the database through loadData. onConnect and pull-to-refresh both
 * re-query, and the empty view is shown or hidden by the adapter's item count.
 */
package tang.huayizu.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import tang.basic.model.ClassFarther;
import tang.basic.model.ClassSon;
import tang.huayizu.item.FragmentHome03Item;
import tang.huayizu.net.ClassResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.widget.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;

import www.huayizu.R;

public class Fragment_Home_03 extends FragmentBaseList implements
		UniversalImageLoader.OnUniversalImageLoaderListener,
		PullToRefreshBase.OnRefreshListener {

	@Override
	public void onConnect() {
		super.onConnect();
		// Reconnecting asks the server for the category tree again.
		QueryData();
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

	}

	@Override
	public void onUpdate(String imageUri, View view, int current, int total) {

	}

	@Override
	@SuppressLint("InflateParams")
	protected void load(LayoutInflater inflater, View view) {
		// mView must be set before init, because Get_listView and empty look up views inside it.
		this.mView = inflater.inflate(R.layout.fragment_03, null);
		setContentView(mView);
		init();
	}

	private View mView;
	private UniversalImageLoader universalImageLoader;
	private DisplayImageOptions options;
	private List<ClassFarther> list;
	private ProductAdapter mProductAdapter;

	@SuppressWarnings("rawtypes")
	private void init() {
		setBarTitle("分类");
		setInVisibleSearch();
		initData();
		// Reg runs before QueryData so the response broadcast is caught.
		Reg();
		// The adapter keeps this exact list object, so loadData and onRefresh change it in place
		// and never replace the reference.
		list = Util.getDao().QueryClassFarther();
		mProductAdapter = new ProductAdapter<ClassFarther>(list) {

			@Override
			public View getProductView(int position, View convertView,
					ViewGroup parent, ClassFarther t) {
				View itemView = null;
				if (t == null) {
					itemView = null;
				} else {
					// A new FragmentHome03Item is built on every call; convertView is not reused.
					itemView = new FragmentHome03Item(getActivity(), Util);
					((FragmentHome03Item) itemView).setViewLoad(t, options,
							imageLoader, universalImageLoader);
				}
				return itemView;
			}
		};

		Get_listView().setAdapter(mProductAdapter);
		Get_listView().setEmptyView(empty());
		Get_listView().setOnRefreshListener(this);
		empty().setVisibility(View.GONE);
		Drawable emptyDrawable = new IconDrawable(getActivity(),
				Iconify.IconValue.zmdi_shopping_basket).colorRes(R.color.red);
		empty().showEmpty(emptyDrawable, "没有找到数据", "请返回继续其他操作",
				new ArrayList());
		QueryData();
	}

	private void loadData() {
		// The list is replaced only when the database returns at least one row; an empty result
		// leaves the current list as it is.
		List<ClassFarther> stored = Util.getDao().QueryClassFarther();
		if (stored.size() > 0) {
			// 用数据库中的最新分类替换当前列表，避免重复
			list.clear();
			list.addAll(stored);
			mProductAdapter.notifyDataSetChanged();
		}
	}

	private void QueryData() {
		empty().setVisibility(View.GONE);
		// No paging parameters are sent; the whole category tree comes back in one response.
		RequestParams params = new RequestParams();
		params.put("act", "api");
		params.put("op", "get_class");
		NetCenterServer.GetClassRequest(getActivity(), params, "Class");
	}

	private PullToRefreshGridView Get_listView() {
		return (PullToRefreshGridView) mView.findViewById(R.id.list_view);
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
				.setOnUniversalImageLoaderListener(Fragment_Home_03.this);
	}

	private void showNiftynotification(String value) {
		// Sets the empty view by adapter count: visible at zero items, hidden otherwise.
		if (Get_listView().getRefreshableView().getAdapter().getCount() > 0) {
			empty().setVisibility(View.GONE);
		} else {
			empty().setVisibility(View.VISIBLE);
		}
	}

	private void Reg() {
		IntentFilter filter = new IntentFilter();
		// The "_Class" suffix matches the "Class" tag passed in QueryData.
		filter.addAction(Util.getCompletAction(ClassResponse.class)
				+ "_Class");
		filter.addAction(Util.getErrorAction(ClassResponse.class) + "_Class");
		getActivity().registerReceiver(receiver, filter);
	}

	private void EnableRadio() {
		// Broadcasts an action string for any receiver registered for "RegFragmentChange.Enable";
		// the UnEnable variant below does the same for its own action.
		Intent intent = new Intent("RegFragmentChange.Enable");
		getActivity().sendBroadcast(intent);
	}

	private void UnEnableRadio() {
		Intent intent = new Intent("RegFragmentChange.UnEnable");
		getActivity().sendBroadcast(intent);
	}

	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<ClassResponse>() {

		@Override
		public void onComplet(ClassResponse data) {
			// A null response shows the empty view directly before the count check runs.
			if (data == null) {
				empty().setVisibility(View.VISIBLE);
				Get_listView().onRefreshComplete();
				showNiftynotification("未找到分类数据");
			} else if (data.code != 200) {
				showNiftynotification("未找到分类数据");
				Get_listView().onRefreshComplete();
			} else if (data.datas == null) {
				showNiftynotification("未找到分类数据");
			} else {
				// Both tables are cleared before saving, so the database holds only the tree from
				// this response.
				ClassFarther.DeleteClassFarther(Util.getDao());
				ClassSon.DeleteClassSon(Util.getDao());
				List<ClassFarther> flist = data.datas;
				if (flist != null) {
					for (int i = 0; i < flist.size(); i++) {
						ClassFarther farther = flist.get(i);
						// Each parent is saved before its children.
						farther.Save(Util.getDao());
						List<ClassSon> slist = farther.sup;
						// Each child's fid is set to the parent's gc_id, linking it to its parent.
						// A parent without a child list saves no children.
						for (int j = 0; slist != null && j < slist.size(); j++) {
							ClassSon classSon = slist.get(j);
							classSon.fid = farther.gc_id;
							classSon.Save(Util.getDao());
						}
					}
					// Reloading from the database after all saves makes the grid show exactly what
					// was stored.
					loadData();
					Get_listView().onRefreshComplete();
				} else {
					showNiftynotification("未找到分类数据");
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Get_listView().onRefreshComplete();
			showNiftynotification("未找到分类数据");
		}
	};

	private ProgressActivity empty() {
		return (ProgressActivity) mView.findViewById(R.id.progress);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// The grid is emptied at once; when the response arrives, loadData refills it from the
		// database.
		list.clear();
		mProductAdapter.notifyDataSetChanged();
		QueryData();
	}
}
