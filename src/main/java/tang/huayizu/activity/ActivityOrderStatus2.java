/*
 * Shows the signed-in user's orders as a one-column pull-to-refresh list. It loads them a page at
 * a time from the server and lets the user act on buttons inside each row. Each request goes
 * through NetCenterServer with a tag, and its reply comes back as a broadcast whose action ends in
 * that tag. Reg registers one receiver per tag, and focusChange calls it before asking for page 1.
 * The list receiver and the pull handlers share the paging fields. A successful state change or
 * delete broadcasts "pay.success", which reloads page 1 unless isAlipay was passed.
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
import android.widget.Button;
import android.widget.GridView;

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
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.item.GoodsOrderItem;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.GoodsOrder;
import tang.huayizu.model.ModelBase;
import tang.huayizu.model.PayOrder;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.CollectResponse;
import tang.huayizu.net.DelOrderResponse;
import tang.huayizu.net.GoodsOrderResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.RemoteResponse;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import www.huayizu.R;

public class ActivityOrderStatus2 extends ActivityGridBase 
		implements UniversalImageLoader.OnUniversalImageLoaderListener,PullToRefreshBase.OnRefreshListener2{
	/**
	 * Backs the adapter. Each reply's rows are appended here, and only a pull-down refresh clears
	 * it.
	 */
	private List<GoodsOrder> mList;
	private ProductAdapter mProductAdapter;
	private GridView mGridView;
	private DisplayImageOptions options;
	private UniversalImageLoader universalImageLoader;
	/**
	 * pageIndex is the page last requested, overwritten by the page the server reports. pagesize
	 * is sent as the page size. count is the server's total order count. pagecount is derived from
	 * count and pagesize on pull-up.
	 */
	private int pageIndex=0,pagesize=5,count=0,pagecount=0;
	/**
	 * All three come from intent extras. An empty state sends no order_state filter, and a
	 * non-empty isAlipay stops the refresh on "pay.success".
	 */
	private String state,title,isAlipay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		
		title=getIntent().getStringExtra("OrderStatus");
		// Falls back to the default title when the extra is missing or empty.
		title=StringUtil.isEmpty(title)?"我的租赁":title;
		setBarTitle(title);
		state=getIntent().getStringExtra("State");
		isAlipay=getIntent().getStringExtra("isAlipay");
		setGoneSearch();
		
		// The same placeholder is used while loading, for an empty URI and on failure. RGB_565
		// stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		universalImageLoader=new UniversalImageLoader(this);
		universalImageLoader.setOnUniversalImageLoaderListener(this);
		
		mGridView= Get_gridview().getRefreshableView();
		// A transparent selector hides the grid's press highlight on rows.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		Get_gridview().setOnRefreshListener(this);
		// The grid shows the empty panel on its own whenever the adapter has no rows. It starts
		// hidden so it does not flash before the first reply.
		mGridView.setEmptyView(empty());
		empty().setVisibility(View.GONE);
		Drawable drawable = new IconDrawable(this, Iconify.IconValue.zmdi_shopping_basket).colorRes(R.color.red);
		empty().showEmpty(drawable, "没有找到数据", "请返回继续其他操作", new ArrayList());
		
		mList=new ArrayList<GoodsOrder>();
		// Builds a new GoodsOrderItem on every call and ignores convertView. A null order yields a
		// null view.
		mProductAdapter=new ProductAdapter<GoodsOrder>(mList) {
			@Override
			public View getProductView(int position, View convertView, ViewGroup parent, GoodsOrder t) {
				if(t==null)
					return null;
				GoodsOrderItem item=new GoodsOrderItem(ActivityOrderStatus2.this);
				item.setViewLoad(t, options, imageLoader,universalImageLoader);
				return item;
			}
		};
		Get_gridview().setAdapter(mProductAdapter);
		mGridView.setNumColumns(1);//设置网格列数
		mGridView.setHorizontalSpacing(0);//设置网格列间距
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so image loading pauses while the grid scrolls or flings,
		// according to the base class flags.
		applyScrollListener();
	}

	private void applyScrollListener() {
		Get_gridview().setOnScrollListener(
				new PauseOnScrollListener(imageLoader, pauseOnScroll,
						pauseOnFling));
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_order_status;
	}
	
	
	@Override
	protected void focusChange() {
		// Receivers must be registered before the request, or its reply broadcast would have
		// nobody to handle it.
		Reg();
		loading(1);
	}
	
	@Override
	public void onConnect() {
		// Reloads from page 1, dropping the rows already shown.
		onPullDownToRefresh(null);
	}

	private PullToRefreshGridView Get_gridview() {
		return (PullToRefreshGridView)this.findViewById(R.id.gridview);
	}
	
	private ProgressActivity empty(){
		return (ProgressActivity)this.findViewById(R.id.progress);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Clears and redraws before the request so old rows never mix with page 1 of the new
		// reply.
		pageIndex = 1;
		mList.clear();
		mProductAdapter.notifyDataSetChanged();
		loading(pageIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Example: count 12 and pagesize 5 give pagecount ceil(2.4) = 3, so pull-up stops once
		// pageIndex reaches 3. A count of 0, meaning no reply yet or no orders, is also reported
		// as fully loaded.
		if(count>0){
			pagecount = (int) Math.ceil((double)count/pagesize);
			if(pagecount>0 && pageIndex>=pagecount){
				AlertPrompt.promptShow(this,"已经加载完毕");
				Get_gridview().onRefreshComplete();
				return;
			}
		}else{
			AlertPrompt.promptShow(this,"已经加载完毕");
			Get_gridview().onRefreshComplete();
			return;
		}
		
		// Asks for the next page. The list receiver later replaces pageIndex with the page the
		// server returns.
		pageIndex++;
		loading(pageIndex);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.list_view:
			// The row stores its goods list as the tag under the same id. This list is handed to
			// ActivityOrderStatus3.
			ArrayList<GoodsNew> goods_list=(ArrayList<GoodsNew>)v.getTag(R.id.list_view);
			Bundle bundle1=new Bundle();
			bundle1.putString("OrderStatus", "商品清单");
			bundle1.putSerializable("goods_list", goods_list);
			doActivity(ActivityOrderStatus3.class, bundle1);
			break;
		case R.id.buy:
			Button btn=(Button)v;
			// The action is chosen by the button's label text, so labels set by the row view must
			// match these strings exactly. Any other label does nothing.
			String txt=btn.getText().toString();
			GoodsOrder go=(GoodsOrder)v.getTag(R.id.buy);
			if(!StringUtil.isEmpty(txt)){
				if(txt.equals("去付款")){//支付
					// Without a pay_sn there is nothing to pay, so the user is only warned.
					if(StringUtil.isEmpty(go.pay_sn)){
						AlertPrompt.promptShow(ActivityOrderStatus2.this,"付款遇到问题了");
						return;
					}
					Bundle bundle=new Bundle();
					// Only these four fields are copied into the PayOrder handed to the payment
					// chooser.
					PayOrder m=new PayOrder();
					m.order_sn=go.order_sn;
					m.order_amount=go.order_amount;
					m.order_id=go.order_id;
					m.pay_sn=go.pay_sn;
					bundle.putSerializable("modelAlone.pay_sn", m);
					doActivity(ActivityPayChoose.class,bundle);
				}else if(txt.equals("提醒卖家")){
					remindBusinesses(go.pay_sn);
				}else if(txt.equals("查看物流")){
					Bundle b=new Bundle();
					b.putSerializable("Logistics", go);
					doActivity(ActivityLogistics.class, b);
				}
			}
			break;
		case R.id.confirm:
			GoodsOrder go2=(GoodsOrder)v.getTag(R.id.confirm);
			if(go2==null){
				AlertPrompt.promptShow(ActivityOrderStatus2.this,"收货遇到问题了");
				return;
			}
			// Confirming receipt sends state 40, the state treated below as finished and
			// deletable.
			changeState(go2.order_id,40);
			break;
		case R.id.shop:
			GoodsOrder go3=(GoodsOrder)v.getTag(R.id.shop);
			if(go3==null)return;
			// State 10 is cancelled by sending state 0. Orders in state 40 or 0 are deleted by
			// pay_sn, and other states are ignored.
			if(go3.order_state==10){// 未付款-取消订单
				changeState(go3.order_id,0);
			}else if(go3.order_state==40 || go3.order_state==0){//已完成或者已取消-删除订单
				delOrder(go3.pay_sn);
			}
			break;
		}
	}
	
	/**
	 * The image-loading callbacks are required by the listener interface and do nothing here.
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
		
	}

	@Override
	public void onUpdate(String imageUri, View view, int current, int total) {
		
	}
	
	@Override
	protected void onWindowScrollToClose() {
		
	}

	private void loading(int pg){
		// Hides the empty panel while the request is in flight. The receiver shows it again if no
		// rows result.
		empty().setVisibility(View.GONE);
		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act", "api");
		params.put("op", "get_order_list");
		params.put("key", UserInfo.key);
		// "page" carries the page size and "curpage" the page number.
		params.put("page",pagesize);
		params.put("curpage",pg);
		if(!StringUtil.isEmpty(state))
			params.put("order_state", state);
		// The "GoodsOrder" tag makes the reply arrive on the "_GoodsOrder" actions registered in
		// Reg.
		NetCenterServer.GetGoodsOrderRequest(this, params, "GoodsOrder");
		// Each receiver's onComplet and onError release this waiting state.
		Util.beginWaiting();
	}
	
	private void changeState(int id,int sta){
		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act", "api");
		params.put("op", "set_order_state");
		params.put("order_id", id);
		params.put("order_state", sta);
		params.put("key", UserInfo.key);
		// The reply arrives on the "_CollectResponse" actions and is handled by receiver2.
		NetCenterServer.GetCollectRequest2(this, params, "CollectResponse");
		Util.beginWaiting();
	}
	
	private void delOrder(String sn){
		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act", "api");
		params.put("op", "del_order");
		params.put("pay_sn", sn);
		params.put("key", UserInfo.key);
		NetCenterServer.GetDelOrderRequest(this, params, "DelOrder");
		Util.beginWaiting();
	}
	
	private void remindBusinesses(String sn){
		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act", "api");
		params.put("op", "send_reminder");
		params.put("pay_sn", sn);
		params.put("key", UserInfo.key);
		NetCenterServer.GetRemindRequest(this, params, "Remind");
		Util.beginWaiting();
	}
	
	/**
	 * Each filter pairs the complete and error actions for one tag. receiver3 alone listens to the
	 * plain "pay.success" action.
	 */
	private void Reg(){
		IntentFilter intentfilter=new IntentFilter();
		intentfilter.addAction(Util.getCompletAction(GoodsOrderResponse.class)+"_GoodsOrder");
		intentfilter.addAction(Util.getErrorAction(GoodsOrderResponse.class)+"_GoodsOrder");
		registerReceiver(receiver,intentfilter);
		
		IntentFilter intentfilter2=new IntentFilter();
		intentfilter2.addAction(Util.getCompletAction(CollectResponse.class)+"_CollectResponse");
		intentfilter2.addAction(Util.getErrorAction(CollectResponse.class)+"_CollectResponse");
		registerReceiver(receiver2,intentfilter2);
		
		IntentFilter intentfilter3=new IntentFilter();
		intentfilter3.addAction("pay.success");
		registerReceiver(receiver3,intentfilter3);
		
		IntentFilter intentfilter4=new IntentFilter();
		intentfilter4.addAction(Util.getCompletAction(RemoteResponse.class)+"_Remind");
		intentfilter4.addAction(Util.getErrorAction(RemoteResponse.class)+"_Remind");
		registerReceiver(receiver4,intentfilter4);
		
		IntentFilter intentfilter5=new IntentFilter();
		intentfilter5.addAction(Util.getCompletAction(DelOrderResponse.class)+"_DelOrder");
		intentfilter5.addAction(Util.getErrorAction(DelOrderResponse.class)+"_DelOrder");
		registerReceiver(receiver5,intentfilter5);
	}

	private BroadcastReceiver receiver=new GenericRemoteBroadcastReceiver<GoodsOrderResponse>() {
		@Override
		public void onComplet(GoodsOrderResponse data) {
			Util.releaseWaiting();
			// The pull spinner is stopped on every outcome before the data is examined.
			Get_gridview().onRefreshComplete();
			if(data==null){
				shownEmpty();
				mProductAdapter.notifyDataSetChanged();
			}else{
				if(data.code!=200){
					AlertPrompt.promptShow(ActivityOrderStatus2.this,data.message);
					mProductAdapter.notifyDataSetChanged();
					shownEmpty();
				}else{
					if(data.datas==null){
						mProductAdapter.notifyDataSetChanged();
						shownEmpty();
						return;
					}
					// Copies the server's total and current page so onPullUpToRefresh can tell
					// when the last page is reached.
					count=data.total;
					pageIndex=data.curpage;
					List<GoodsOrder> go=data.datas;
					// Appends rather than replaces, so successive pull-ups accumulate. For
					// example, pages 1 and 2 of size 5 give 10 rows.
					if(go.size()>0){
						for (int i = 0; i < go.size(); i++) {
							mList.add(go.get(i));
						}
					}
					// The title shows the server total, not the number of rows loaded.
					setBarTitle(title+"("+count+")");
					mProductAdapter.notifyDataSetChanged();
				}
				
			}
		}
		
		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			Get_gridview().onRefreshComplete();
			// On error the rows already loaded stay, and the empty panel shows only if there are
			// none.
			shownEmpty();
		}
	};
	
	/**
	 * Result of a state change (cancel or confirm receipt). On success it broadcasts "pay.success",
	 * on which this screen and the others registered for that action refresh.
	 */
	private BroadcastReceiver receiver2=new GenericRemoteBroadcastReceiver<CollectResponse>() {
		@Override
		public void onComplet(CollectResponse data) {
			Util.releaseWaiting();
			if(data!=null){
				if(data.code!=200){
					AlertPrompt.promptShow(ActivityOrderStatus2.this,data.message);
				}else{
					// A status of 1 means success. The server message is shown in both cases, but
					// only success triggers the refresh broadcast.
					if(data.datas.status!=1){
						AlertPrompt.promptShow(ActivityOrderStatus2.this,data.datas.msg);
					}else{
						AlertPrompt.promptShow(ActivityOrderStatus2.this,data.datas.msg);
						Intent intent=new Intent("pay.success");
						sendBroadcast(intent);
					}
				}
			}
		}
		
		@Override
		public void onError(TxException error) {
			// Network errors only release the waiting state and show no prompt.
			Util.releaseWaiting();
		}
	};
	
	/**
	 * When isAlipay is set, this screen does not refresh itself on "pay.success", including the
	 * broadcasts it sends itself after a state change or a delete.
	 */
	private BroadcastReceiver receiver3=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action check matches the single action this receiver is registered for.
			if(intent.getAction().equals("pay.success")){
				if(StringUtil.isEmpty(isAlipay)){
					onPullDownToRefresh(null);
				}
			}
		}
	};
	
	private BroadcastReceiver receiver4=new GenericRemoteBroadcastReceiver<RemoteResponse>() {
		@Override
		public void onComplet(RemoteResponse data) {
			Util.releaseWaiting();
			// A null reply, a non-200 code and missing data all show the same failure text. A
			// status other than 1 shows the server's message instead.
			if(data==null){
				AlertPrompt.promptShow(ActivityOrderStatus2.this,"提醒失败！");
			}else{
				if(data.code!=200){
					AlertPrompt.promptShow(ActivityOrderStatus2.this,"提醒失败！");
				}else{
					ModelBase mb=data.datas;
					if(mb==null){
						AlertPrompt.promptShow(ActivityOrderStatus2.this,"提醒失败！");
					}else{
						if(mb.status!=1){
							AlertPrompt.promptShow(ActivityOrderStatus2.this,mb.msg);
						}else{
							AlertPrompt.promptShow(ActivityOrderStatus2.this,"提醒成功！");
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
	
	private BroadcastReceiver receiver5=new GenericRemoteBroadcastReceiver<DelOrderResponse>() {
		@Override
		public void onComplet(DelOrderResponse data) {
			Util.releaseWaiting();
			// Same checks as the reminder reply, except that a non-200 code shows the server's
			// message.
			if(data==null){
				AlertPrompt.promptShow(ActivityOrderStatus2.this,"删除订单失败！");
			}else{
				if(data.code!=200){
					AlertPrompt.promptShow(ActivityOrderStatus2.this,data.message);
				}else{
					ModelBase mb=data.datas;
					if(mb==null){
						AlertPrompt.promptShow(ActivityOrderStatus2.this,"删除订单失败！");
					}else{
						if(mb.status!=1){
							AlertPrompt.promptShow(ActivityOrderStatus2.this,mb.msg);
						}else{
							AlertPrompt.promptShow(ActivityOrderStatus2.this,"删除订单成功！");
							// A successful delete triggers a reload of page 1 through receiver3,
							// so the removed order disappears.
							Intent intent=new Intent("pay.success");
							sendBroadcast(intent);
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
	
	private void shownEmpty(){
		// Reads the row count from the grid's own adapter, so the empty panel follows what is
		// actually displayed.
		if(mGridView.getAdapter().getCount()>0){
			empty().setVisibility(View.GONE);
		}else{
			empty().setVisibility(View.VISIBLE);
		}
	}
}
