/*
 * Lists the user's vouchers fetched from the server and lets the user pick one whose spending
 * threshold the goods total meets, then hands the pick back through a broadcast. A load starts on
 * each focus change and on each pull-to-refresh. The response arrives asynchronously through the
 * broadcast receiver registered in Reg, which fills mList and refreshes the adapter. Item clicks
 * set or clear the shared voucher field. The Newly_build button broadcasts that field and closes
 * the screen, while enter_coupon passes a copy of mList to ActivityEnterCoupon.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.malinskiy.materialicons.IconDrawable;
import com.malinskiy.materialicons.Iconify;

import java.util.ArrayList;
import java.util.List;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.ProductAdapter;
import tang.basic.http.TxException;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.item.VoucherItem;
import tang.huayizu.model.UserInfo;
import tang.huayizu.model.ViewHolder;
import tang.huayizu.model.Voucher;
import tang.huayizu.model.VoucherList;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.VoucherListResponse;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.ProgressActivity;

import www.huayizu.R;

public class ActivityVoucher extends ActivityGridBase implements
		PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnLastItemVisibleListener ,AdapterView.OnItemClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.QueryPower();
		this.setVisibleBack();
		this.setGoneSearch();
		this.setBarTitle("优惠券");
		// Both extras arrive as strings: show_youhui is handed to every VoucherItem, and
		// store_goods_total is parsed as a double in onItemClick to compare against each voucher's
		// limit.
		show_youhui = this.getIntent().getStringExtra("show_youhui");
		store_goods_total = this.getIntent().getStringExtra("cart_info.store_goods_total");
		// Registering here comes before any load, which starts only from focusChange or onRefresh,
		// so the receiver is already listening when the response broadcast arrives.
		Reg();
		mList = new ArrayList<Voucher>();
		// A row is a VoucherItem, created only when the list offers no recycled view; a null
		// product yields a null view.
		mProductAdapter = new ProductAdapter<Voucher>(mList) {
			public View getProductView(int i, View view, ViewGroup viewgroup, Voucher product) {
				if (product == null)
					return null;
				if (view == null)
					view = new VoucherItem(ActivityVoucher.this);
				((VoucherItem) view).setProduct(product,i,show_youhui);
				return view;
			}
		};
		// The pull-to-refresh widget wraps a plain ListView; the adapter and the transparent
		// selector go on that inner view.
		actualListView = this.Get_gridview().getRefreshableView();
		actualListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		actualListView.setAdapter(mProductAdapter);
		this.Get_gridview().setOnRefreshListener(this);
		this.Get_gridview().setOnLastItemVisibleListener(this);
		this.Get_gridview().setOnItemClickListener(this);
		this.Newly_build().setOnClickListener(this);
		findViewById(R.id.enter_coupon).setOnClickListener(this);
		// The progress view serves as the list's empty view, but is hidden until a response is
		// handled; showEmpty only prepares its icon and texts.
		this.Get_gridview().setEmptyView(this.empty());
		this.empty().setVisibility(View.GONE);
		Drawable emptyDrawable = new IconDrawable(this, Iconify.IconValue.zmdi_store).colorRes(R.color.red);
		this.empty().showEmpty(emptyDrawable, "暂无优惠券",
				"请返回继续其他操作", new ArrayList());
	}
	@Override
	protected int layoutID() {
		return R.layout.activity_voucher;
	}
	@Override
	protected void focusChange() {
		super.focusChange();
		this.load();
	}
	private Voucher voucher;
	private String show_youhui;
	private String store_goods_total;
	/**
	 * The request is tagged "VoucherList", and Reg appends the same suffix to its actions, so only
	 * this response reaches the receiver. The beginWaiting here is matched by releaseWaiting in
	 * both receiver callbacks.
	 */
	private void load() {
		this.empty().setVisibility(View.GONE);
		RequestParams rp = Util
				.getRequestParams(RequestParams.class);
		rp.put("act", "member_voucher");
		rp.put("op", "voucher_list");
		rp.put("key", UserInfo.key);
		rp.put("voucher_state", 1);
		NetCenterServer.GetVoucherListRequest(this, rp, "VoucherList");
		Util.beginWaiting();
	}
	/**
	 * Every outcome first releases the waiting indicator and stops the refresh animation. A null
	 * response, a code other than 200, null datas and an empty list each show a prompt and return
	 * without touching mList.
	 */
	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<VoucherListResponse>() {
		@Override
		public void onComplet(VoucherListResponse data) {
			Util.releaseWaiting();
			Get_gridview().onRefreshComplete();
			if (data == null) {
				empty().setVisibility(View.GONE);
				AlertPrompt.promptShow(ActivityVoucher.this, "暂无优惠券");
				return;
			}
			if (data.code != 200) {
				empty().setVisibility(View.GONE);
				AlertPrompt.promptShow(ActivityVoucher.this, data.message);
				return;
			}
			VoucherList datas = data.datas;
			if (datas == null) {
				AlertPrompt.promptShow(ActivityVoucher.this, "暂无优惠券");
			} else {
				List<Voucher> list = datas.voucher_list;
				if (list == null || list.size() <= 0) {
					empty().setVisibility(View.GONE);
					AlertPrompt.promptShow(ActivityVoucher.this, "暂无优惠券");
					return;
				}
				// Results are appended, not replaced; only onRefresh clears mList.
				ActivityVoucher.this.mList.addAll(list);
				mProductAdapter.notifyDataSetChanged();
			}
		}
		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			Get_gridview().onRefreshComplete();
			AlertPrompt.promptShow(ActivityVoucher.this, "暂无优惠券");
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Newly_build:
			Intent intent = new Intent();
			intent.setAction("this.coupon.is.me");
			// With nothing chosen, the broadcast still goes out, just without the text_name and
			// voucher extras.
			if(voucher != null){
				intent.putExtra("text_name", voucher.voucher_code);
				intent.putExtra("voucher", voucher);
			}
			sendBroadcast(intent);
			finish();
			break;
		case R.id.enter_coupon:
			Bundle bundle = new Bundle();
			// A fresh ArrayList is stored, so the next screen gets a snapshot of the current
			// vouchers rather than mList itself.
			bundle.putSerializable("vouchers", new ArrayList<Voucher>(mList));
			doActivity(ActivityEnterCoupon.class, bundle);
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	private ProductAdapter<Voucher> mProductAdapter;
	private ListView actualListView;
	private PullToRefreshListView Get_gridview() {
		return (PullToRefreshListView) findViewById(R.id.list_view);
	}
	private RelativeLayout Newly_build() {
		return (RelativeLayout) findViewById(R.id.Newly_build);
	}
	private ProgressActivity empty() {
		return (ProgressActivity) findViewById(R.id.progress);
	}
	private List<Voucher> mList;
	private void Reg() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Util.getCompletAction(VoucherListResponse.class)
				+ "_VoucherList");
		filter.addAction(Util.getErrorAction(VoucherListResponse.class)
				+ "_VoucherList");
		registerReceiver(receiver, filter);
	}
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Clearing before load keeps a pull-to-refresh from showing each voucher twice.
		this.mList.clear();
		this.load();
	}
	@Override
	protected void onWindowScrollToClose() {
	}
	@Override
	public void onLastItemVisible() {
		AlertPrompt.promptShow(ActivityVoucher.this, "已经到最后了!");
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The holder's image visibility acts as the selection mark: GONE means unselected, so a
		// click tries to select; otherwise the click deselects and clears voucher.
		ViewHolder holder = (ViewHolder) view.getTag(R.id.isused);
		if(holder != null){
			if(holder.image.getVisibility() == View.GONE){
				Voucher chosen = (Voucher) view.getTag(R.layout.item_voucher);
				// Example: with a total of 80 and a voucher_limit of 100, the voucher is refused
				// because 80 < 100, and the voucher chosen before stays chosen.
				if(Double.parseDouble(store_goods_total)<Double.parseDouble(chosen.voucher_limit)){
					AlertPrompt.promptShow(this, "租赁金额必须大于"+chosen.voucher_limit+"才能够使用!");
				}else{
					voucher = chosen;
					holder.image.setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					intent.setAction("Voucher.Visible");
					// The index sent is the click position minus one; a click at position 1
					// broadcasts index 0.
					intent.putExtra("Voucher.Index", position-1);
					sendBroadcast(intent);
				}
			}else{
				voucher = null;
				holder.image.setVisibility(View.GONE);
			}
		}
	}
}
