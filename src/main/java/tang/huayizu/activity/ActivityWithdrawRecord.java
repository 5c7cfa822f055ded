/*
 * Lists the member's withdrawal records, fetched one page at a time. The receiver is registered in
 * focusChange before the first request, so no response is missed. Pull-down clears the list and
 * reloads page 1. Pull-up asks for the next page unless the server's total says none remain. Each
 * response appends rows and records the page and total, and the empty view follows whether the
 * list has rows.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import tang.huayizu.item.WithdrawRecordItem;
import tang.huayizu.model.BackRecord;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.BankRecordResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.ProgressActivity;

import www.huayizu.R;

/**
 * 提现记录: the member's withdrawals, newest first, a page at a time.
 */
public class ActivityWithdrawRecord extends ActivityGridBase implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private List<BackRecord> mList = new ArrayList<BackRecord>();
	private ProductAdapter<BackRecord> mProductAdapter;
	/**
	 * pageIndex is the last page the server reported, count is the server's total, and pagesize is
	 * sent as the page size.
	 */
	private int pageIndex = 1, pagesize = 10, count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		setBarTitle("提现记录");
		setGoneSearch();
		mProductAdapter = new ProductAdapter<BackRecord>(mList) {
			@Override
			public View getProductView(int position, View convertView, ViewGroup parent, BackRecord t) {
				WithdrawRecordItem item = new WithdrawRecordItem(ActivityWithdrawRecord.this);
				item.setViewLoad(t, position);
				return item;
			}
		};
		Get_listview().setAdapter(mProductAdapter);
		Get_listview().setOnRefreshListener(this);
		// The empty view is hidden at first so nothing shows as empty before the first response
		// arrives.
		Get_listview().setEmptyView(empty());
		empty().setVisibility(View.GONE);
		// An empty skip list means every existing child of the state view is hidden before the
		// empty layout is added.
		empty().showEmpty(new IconDrawable(this, Iconify.IconValue.zmdi_store).colorRes(R.color.red), "暂无提现记录", "请返回继续其他操作", new ArrayList());
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_withdraw_record;
	}

	@Override
	protected void focusChange() {
		super.focusChange();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Util.getCompletAction(BankRecordResponse.class) + "_BankRecord");
		filter.addAction(Util.getErrorAction(BankRecordResponse.class) + "_BankRecord");
		registerReceiver(receiver, filter);
		loading(1);
	}

	private PullToRefreshListView Get_listview() {
		return (PullToRefreshListView) findViewById(R.id.list_view);
	}

	private ProgressActivity empty() {
		return (ProgressActivity) findViewById(R.id.progress);
	}

	private void loading(int pg) {
		empty().setVisibility(View.GONE);
		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act", "api");
		params.put("op", "get_bank_record");
		params.put("key", UserInfo.key);
		// "curpage" is the page number and "page" carries the page size.
		params.put("curpage", pg);
		params.put("page", pagesize);
		NetCenterServer.GetBankRecordRequest(this, params, "BankRecord");
		Util.beginWaiting();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing first keeps the reloaded page 1 from being appended after the old rows.
		mList.clear();
		mProductAdapter.notifyDataSetChanged();
		loading(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with count 23 and pagesize 10, the ceiling is 3, so after page 3 is loaded no
		// more requests are made; with count 0 the ceiling is 0, so nothing further is loaded.
		if (pageIndex >= Math.ceil((double) count / pagesize)) {
			AlertPrompt.promptShow(this, "已经加载完毕");
			Get_listview().onRefreshComplete();
			return;
		}
		loading(pageIndex + 1);
	}

	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<BankRecordResponse>() {
		@Override
		public void onComplet(BankRecordResponse data) {
			Util.releaseWaiting();
			Get_listview().onRefreshComplete();
			// A non-200 code shows the server's message and leaves the rows as they were.
			if (data != null && data.code != 200) {
				AlertPrompt.promptShow(ActivityWithdrawRecord.this, data.message);
			} else if (data != null && data.datas != null) {
				count = data.datas.total;
				// The page index follows the server's curpage, not the page that was requested.
				pageIndex = data.datas.curpage;
				if (data.datas.list != null)
					mList.addAll(data.datas.list);
				mProductAdapter.notifyDataSetChanged();
			}
			// The empty view is shown only when no rows have been loaded; both branches end this
			// way.
			empty().setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			Get_listview().onRefreshComplete();
			empty().setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onWindowScrollToClose() {
	}
}
