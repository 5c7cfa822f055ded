/*
 * Shows an order-confirmation screen built from an OrderDetailsResponse passed in the intent, and
 * submits the order. focusChange registers two receivers through Reg, wires the click handlers,
 * and fills in the address, goods thumbnails, freight and total. onClick opens the address,
 * voucher, invoice, payment and goods-list screens with bundles. receiver applies matching
 * broadcasts to the shared fields address, changeAddressBack, voucher and inv_id, and to the total
 * kept in heji's tag. pay sends those fields as one request. payReceiver checks the reply,
 * broadcasts "pay.success", opens the payment screen and closes this one.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.List;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.basic.image.UniversalImageLoader;
import tang.basic.util.ViewHelper;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.Address;
import tang.huayizu.model.ChangeAddressBack;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.ModelAlone;
import tang.huayizu.model.OrderDetails;
import tang.huayizu.model.OrderDetailsData;
import tang.huayizu.model.PayOrderTwo;
import tang.huayizu.model.UserInfo;
import tang.huayizu.model.Voucher;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.OrderDetailsResponse;
import tang.huayizu.net.PayResponse;
import tang.huayizu.widget.AlertPrompt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import www.huayizu.R;

public class ActivityAccounts extends ActivityGridBase
{

	/**
	 * Unpacked in focusChange into orderData, inv_info, address and cart_info. Those stay null
	 * when no response was passed, and onClick checks orderData and cart_info before using them.
	 */
	private OrderDetailsResponse response;
	private OrderDetailsData orderData;
	private Address address;
	private OrderDetails cart_info;
	private List<GoodsNew> goods;
	/**
	 * Sent as invoice_id by pay. It starts from inv_info and is replaced by each
	 * "this.fapiao.is.me" broadcast, defaulting to 0 when that extra is missing.
	 */
	private int inv_id;
	private ModelAlone inv_info;
	private UniversalImageLoader universalImageLoader;
	private DisplayImageOptions options;
	private RelativeLayout address_all;
	private TextView address_msg;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		QueryPower();

		setVisibleBack();

		setBarTitle("填写订单");
		// This may be null. In that case focusChange wires the click listeners but fills in no
		// order data.
		response = (OrderDetailsResponse) getIntent().getSerializableExtra("JieSuan");
		setGoneSearch();
        // Thumbnails show empty_photo while loading, for an empty URL and on failure. They are
        // cached in memory and on disk and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()  
        		.showImageOnLoading(R.drawable.empty_photo) 
        		.showImageForEmptyUri(R.drawable.empty_photo)
        		.showImageOnFail(R.drawable.empty_photo) 
        		.cacheInMemory(true)  
        		.cacheOnDisc(true)  
        		.considerExifParams(true)  
        		.bitmapConfig(Bitmap.Config.RGB_565)   
        		.build(); 
		universalImageLoader = new UniversalImageLoader(this);
	}

	@Override
	protected int layoutID()
	{
		return R.layout.activity_accounts;
	}

	@Override
	protected void focusChange()
	{
		super.focusChange();
		// Receivers are registered on focus change, before any other screen can broadcast a result
		// back.
		Reg();
		// Kept in a field because receiver rewrites the total text and reads its tag.
		heji = (TextView) findViewById(R.id.heji);
		my_address().setOnClickListener(this);
		get_youhui().setOnClickListener(this);
		update_fapiao().setOnClickListener(this);
		goods_info().setOnClickListener(this);
		buy().setOnClickListener(this);
		address_msg = (TextView) findViewById(R.id.address_msg);
		address_all = (RelativeLayout) findViewById(R.id.address_all);
		if ( response != null )
		{
			orderData = response.datas;
			inv_info = orderData.inv_info;
			address = orderData.address_info;
			cart_info = orderData.store_cart_list;
			// inv_info is dereferenced here without a null check, so a response must carry invoice
			// info.
			inv_id = inv_info.inv_id;
			if ( address == null )
			{
				address_msg.setVisibility(View.VISIBLE);
				address_all.setVisibility(View.GONE);
			}
			else
			{
				address_name().setText(address.true_name);
				
				// Keeps the first three and the last characters from index 7, and masks the
				// middle. For example, "13812345678" becomes "138****5678", and a shorter number
				// keeps what it has of the first three. An empty one shows as no number.
				String ss=StringUtil.isEmpty(address.mob_phone) ? "暂无手机号" : (address.mob_phone.substring(0,Math.min(3, address.mob_phone.length()))+"****"+address.mob_phone.substring(Math.min(7, address.mob_phone.length())));
				address_mobile().setText( ss );
				address_mobile().setTag(address.mob_phone);
				address().setText(StringUtil.isEmpty(address.area_info) ? "暂无地址" : (address.area_info + " " + address.address));
				// The address is stored under the my_address id key. onClick reads it back from
				// there to pass to the address screen.
				my_address().setTag(R.id.my_address, address);
			}
			zujin().setText("￥" + cart_info.store_goods_total);
			// The tag holds the total with freight (set again below when freight counts). The
			// voucher broadcast shows it less the current voucher, so it must stay numeric.
			heji.setTag(cart_info.store_goods_total+"");
			goods = cart_info.goods_list;
			// This counts list entries, one per goods item.
			address_jian().setText("共" + goods.size() + "件");
			// show at most three goods thumbnails
			int shown=goods.size();
			if(shown>3)
			{
				shown=3;
			}
			// Freight is summed over every item: the displayed ones in the loop, the rest after it.
			double freight=0;
			for ( int i = 0 ; i < shown ; i++ )
			{
				GoodsNew good = goods.get(i);
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Thumbnails are 60dp squares. Every one after the first gets a 10dp left margin.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewHelper.dip2px(this, 60),ViewHelper.dip2px(this, 60));
			
				// goods_freight must parse as a double, or parseDouble throws
				// NumberFormatException and the rest of the screen is not filled in.
				freight=freight+Double.parseDouble(good.goods_freight);
				if ( i > 0 )
					params.leftMargin = ViewHelper.dip2px(this, 10);
				universalImageLoader.Load(good.goods_image_url, imageView, options, imageLoader);
				imageView.setLayoutParams(params);
				list_view().addView(imageView);
			}
			for ( int i = shown ; i < goods.size() ; i++ )
				freight=freight+Double.parseDouble(goods.get(i).goods_freight);
			// Only when freight is 1 does the summed freight enter the total. For example, a goods
			// total of "100" with freights 5 and 8 shows "+ ￥13.0" and "合计：113.0", and the tag
			// becomes 113.0. With any other value the tag stays "100" and freight shows as 0.
			if(cart_info.freight==1)
			{
				yunfei().setText("+ ￥"+freight);
				heji.setText("合计："+String.valueOf(Double.parseDouble(cart_info.store_goods_total)+freight));
				// The tag becomes a Double here rather than a String. receiver parses its
				// toString, so either form works.
				heji.setTag(Double.parseDouble(cart_info.store_goods_total)+freight);
			}
			else
			{
				yunfei().setText("+ ￥"+0);
				heji.setText("合计："+String.valueOf(Double.parseDouble(cart_info.store_goods_total)));
				
			}

		}
	}

	@Override
	public void onClick(View v)
	{
		// A new bundle is built per click, so no extras leak from one screen launch into another.
		Bundle bundle = new Bundle();
		super.onClick(v);
		switch ( v.getId() )
		{
			case R.id.my_address:
				bundle.putString("AddressKey", "ActivityAccounts");
				// freight_hash is passed to the address screen. orderData is only set when a response
				// was present; without it there is no order to choose an address for.
				if(orderData==null)
				{
					AlertPrompt.promptShow(this, "获取商品列表失败");
					break;
				}
				bundle.putString("freight_hash",orderData.freight_hash);
				bundle.putSerializable("my_address",(Address) v.getTag(R.id.my_address));
				doActivity(ActivityAddress.class,bundle);
				break;
			case R.id.buy_pay:
				pay();
				break;
			case R.id.goods_info:
				if(cart_info!=null && cart_info.goods_list!=null)
				{
					bundle.putString("OrderStatus", "商品清单");
					bundle.putSerializable("goods_list", cart_info.goods_list);
					doActivity(ActivityOrderStatus3.class, bundle);
				}
				else
				{
					AlertPrompt.promptShow(this, "获取商品列表失败");
				}
				
				break;
			// Passes the current payment labels to the payment screen. receiver writes a
			// "this.pay.is.me" broadcast back into the same two fields.
			case R.id.FKPS:
				bundle.putString("zhifubao",zhifubao().getText().toString());
				bundle.putString("huayizu",huayizu().getText().toString());
				doActivity(ActivityPayChoose.class, bundle);
				break;
			// Passes the current invoice texts to the receipt screen. receiver applies a
			// "this.fapiao.is.me" broadcast to these three fields and inv_id.
			case R.id.update_fapiao:
				bundle.putString("fapiao_type",fapiao_type().getText().toString());
				bundle.putString("fapiao_taitou",fapiao_taitou().getText().toString());
				bundle.putString("fapiao_lei",fapiao_lei().getText().toString());
				doActivity(ActivityReceipt.class, bundle);
				break;
			case R.id.get_youhui:
				if(cart_info==null)
				{
					AlertPrompt.promptShow(this, "获取商品列表失败");
					break;
				}
				// The voucher screen gets the current voucher label and the goods total without
				// freight.
				bundle.putString("show_youhui",show_youhui().getText().toString());
				bundle.putString("cart_info.store_goods_total",cart_info.store_goods_total);
				doActivity(ActivityVoucher.class, bundle);
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * 付款
	 */
	private void pay()
	{
		// address comes from the response or a "send.address" broadcast. A broadcast with no
		// address sets it back to null, and then this shows the prompt instead of sending.
		if(address!=null)
		{
			RequestParams params = Util.getRequestParams(RequestParams.class);
			params.put("act", "member_buy");
			params.put("op", "buy_step2");
			params.put("key", UserInfo.key);
			// Each goods item becomes cart_id|rent_time, joined by commas. For example, carts 12
			// and 15 with rent times 3 and 6 give "12|3,15|6".
			String cart_id = "";
			for(int i=0;i<goods.size();i++)
			{
				GoodsNew goodsCart=goods.get(i);
				if(i==0)
				{
					cart_id=cart_id+goodsCart.cart_id+"|"+goodsCart.rent_time;
				}
				else
				{
					cart_id=cart_id+","+goodsCart.cart_id+"|"+goodsCart.rent_time;
				}
			}
			params.put("cart_id", cart_id);
			params.put("address_id", address.address_id);
			params.put("vat_hash", orderData.vat_hash);
			// The offpay hashes exist only after an address was chosen through a "send.address"
			// broadcast, and are omitted otherwise.
			if(changeAddressBack!=null)
			{

				params.put("offpay_hash", changeAddressBack.offpay_hash);
				params.put("offpay_hash_batch", changeAddressBack.offpay_hash_batch);
			}
			params.put("pay_name", "online");
			params.put("invoice_id", inv_id);
			if(voucher!=null)
			{
				// The voucher is sent as template id, store id and price joined by "|". It is left
				// out when none is applied.
				params.put("voucher",voucher.voucher_t_id+"|"+voucher.store_id+"|"+voucher.voucher_price);
			}
			// These two values are the same on every request this screen sends.
			params.put("ifcart", 1);
			params.put("pd_pay", 0);
			// The reply arrives through payReceiver on the "_Pay"-suffixed actions that Reg
			// registers. The waiting indicator is released there.
			NetCenterServer.GetPayRequest(this, params, "Pay");
			Util.beginWaiting();
		}
		else
		{
			AlertPrompt.promptShow(this, "请选择收货地址");
		}
	}
	
	/**
	 * The price of the voucher currently applied.
	 */
	private double voucher_price;
	/**
	 * Last voucher received by receiver, or null when none or cleared. pay reads it when building
	 * the request.
	 */
	private Voucher voucher;
	private TextView heji;
	/**
	 * Set together with address by each "send.address" broadcast, possibly to null.
	 */
	private ChangeAddressBack changeAddressBack;
	/**
	 * Dispatches on the action string. Each action Reg adds to the first filter has a branch here.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// The total shown is the tagged total less the current voucher only. A null voucher
			// clears it. For example, a total of 100 with a 10 voucher shows 90, a 20 voucher
			// chosen after it shows 80, and removing the voucher brings it back to 100.
			if ( action.equals("this.coupon.is.me") )
			{
				// The base total is read fresh each time, so vouchers replace one another instead
				// of stacking.
				double total = Double.parseDouble(heji.getTag().toString());
				voucher = (Voucher) intent.getSerializableExtra("voucher");
				 if(voucher!=null)
				 {
					 line_youhui().setVisibility(View.VISIBLE);
					 update_youhui().setVisibility(View.VISIBLE);
					 money_youhui().setText("- ￥" + voucher.voucher_price);
					 show_youhui().setText(intent.getStringExtra("text_name"));
					 voucher_price =Double.parseDouble(voucher.voucher_price);
					 heji.setText("合计："+String.valueOf(total-voucher_price));
				 }
				 else
				 {
					 line_youhui().setVisibility(View.GONE);
					 update_youhui().setVisibility(View.GONE);
					 money_youhui().setText("");
					 show_youhui().setText("");
					 heji.setText("合计："+String.valueOf(total));
					 voucher_price=0;
				 }
				
			}
			else if(action.equals("send.address"))
			{
				// A null address puts the screen back into the no-address state and clears the
				// stored tag, so the next pay shows the address prompt.
				address = (Address) intent.getSerializableExtra("send.address");
				changeAddressBack = (ChangeAddressBack) intent.getSerializableExtra("send.ChangeAddressBack");
				if ( address != null )
				{
					// These visibility toggles undo the "no address" state set in focusChange.
					if(address_all.getVisibility() == View.GONE)
					{
						address_all.setVisibility(View.VISIBLE);
					}
					if(address_msg.getVisibility() == View.VISIBLE)
					{
						address_msg.setVisibility(View.GONE);
					}
					
					// Unlike focusChange, a missing name shows "未知", and a missing area shows only
					// the street part.
					address_name().setText(StringUtil.isEmpty(address.true_name) ? "未知" : address.true_name);
					String ss;
					if(StringUtil.isEmpty(address.mob_phone))
					{
						ss="暂无手机号";
					}
					else
					{
						ss=(address.mob_phone.substring(0,Math.min(3, address.mob_phone.length()))+"****"+address.mob_phone.substring(Math.min(7, address.mob_phone.length())));
					}
					address_mobile().setText( ss );
					address_mobile().setTag(address.mob_phone);
					String  area_info;
					if(StringUtil.isEmpty(address.area_info))
					{
						area_info="";
					}
					else
					{
						 area_info=address.area_info;
					}
					String  address_str;
					if(StringUtil.isEmpty(address.address))
					{
						address_str="";
					}
					else
					{
						 address_str=address.address;
					}
					address().setText(StringUtil.isEmpty(area_info) ? address_str : (area_info + " " + address_str));
				}
				else
				{
					address_msg.setVisibility(View.VISIBLE);
					address_all.setVisibility(View.GONE);
					address_name().setText("");
					address_mobile().setText("");
					address_mobile().setTag("");
					address().setText("");
					my_address().setTag(R.id.my_address, address);
				}
			}
			else if(action.equals("this.fapiao.is.me"))
			{
				// Missing invoice title or type extras hide those rows rather than leaving stale
				// text.
				inv_id=intent.getIntExtra("inv_id", 0);
				fapiao_type().setText(intent.getStringExtra("fapiao_type"));
				if(!StringUtil.isEmpty(intent.getStringExtra("fapiao_taitou")))
				{
					fapiao_taitou().setText(intent.getStringExtra("fapiao_taitou"));
					fapiao_taitou().setVisibility(View.VISIBLE);
				}
				else
				{
					fapiao_taitou().setText("");
					fapiao_taitou().setVisibility(View.GONE);
				}
				if(!StringUtil.isEmpty(intent.getStringExtra("fapiao_lei")))
				{
					fapiao_lei().setText(intent.getStringExtra("fapiao_lei"));
					fapiao_lei().setVisibility(View.VISIBLE);
				}
				else
				{
					fapiao_lei().setText("");
					fapiao_lei().setVisibility(View.GONE);
				}
				
			}
			else if(action.equals("this.pay.is.me"))
			{
				zhifubao().setText(intent.getStringExtra("zhifubao"));
				huayizu().setText(intent.getStringExtra("huayizu"));
			}
			else if(action.equals("activity.to.cart"))
			{
				// Another screen can close this one by sending "activity.to.cart".
				finish();
			}
		}
	};
	
	/**
	 * The reply is checked in order: null data, code other than 200 (shows message), null datas,
	 * status other than 1 (shows msg), and a non-empty error. Only when all pass does the order go
	 * ahead.
	 */
	private BroadcastReceiver payReceiver = new GenericRemoteBroadcastReceiver<PayResponse>()
	{

		@Override
		public void onComplet(PayResponse data)
		{
			// Released first so that every exit path below clears the indicator set in pay.
			Util.releaseWaiting();
			if ( data == null )
			{
				AlertPrompt.promptShow(ActivityAccounts.this, "租赁失败");
				return;
			}
			if ( data.code != 200 )
			{
				AlertPrompt.promptShow(ActivityAccounts.this, data.message);
				return;
			}
			PayOrderTwo  payOrder= data.datas;
			if ( payOrder == null )
			{
				AlertPrompt.promptShow(ActivityAccounts.this, "租赁失败");
				return;
			}
			if ( payOrder.status!= 1 )
			{
				AlertPrompt.promptShow(ActivityAccounts.this, payOrder.msg);
				return;
			}
			if ( !StringUtil.isEmpty(payOrder.error) )
			{
				AlertPrompt.promptShow(ActivityAccounts.this, payOrder.error);
				return;
			}
			// Success is broadcast before the payment screen opens with the order under
			// "modelAlone.pay_sn". This screen then finishes.
			Intent intent=new Intent();
			intent.setAction("pay.success");
			sendBroadcast(intent);
			Bundle bundle=new Bundle();
			bundle.putSerializable("modelAlone.pay_sn", payOrder.order);
			ActivityAccounts.this.doActivity(ActivityPayChoose.class, bundle);
			ActivityAccounts.this.finish();
		}

		@Override
		public void onError(TxException error)
		{
			// Transport errors release the indicator and show the same failure text as an empty
			// reply.
			Util.releaseWaiting();
			AlertPrompt.promptShow(ActivityAccounts.this, "租赁失败");
		}

	};

	private void Reg()
	{
		 IntentFilter filter = new IntentFilter();
		 filter.addAction("this.coupon.is.me");
		 filter.addAction("send.address");
		 filter.addAction("this.fapiao.is.me");
		 filter.addAction("this.pay.is.me");
		 filter.addAction("activity.to.cart");
		 registerAppReceiver(receiver, filter);
		 
		 // A separate filter keeps pay replies in payReceiver and the screen-result broadcasts in
		 // receiver.
		 IntentFilter filter2 = new IntentFilter();
		 filter2.addAction(Util.getCompletAction(PayResponse.class)+"_Pay");
		 filter2.addAction(Util.getErrorAction(PayResponse.class)+"_Pay");
		 registerAppReceiver(payReceiver, filter2);
		 
		
	}

	private void registerAppReceiver(BroadcastReceiver r, IntentFilter f)
	{
		// From Android 13 it is registered as not exported. Before that it asks senders for the
		// app's own signature permission. Either way only this app can deliver these broadcasts.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
		{
			registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(r, f, "www.huayizu.permission.APP_BROADCAST", null);
		}
	}
	/**
	 * Each view getter calls findViewById on every use, so repeated calls look the view up again.
	 */
	private LinearLayout my_address()
	{
		return (LinearLayout) findViewById(R.id.my_address);
	}

	private TextView address_name()
	{
		return (TextView) findViewById(R.id.address_name);
	}

	private TextView address_mobile()
	{
		return (TextView) findViewById(R.id.address_mobile);
	}

	private TextView address()
	{
		return (TextView) findViewById(R.id.address);
	}

	private TextView zujin()
	{
		return (TextView) findViewById(R.id.zujin);
	}

	private TextView yunfei()
	{
		return (TextView) findViewById(R.id.yunfei);
	}

	private View line_youhui()
	{
		return findViewById(R.id.line_youhui);
	}

	private RelativeLayout update_youhui()
	{
		return (RelativeLayout) findViewById(R.id.update_youhui);
	}

	private TextView money_youhui()
	{
		return (TextView) findViewById(R.id.money_youhui);
	}

	private RelativeLayout get_youhui()
	{
		return (RelativeLayout) findViewById(R.id.get_youhui);
	}

	private TextView show_youhui()
	{
		return (TextView) findViewById(R.id.show_youhui);
	}

	private TextView heji()
	{
		return (TextView) findViewById(R.id.heji);
	}

	private RelativeLayout update_fapiao()
	{
		return (RelativeLayout) findViewById(R.id.update_fapiao);
	}

	private TextView fapiao_type()
	{
		return (TextView) findViewById(R.id.fapiao_type);
	}

	private TextView fapiao_taitou()
	{
		return (TextView) findViewById(R.id.fapiao_taitou);
	}

	private TextView fapiao_lei()
	{
		return (TextView) findViewById(R.id.fapiao_lei);
	}

	private RelativeLayout FKPS()
	{
		return (RelativeLayout) findViewById(R.id.FKPS);
	}

	private TextView zhifubao()
	{
		return (TextView) findViewById(R.id.zhifubao);
	}

	private TextView huayizu()
	{
		return (TextView) findViewById(R.id.huayizu);
	}
	private TextView address_jian()
	{
		return (TextView) findViewById(R.id.address_jian);
	}
	private RelativeLayout buy()
	{
		return (RelativeLayout) findViewById(R.id.buy_pay);
	}
	private LinearLayout list_view()
	{
		return (LinearLayout) findViewById(R.id.list_view);
	}
	private LinearLayout goods_info()
	{
		return (LinearLayout) findViewById(R.id.goods_info);
	}

	/**
	 * Closing by window scroll is handled as a no-op here.
	 */
	@Override
	protected void onWindowScrollToClose()
	{

	}

}
