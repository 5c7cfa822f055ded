/*
 * Fetches and shows delivery tracking for the order passed in the intent extra "Logistics". Each
 * focusChange registers a receiver for the completion and error actions with the
 * "_LogisticsResponse" suffix, sends a "search_deliver" request for the order id and shows a
 * waiting indicator. The receiver releases the indicator, then either shows the server message or
 * fills in the waybill number, the carrier and a list of route entries built from the response.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.StringUtil;
import tang.basic.common.Utils;
import tang.basic.http.TxException;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.GoodsOrder;
import tang.huayizu.model.Logistics;
import tang.huayizu.model.LogisticsInfo;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.LogisticsResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.LogisticsItemAdapter;

import www.huayizu.R;

public class ActivityLogistics extends ActivityGridBase{
	private GoodsOrder order;
	private List<LogisticsInfo> infos = new ArrayList<LogisticsInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//监测网络
		QueryPower();
		setVisibleBack();
		// order must be non-null by the time focusChange runs, because the request reads
		// order.order_id.
		order =(GoodsOrder)getIntent().getSerializableExtra("Logistics");
		setBarTitle("物流信息");
		//不显示搜索按钮
		setGoneSearch();
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_logistics;
	}
	
	@Override
	protected void focusChange()
	{
		super.focusChange();
		//注册监听
		Reg();
		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act", "member_order");
		params.put("op", "search_deliver");
		// The login key comes from the static UserInfo.key, not from this screen's intent.
		params.put("key", UserInfo.key);
		params.put("order_id", order.order_id);
		// The tag "LogisticsResponse" must match the suffix added to the actions in Reg, or the
		// receiver never sees this request's result.
		NetCenterServer.GetLogisticsRequest(this, params, "LogisticsResponse");
		Util.beginWaiting();
	}
	/**
	 * Every outcome releases the waiting indicator first, so it is dismissed even when the
	 * response is null or carries an error code.
	 */
	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<LogisticsResponse>() {

		@Override
		public void onComplet(LogisticsResponse data) {
			Util.releaseWaiting();
			if (data != null) {
				if (data.code != 200) {
					AlertPrompt.promptShow(ActivityLogistics.this,data.message);
				}
				else
				{
					Logistics logistics =data.datas;
					if(logistics!=null)
					{
						// An empty or null shipping code or express name falls back to a
						// placeholder text instead of a bare label.
						dingdan().setText(StringUtil.isEmpty(logistics.shipping_code)?"运单编号：暂无":"运单编号："+logistics.shipping_code);
						kuaidi().setText(StringUtil.isEmpty(logistics.express_name)?"物流公司：暂无":"物流公司：" +logistics.express_name);
						if(logistics.deliver_info!=null){
							//显示物流数据
							for(int i = logistics.deliver_info.length -1 ;i>=0;i--)
							{
								// Html.fromHtml drops markup from each entry before Utils.ToDBC
								// converts it. The second constructor argument is always empty.
								infos.add(new LogisticsInfo(Utils.ToDBC(Html.fromHtml(logistics.deliver_info[i]).toString()), ""));
							}
							LogisticsItemAdapter itemAdapter = new LogisticsItemAdapter(ActivityLogistics.this, infos);
							routeList().setAdapter(itemAdapter);
						}
					}
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
		}
	};

	private void Reg()
	{
		IntentFilter intentFilter = new IntentFilter();
		// Both action names are built from LogisticsResponse plus the same suffix, so one receiver
		// handles success and failure.
		intentFilter.addAction(Util.getCompletAction(LogisticsResponse.class) + "_LogisticsResponse");
		intentFilter.addAction(Util.getErrorAction(LogisticsResponse.class) + "_LogisticsResponse");
		registerReceiver(receiver, intentFilter);	
	}
	private TextView dingdan()
	{
		return (TextView)findViewById(R.id.dingdan);
	}
	private TextView kuaidi()
	{
		return (TextView)findViewById(R.id.kuaidi);
	}
	private ListView routeList()
	{
		return (ListView)findViewById(R.id.lv_route_list);
	}
	@Override
	protected void onWindowScrollToClose() {

	}
}
