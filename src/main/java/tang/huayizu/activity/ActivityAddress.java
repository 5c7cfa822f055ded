/*
 * Shows the shipping addresses for UserInfo.key in a swipe list and lets the user delete, edit or
 * add one, or pick one when opened with AddressKey "ActivityAccounts". Each server call is
 * asynchronous. NetCenterServer is given a tag ("Address", "AddressDelete" or "AddressChange"),
 * and the reply arrives as a broadcast whose action ends in that tag. Reg routes that broadcast to
 * the matching receiver. The adapter, the swipe menu, the receivers and Comparison all share
 * list_me. Picking an address or leaving the screen reports back to the caller through a
 * package-local "send.address" broadcast that carries either the chosen address or nulls.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.ProductAdapter;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.basic.view.swipemenulistview.SwipeMenu;
import tang.basic.view.swipemenulistview.SwipeMenuCreator;
import tang.basic.view.swipemenulistview.SwipeMenuItem;
import tang.basic.view.swipemenulistview.SwipeMenuListView;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.Address;
import tang.huayizu.model.AddressList;
import tang.huayizu.model.ChangeAddressBack;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.AddressChangeResponse;
import tang.huayizu.net.AddressDeleteResponse;
import tang.huayizu.net.AddressResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.widget.AlertPrompt;

import www.huayizu.R;

/*
 * 收货地址
 */
public class ActivityAddress extends ActivityGridBase {
	private SwipeMenuListView mListView;
	private ProductAdapter mProductAdapter;
	/**
	 * Backing list of the adapter, refilled by receiver, shrunk by swipe delete and searched by
	 * Comparison. It is never reassigned, so the adapter always sees the same instance.
	 */
	private List<Address> list_me = new ArrayList<Address>();

	/**
	 * Only the value "ActivityAccounts" turns row taps into an address change. Any non-empty value
	 * makes Comparison report back on leaving.
	 */
	private String AddressKey;
	private String freight_hash;
	/**
	 * Starts as the caller's current address. It is replaced by the tapped row before a change
	 * request and is checked by Comparison to see whether it is still listed.
	 */
	private Address address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		setBarTitle("收货地址");
		AddressKey = getIntent().getStringExtra("AddressKey");
		freight_hash = getIntent().getStringExtra("freight_hash");
		address=(Address)getIntent().getSerializableExtra("my_address");
		setGoneSearch();
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_address;
	}

	@Override
	protected void focusChange() {
		super.focusChange();
		mListView = (SwipeMenuListView) findViewById(R.id.listView);
		mProductAdapter = new ProductAdapter<Address>(list_me) {
			@Override
			public View getProductView(int position, View convertView,
					ViewGroup parent, Address ad) {

				if (convertView == null) {
					convertView = View.inflate(getApplicationContext(),
							R.layout.item_address, null);
				}
				TextView name_phone = (TextView) convertView
						.findViewById(R.id.name_phone);
				TextView address = (TextView) convertView
						.findViewById(R.id.address);
				ImageView edit = (ImageView) convertView.findViewById(R.id.edit);

				// Both tags are keyed and rewritten on every call, so a recycled row always
				// carries the Address of its current position. onItemClick and onClick read the
				// tag on the edit icon.
				convertView.setTag(R.layout.item_address, ad);
				edit.setTag(R.id.edit, ad);

				// 手机号中间四位用 **** 遮挡
				String ss=null;
				if(StringUtil.isEmpty(ad.mob_phone)){
					ss="暂无手机号";
				}else{
					// Keeps the first three characters, masks the next four and keeps everything
					// from index 7 on, e.g. "13812345678" becomes "138****5678". A shorter number
					// keeps what it has of the first three.
					ss=ad.mob_phone.substring(0, Math.min(3, ad.mob_phone.length()))+"****"+ad.mob_phone.substring(Math.min(7, ad.mob_phone.length()));
				}	
				// With a name the line reads, e.g., "Li      138****5678" (six spaces). Without
				// one, only the masked phone or the placeholder shows.
				if(!StringUtil.isEmpty(ad.true_name))
				ss=ad.true_name+"      "+ss;
				name_phone.setText(ss);
				String area_info=null;
				String addressN=null;
				if(StringUtil.isEmpty(ad.area_info)){
					area_info="";
				}else{
					area_info=ad.area_info;
				}
				if(StringUtil.isEmpty(ad.address)){
					addressN="";
				}else{
					addressN=ad.address;
				}
				// Null parts were turned into empty strings first, so no "null" text appears. For
				// example, area "Beijing Haidian" and address "No. 1 Road" give "Beijing Haidian
				// No. 1 Road".
				if(!StringUtil.isEmpty(area_info))
				addressN=area_info+" "+addressN;
				address.setText(addressN);
				// The activity's onClick recognises the icon by its R.id.edit id.
				edit.setOnClickListener(ActivityAddress.this);
				return convertView;
			}
		};
		mListView.setAdapter(mProductAdapter);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(getResources()
						.getColor(R.color.red)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				// This is the only item added, so it has index 0, which onMenuItemClick treats as
				// delete.
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		// step 2. listener item click event
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// position indexes list_me directly because the adapter is built on that
						// same list.
						Address item = list_me.get(position);
						switch (index) {
						case 0:
							// delete
							RequestParams params = Util.getRequestParams(RequestParams.class);
							params.put("act","member_address");
							params.put("op","address_del");
							params.put("key", UserInfo.key);
							params.put("address_id", item.address_id);
							NetCenterServer.GetAddressDeleteRequest(ActivityAddress.this, params,"AddressDelete" );
							// The row is removed locally before the server replies. On success
							// deleteReceiver re-queries the list. On failure nothing puts the row back.
							list_me.remove(position);
							mProductAdapter.notifyDataSetChanged();
							break;
						}
						return false;
					}
				});
		mListView
				.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

					@Override
					public void onSwipeStart(int position) {
					}

					@Override
					public void onSwipeEnd(int position) {
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row taps do something only for "ActivityAccounts". Otherwise rows respond only
				// to swipe and the edit icon.
				if(!StringUtil.isEmpty(AddressKey)){
					if(AddressKey.equals("ActivityAccounts")){
						ImageView edit = (ImageView) view.findViewById(R.id.edit);
						// Overwrites the address passed in by the caller. changeReceiver later
						// broadcasts this tapped address as the chosen one.
						address = (Address) edit.getTag(R.id.edit);
						RequestParams params=Util.getRequestParams(RequestParams.class);
						params.put("act", "member_buy");
						params.put("op", "change_address");
						params.put("key", UserInfo.key);
						// freight_hash is optional, and the request is sent without it when the
						// caller passed none.
						if(!StringUtil.isEmpty(freight_hash)){
							params.put("freight_hash", freight_hash);
						}
						params.put("city_id", address.city_id);
						params.put("area_id", address.area_id);
						NetCenterServer.GetInvoiceChangeAddressRequest(ActivityAddress.this, params,"AddressChange");
						// Released in changeReceiver on both completion and error.
						Util.beginWaiting();
					}
				}
			}
		});

		// Receivers are registered before Query so that the reply to the first list request has a
		// listener.
		Reg();
		Query();
		Newly_build().setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Comparison only broadcasts. Returning super.onKeyDown lets the back key carry on as
			// usual afterwards.
			Comparison();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Newly_build:
			// Opens the edit screen with no bundle, unlike the edit branch below.
			doActivity(ActivityAddressEdit.class);
			break;
		case R.id.back:
			Comparison();
			break;
		case R.id.edit:
			Address ad = (Address) v.getTag(R.id.edit);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Address", ad);
			bundle.putString("barTitle", "编辑收货地址");
			// Passes the row's Address under "Address" together with the edit title.
			doActivity(ActivityAddressEdit.class, bundle);
			break;
		case R.id.click_me:
			Address tag = (Address) v.getTag(R.id.click_me);
			break;
		}
		super.onClick(v);
	}

	private void Query() {
		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act","member_address");
		params.put("op","address_list");
		params.put("key", UserInfo.key);
		NetCenterServer.GetAddressRequest(ActivityAddress.this, params,"Address" );
		// Paired with Util.releaseWaiting in both callbacks of receiver.
		Util.beginWaiting();
	}

	private BroadcastReceiver receiver=new GenericRemoteBroadcastReceiver<AddressResponse>() {

		@Override
		public void onComplet(AddressResponse data) {
			Util.releaseWaiting();
			// A null reply skips straight to notifyDataSetChanged and leaves the list as it was. A
			// non-200 code, a missing datas or an empty address_list shows the no-data prompt and
			// also leaves list_me unchanged.
			if(data!=null){
				if (data.code != 200) {
					Util.handlerFailResponse(data);
					AlertPrompt.promptShow(ActivityAddress.this, "没有数据");
					return;
				}
				AddressList ad= data.datas;
				if(ad==null){
					AlertPrompt.promptShow(ActivityAddress.this, "没有数据");
					return;
				}
				List<Address> list = ad.address_list;		
				if(list==null||list.size()<=0){
					AlertPrompt.promptShow(ActivityAddress.this, "没有数据");
					return ;
				}
				// Clearing and refilling the same list, instead of assigning a new one, keeps the
				// adapter bound to it.
				list_me.clear();
				list_me.addAll(list);
			}
			mProductAdapter.notifyDataSetChanged();
		
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			AlertPrompt.promptShow(ActivityAddress.this, "没有数据");
		}
	};
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter built in Reg holds only this action, so every such broadcast reloads the
			// list through Query.
			if (intent.getAction().equals("address.refush")) {
				// 返回后刷新数据
				Query();
			}
		}
	};

	private BroadcastReceiver deleteReceiver=new GenericRemoteBroadcastReceiver<AddressDeleteResponse>() {
		@Override
		public void onComplet(AddressDeleteResponse data) {
			// No waiting indicator was started for a delete, so none is released here. On success
			// the list is reloaded from the server.
			if(data!=null){
				if (data.code != 200) {
					AlertPrompt.promptShow(ActivityAddress.this, "删除失败");
					return ;
				}else{
					AlertPrompt.promptShow(ActivityAddress.this, "删除成功");
					Query();	
				}
			}else{
				AlertPrompt.promptShow(ActivityAddress.this, "删除失败");
			}
		}
		@Override
		public void onError(TxException error) {
			AlertPrompt.promptShow(ActivityAddress.this, "删除失败");
		}
	};
	private BroadcastReceiver changeReceiver=new GenericRemoteBroadcastReceiver<AddressChangeResponse>() {
		@Override
		public void onComplet(AddressChangeResponse data) {
			Util.releaseWaiting();
			if(data==null){
				AlertPrompt.promptShow(ActivityAddress.this, "更换地址失败");
			}else{
				if (data.code != 200) {
					// On a non-200 code the server's own message is shown, and the screen stays
					// open.
					AlertPrompt.promptShow(ActivityAddress.this, data.message);
					return;
				}
				ChangeAddressBack datas = data.datas;
				if(datas==null){
					AlertPrompt.promptShow(ActivityAddress.this	, "更换地址失败");
				}else{
				//写入发货
				Intent intent = new Intent();
				intent.setAction("send.address");
				// setPackage limits the broadcast to this app. It carries the tapped address and
				// the server's ChangeAddressBack, and the screen then finishes.
				intent.setPackage(getPackageName());
				intent.putExtra("send.address", address);
				intent.putExtra("send.ChangeAddressBack", datas);
				sendBroadcast(intent);
				finish();
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			AlertPrompt.promptShow(ActivityAddress.this, "更换地址失败");
		}
	};
	private void Reg(){
		IntentFilter filter = new IntentFilter();
		// Each action is the response class's complete or error action plus "_" and the tag. For
		// example, "_Address" matches the "Address" tag used by Query.
		filter.addAction(Util.getCompletAction(AddressResponse.class)+"_Address");
		filter.addAction(Util.getErrorAction(AddressResponse.class)+"_Address");
		registerReceiver(receiver, filter);

		IntentFilter filteraddress = new IntentFilter();
		filteraddress.addAction("address.refush");
		registerReceiver(refreshReceiver, filteraddress);
		
		IntentFilter intentFilter_AddressDelete = new IntentFilter();
		intentFilter_AddressDelete.addAction(Util.getCompletAction(AddressDeleteResponse.class)+"_AddressDelete");
		intentFilter_AddressDelete.addAction(Util.getErrorAction(AddressDeleteResponse.class)+"_AddressDelete");
		registerReceiver(deleteReceiver, intentFilter_AddressDelete);

		IntentFilter intent_AddressChange = new IntentFilter();
		intent_AddressChange.addAction(Util.getCompletAction(AddressChangeResponse.class) + "_AddressChange");
		intent_AddressChange.addAction(Util.getErrorAction(AddressChangeResponse.class) + "_AddressChange");
		registerReceiver(changeReceiver, intent_AddressChange);
	}
	/**
	 * dp转px
	 */
	private int dp2px(int dp) {
		// applyDimension multiplies by the display density, and the cast truncates. For example,
		// 90 dp is 135 px at density 1.5 and 180 px at density 2.0.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private RelativeLayout Newly_build() {
		return (RelativeLayout) findViewById(R.id.Newly_build);
	}
	
	@Override
	protected void onWindowScrollToClose() {
		// Closing by swipe runs the same check as the back key and the back button.
		Comparison();
	}
	
	/**
	 * Runs only when the caller passed AddressKey. It tells the caller to drop its address when
	 * that address is no longer in list_me. An empty list, a null address or no entry with a
	 * matching address_id each lead to backToCart. When the address is still listed, nothing is
	 * sent. For example, if the user deletes the selected address and then backs out, the caller
	 * receives nulls.
	 */
	private void Comparison() {
		if(!StringUtil.isEmpty(AddressKey)){
			if(list_me==null){
				backToCart();
				return ;
			}
			if(list_me.size()<=0){
				backToCart();
				return ;
			}
			if(address!=null){
				boolean found=false;
				for(int i=0;i<list_me.size();i++){
					Address temp = list_me.get(i);
					if(temp.address_id==address.address_id){
						found=true;
						break;
					}
				}
				if(!found)
				backToCart();
			}else{
				backToCart();
			}
		}
	}

	private void backToCart() {
		Intent intent = new Intent();
		intent.setAction("send.address");
		intent.setPackage(getPackageName());
		// Without the cast, a bare null would match several putExtra overloads and not compile.
		// Both extras are present with null values.
		intent.putExtra("send.address", (Serializable) null);
		intent.putExtra("send.ChangeAddressBack", (Serializable) null);
		// Does not finish the activity. Closing is left to the path that called Comparison.
		sendBroadcast(intent);
	}
}
