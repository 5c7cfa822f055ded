/*
 * Shows a goods detail page for the GoodsNew passed in the "Goods" intent extra. focusChange
 * starts the cart-count helper, registers three broadcast receivers and then calls queryData,
 * whose reply reaches receiver and is drawn by loadUI. loadUI can start the discount countdown in
 * handler and starts the image load, whose onComplete sizes the image view. onClick handles the
 * buy, cart, image and follow views, and the follow request's reply comes back through receiver3.
 * The have_guanzhu view's "0"/"1" tag and the follow view's clickable flag are state shared
 * between onClick, loadUI and receiver3.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import tang.basic.common.DateUtil;
import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.StringUtil;
import tang.basic.common.Utils;
import tang.basic.http.TxException;
import tang.basic.image.UniversalImageLoader;
import tang.basic.model.User;
import tang.basic.util.ViewHelper;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.face.FaceCartNumber;
import tang.huayizu.model.GoodsAttr;
import tang.huayizu.model.GoodsDiscount;
import tang.huayizu.model.GoodsInfo;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.ModelAlone;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.AddToCartResponse;
import tang.huayizu.net.CartNumberResponse;
import tang.huayizu.net.CollectResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.SubjectResponse;
import tang.huayizu.widget.AlertPrompt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import www.huayizu.R;

public class ActivitySubjectDetailed extends ActivityGridBase implements
		UniversalImageLoader.OnUniversalImageLoaderListener, FaceCartNumber.OnCartNumberListener {
	/**
	 * Built in onCreate and used only by loadUI's image load: no memory or disk caching, RGB_565
	 * bitmaps, and empty_photo shown while loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions options;
	private UniversalImageLoader universalImageLoader;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Read from the intent in onCreate; its goods_id keys every detail request made by queryData.
	 */
	private GoodsNew goods;
	private LinearLayout follow;
	private ImageView have_guanzhu;
	private FaceCartNumber faceCartNumber;
	/**
	 * Seconds left in the discount, set by loadUI and decremented once per handler message 1.
	 */
	private double discountSeconds = 0;
	private int countdownSeconds = 0;
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		// Must come before setBarTitle: if the "Goods" extra is missing, goods is null and the
		// next line throws NullPointerException.
		goods = (GoodsNew) getIntent().getSerializableExtra("Goods");
		setBarTitle(goods.goods_name);
		setGoneSearch();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(false)
				.cacheOnDisc(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		universalImageLoader = new UniversalImageLoader(this);
		// With this activity as listener, onComplete is called after the image load and resizes
		// the image view.
		universalImageLoader.setOnUniversalImageLoaderListener(this);
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_subject_detailed;
	}

	@Override
	protected void focusChange() {
		super.focusChange();
		// requestDo asks for the cart count, and the answer arrives through onCartNumberComplet or
		// onCartNumberError, which update the badge.
		faceCartNumber = new FaceCartNumber(this);
		faceCartNumber.setPageName(getLocalClassName());
		faceCartNumber.setOnCartNumberListener(this);
		faceCartNumber.Reg();
		faceCartNumber.requestDo();
		// Receivers are registered here, after which queryData triggers the request whose reply
		// they handle.
		Reg();
		queryData();
	}

	/**
	 * Builds a get_goods_detail request for goods.goods_id and adds the login key only when
	 * UserInfo.key is non-empty. beginWaiting is paired with releaseWaiting in both callbacks of
	 * receiver.
	 */
	private void queryData() {
		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act", "api");
		params.put("op", "get_goods_detail");
		params.put("gid", goods.goods_id);
		if (!StringUtil.isEmpty(UserInfo.key)) {
			params.put("key", UserInfo.key);
		}
		NetCenterServer.GetSubjectRequest(this,params, "Subject");
		Util.beginWaiting();

	}
	
	private void Reg() {
		IntentFilter filter = new IntentFilter();
		// The "_Subject" and "_Collect" suffixes pair with the tag strings passed to
		// GetSubjectRequest and GetCollectRequest, so each receiver gets the replies to its own
		// request type.
		filter.addAction(Util.getCompletAction(SubjectResponse.class)+"_Subject");
		filter.addAction(Util.getErrorAction(SubjectResponse.class)+"_Subject");
		registerReceiver(receiver, filter);
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("AddToCart.Response");
		filter1.addAction("pay.success");
		filter1.addAction("Login.success");
		registerReceiver(receiver2, filter1);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(Util.getCompletAction(CollectResponse.class)+"_Collect");
		filter2.addAction(Util.getErrorAction(CollectResponse.class)+"_Collect");
		registerReceiver(receiver3, filter2);
	}

	private TextView Get_lasttime() {
		return (TextView) findViewById(R.id.lasttime);
	}

	private TextView Get_cart_count() {
		return (TextView) findViewById(R.id.cart_count);
	}

	private TextView Get_daoji_time() {
		return (TextView) findViewById(R.id.daoji_time);
	}

	/**
	 * Returns the row holding the countdown text, so the whole row can be hidden at once.
	 */
	private LinearLayout daoji_time() {
		return (LinearLayout) Get_daoji_time().getParent();
	}

	private LinearLayout cart_count() {
		return (LinearLayout) Get_cart_count().getParent();
	}

	private RelativeLayout buy() {
		return (RelativeLayout) findViewById(R.id.buy);
	}
	private TextView shizhi() {
		return (TextView) findViewById(R.id.shizhi);
	}

	/**
	 * Fills the page from one GoodsInfo. buy and follow carry the subject as tags so onClick can
	 * read it without another request, and the image is tagged twice: "ImageView" for onComplete
	 * and the subject under R.id.images for the pager.
	 */
	private void loadUI(GoodsInfo subject) {
		RelativeLayout zhe = (RelativeLayout) findViewById(R.id.zhe);
		TextView zhekou = (TextView) findViewById(R.id.zhekou);
		RelativeLayout buy = (RelativeLayout) findViewById(R.id.buy);
		buy.setTag(subject);
		TextView qian = (TextView) findViewById(R.id.qian);
		TextView money = (TextView) findViewById(R.id.money);
		RelativeLayout old_money = (RelativeLayout) findViewById(R.id.old_money);
		TextView other_money = (TextView) findViewById(R.id.other_money);
		ImageView images = (ImageView) findViewById(R.id.images);
		images.setTag("ImageView");
		images.setTag(R.id.images, subject);
		LinearLayout qiang = (LinearLayout) findViewById(R.id.qiang);
		TextView content = (TextView) findViewById(R.id.content);
		TextView chicun = (TextView) findViewById(R.id.chicun);
		TextView zhiliang = (TextView) findViewById(R.id.zhiliang);
		TextView ticai = (TextView) findViewById(R.id.ticai);
		TextView changhe = (TextView) findViewById(R.id.guige);
		TextView title = (TextView) findViewById(R.id.title);
		TextView renqi = (TextView) findViewById(R.id.renqi);
		TextView guanzhu = (TextView) findViewById(R.id.guanzhu);
		have_guanzhu = (ImageView) findViewById(R.id.have_guanzhu);
		ImageView code_sao = (ImageView) findViewById(R.id.code_sao);
		follow = (LinearLayout) findViewById(R.id.follow);
		follow.setOnClickListener(this);
		follow.setTag(R.id.follow, subject);

		code_sao.setTag("Code");
		GoodsDiscount discount = subject.discount;

		// An empty or negative stock greys out the buy button and price, shows "无货", disables
		// buying and hides the countdown row.
		if (subject.goods_storage <= 0) {
			GradientDrawable myGrad = (GradientDrawable) buy.getBackground();
			myGrad.setColor(getResources().getColor(R.color.black_999999));
			zhe.setBackgroundResource(R.drawable.x90x88b);
			qian.setTextColor(getResources().getColor(R.color.black_999999));
			money.setTextColor(getResources().getColor(R.color.black_999999));
			qiang.getChildAt(0).setVisibility(View.GONE);
			Get_lasttime().setText("无货");
			buy.setEnabled(false);
			buy.setClickable(false);
			daoji_time().setVisibility(View.GONE);
		} else {
			if (subject.goods_promotion_type == 2) {
				if (discount != null) {
					// Both times are numeric strings parsed as doubles. For example, end_time
					// "1000" and time "400" give 600 seconds. removeMessages(1) keeps a repeat
					// loadUI, such as one after a Login.success re-query, from running two
					// countdown chains.
					if (Double.parseDouble(discount.end_time)
							- Double.parseDouble(discount.time) > 0) {
						discountSeconds = Double.parseDouble(discount.end_time)
								- Double.parseDouble(discount.time);
						handler.removeMessages(1);
						handler.sendEmptyMessageDelayed(1, 20);
						qiang.setVisibility(View.VISIBLE);
					}
					zhekou.setText(discount.discount + "折");
				} else {
					zhe.setVisibility(View.GONE);
				}
			} else {
				zhe.setVisibility(View.GONE);
			}
			if (subject.goods_storage == 0) {
				GradientDrawable myGrad = (GradientDrawable) buy
						.getBackground();
				myGrad.setColor(getResources().getColor(R.color.black_999999));
				buy.setEnabled(false);
				buy.setClickable(false);
			} else {
				GradientDrawable myGrad = (GradientDrawable) buy
						.getBackground();
				// Red background plus this click listener make buy active, and onClick reads the
				// subject from its tag.
				myGrad.setColor(getResources().getColor(R.color.red));
				buy.setOnClickListener(this);
				daoji_time().setVisibility(View.GONE);
			}
		}

		if (subject.goods_promotion_type == 2 && discount != null) {
			// The cast truncates the price. Values above 10000 show whole ten-thousands with "万",
			// so "25999.5" becomes 25999 and shows "2万", while exactly 10000 shows "10000".
			int price = (int) Double.parseDouble(discount.xianshi_price);
			if (price > 10000) {
				money.setText(price / 10000 + "万");
			} else {
				money.setText(price + "");
			}
			other_money
					.setText("￥"+Double.parseDouble(discount.goods_price));
		} else {
			zhe.setVisibility(View.GONE);
			old_money.setVisibility(View.GONE);
			// Non-promotion prices get the same truncation and scaling with "/月" appended, for
			// example "8500" shows "8500/月".
			int price = (int) Double.parseDouble(subject.goods_price);
			if (price > 10000) {
				money.setText(price / 10000 + "万" + "/月");
			} else {
				money.setText(price + "/月");
			}
		}

		// Replaces the last four characters with "_360.jpg", so "a/b.png" becomes "a/b_360.jpg". A
		// URL shorter than four characters throws StringIndexOutOfBoundsException.
		String imgurl = subject.goods_image_url.substring(0,
				subject.goods_image_url.length() - 4)
				+ "_360.jpg";
		universalImageLoader.Load(imgurl, images, options, imageLoader);
		content.setText(StringUtil.isEmpty(subject.description) ? "暂无简介"
				: Utils.ToDBC(subject.description));
		GoodsAttr attr = subject.attr;
		// With no attr the size, weight and other attribute views keep their layout text.
		if (attr != null) {
			chicun.setText(StringUtil.isEmpty(attr.size) ? "暂无" : attr.size);
			zhiliang.setText(StringUtil.isEmpty(attr.weight) ? "暂无"
					: attr.weight);
			ticai.setText("暂无");
			changhe.setText("暂无");
		}
		title.setText(StringUtil.isEmpty(subject.goods_name) ? "暂无标题"
				: subject.goods_name);

		setBarTitle(StringUtil.isEmpty(subject.goods_name) ? "暂无标题"
				: subject.goods_name);
		renqi.setText("人气  " + subject.goods_click);
		guanzhu.setText("关注  " + subject.goods_collect);

		// 1:收藏 0:不收藏
		if (subject.user_collect == 1) {
			// The tag string "1" or "0" is what onClick reads to choose fav_add or fav_del, and
			// what receiver3 flips after a successful reply.
			have_guanzhu.setImageResource(R.drawable.x40x32a);
			have_guanzhu.setTag(R.id.have_guanzhu, "1");
		} else {
			have_guanzhu.setImageResource(R.drawable.x40x32);
			have_guanzhu.setTag(R.id.have_guanzhu, "0");
		}
		findViewById(R.id.ShoppingCart).setOnClickListener(this);
		shizhi().setText("市值    " + subject.goods_marketprice);

	}

	/**
	 * 显示购物车item数量
	 * 
	 * @param shoppingnumber
	 */
	private void setCartNumber(int shoppingnumber) {
		// Zero or negative counts hide the badge. Counts under 10 get 5dp side margins and 1dp top
		// and bottom margins, larger counts keep their current layout, and anything above 99
		// displays "99".
		if (shoppingnumber > 0) {
			cart_count().setVisibility(View.VISIBLE);
			if (shoppingnumber < 10) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = ViewHelper.dip2px(this, 5);
				layoutParams.rightMargin = ViewHelper.dip2px(this, 5);
				layoutParams.topMargin = ViewHelper.dip2px(this, 1);
				layoutParams.bottomMargin = ViewHelper.dip2px(this, 1);
				Get_cart_count().setLayoutParams(layoutParams);
			}
			Get_cart_count().setText(
					shoppingnumber > 99 ? "99" : shoppingnumber + "");
		} else {
			cart_count().setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Built for every click but filled and sent only by the follow case.
		RequestParams params = Util.getRequestParams(RequestParams.class);
		switch (v.getId()) {
		case R.id.ShoppingCart:
			doActivity(ActivityShoppingCart.class);
			break;
		case R.id.buy:
			// The tag is set by loadUI, so before the detail reply arrives it is null and the
			// click does nothing.
			GoodsInfo buyGood = (GoodsInfo) v.getTag();
			if (buyGood != null) {
				if(StringUtil.isEmpty(UserInfo.key)){
					// After logging in, the Login.success broadcast makes receiver2 call queryData
					// again, so the page reloads.
					doActivity(ActivityLogin.class);
				}else{
					Intent intent = new Intent();
					intent.putExtra("Subject", buyGood);
					intent.setClass(this, ActivityAddCart.class);
					startActivity(intent);
				}
			}

			break;
		case R.id.images:
			GoodsInfo goodsInfoimage = (GoodsInfo) v.getTag(R.id.images);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Extra.IMAGES", goodsInfoimage);
			bundle.putInt("Extra.IMAGE_POSITION", 0);
			this.doActivity(ActivityImagePager.class, bundle);
			break;
		case R.id.follow:
			if (StringUtil.isEmpty(UserInfo.key)) {
				AlertPrompt.promptShow(this, "请登录");
				doActivity(ActivityLogin.class);
				return;
			}
			GoodsInfo goodsInfo = (GoodsInfo) v.getTag(R.id.follow);
			params.put("act", "api");
			// The tag reflects the last confirmed state, so state 0 (not collected) sends fav_add
			// and state 1 sends fav_del.
			int state = Integer.parseInt(have_guanzhu.getTag(R.id.have_guanzhu)
					.toString());
			if (state == 0) {// 1:收藏,0:不收藏;
				params.put("op", "fav_add");
			} else {
				params.put("op", "fav_del");
			}
			params.put("goods_id", goodsInfo.goods_id);
			params.put("key", UserInfo.key);
			NetCenterServer.GetCollectRequest(this,params, "Collect");

			// Stays unclickable until receiver3 gets a reply or an error, which blocks a second
			// request while one is pending.
			follow.setClickable(false);
			break;
		}
	}

	/**
	 * Handles the detail reply: it always releases the waiting state, hands a non-200 code to
	 * handlerFailResponse, and ignores a null response or null datas, leaving the views unchanged.
	 */
	private final BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<SubjectResponse>() {

		@Override
		public void onComplet(SubjectResponse data) {
			Util.releaseWaiting();
			if (data != null) {
				if (data.code != 200) {
					Util.handlerFailResponse(data);
					return;
				}
				GoodsInfo subject = data.datas;
				if (subject != null) {
					loadUI(subject);
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			Util.handlerTxException(error);
		}

	};
	/**
	 * Built as a field with no looper argument, so it posts to the looper of the thread that
	 * creates the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Decrements once per message, so discountSeconds counts seconds. The first tick comes
				// 20 ms after loadUI, then every 1000 ms. When discountSeconds reaches 0 no further
				// message is posted.
				if (discountSeconds > 0) {
					discountSeconds--;
					// formatDuring is given milliseconds, so 600 seconds becomes 599 and then
					// 599000 ms after the first tick.
					ActivitySubjectDetailed.this.Get_lasttime().setText(
							"折扣时间："
									+ DateUtil.formatDuring(Math.round(discountSeconds * 1000)));
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			case 2:
				// Case 2 runs only if a message with what 2 is sent. countdownSeconds starts at 0 and
				// nothing here sends that message, so this branch stays idle unless countdownSeconds is
				// set elsewhere.
				if (countdownSeconds > 0) {
					countdownSeconds--;
					ActivitySubjectDetailed.this.Get_daoji_time().setText(
							DateUtil.formatDay(countdownSeconds * 1000));
					handler.sendEmptyMessageDelayed(2, 1000);
				}
				break;
			}
		}

	};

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
		// Only the view tagged "ImageView" in loadUI is resized. Other views passed here are left
		// alone.
		String tag = view.getTag().toString();
		if (tag.equals("ImageView")) {
			RelativeLayout rel = (RelativeLayout) view.getParent();
			double nowW = ViewHelper.getWindowWidth(this);
			// The target box is the window width by 260dp. On a 1080 px wide screen at density 3
			// that is 1080 by 780 px.
			double nowH = ViewHelper.dip2px(this, 260);
			// 加载图片高宽
			double loadImgH = 0;
			double loadImgW = 0;
			if (loadedImage != null) {
				loadImgH = loadedImage.getHeight();
				loadImgW = loadedImage.getWidth();
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) nowW, (int) nowH);
			// 设置相对布局高
			rel.setLayoutParams(params);
			// A landscape or square image is scaled to the box width. For example, 1000 by 900
			// scales by 1.08 to 972 high, which is over 780, so the width shrinks to 780/972 ×
			// 1080 ≈ 866 and the view is centred horizontally.
			if (loadImgW - loadImgH >= 0) {
				// 如果是横向图！
				double w = nowW / loadImgW;
				// 真realH
				double h = (int) (loadImgH * w);
				if (h > nowH) {
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
							(int) (nowH / h * nowW), (int) nowH);
					params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					// 设置imageview显示在中间！
					view.setLayoutParams(params2);
				} else {
					// When the scaled height fits, the view spans the full width at the scaled
					// height and is centred vertically, so 1000 by 500 becomes 1080 by 540.
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
							(int) nowW, (int) (loadImgH * w));
					params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					// 设置imageview显示在中间！
					view.setLayoutParams(params2);
				}
			} else {
				// 如果是vertical图
				double w = nowW / loadImgH;
				// Portrait images are scaled by the width divided by the image height, so 600 by
				// 1200 gives 0.9, a width of 540 and the full 780 height, centred horizontally.
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						(int) (loadImgW * w), (int) nowH);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				// 设置imageview显示在中间！
				view.setLayoutParams(params2);
			}
			// The image becomes clickable only after it loads, and the click opens
			// ActivityImagePager via onClick.
			view.setOnClickListener(this);
		}

	}

	@Override
	public void onUpdate(String imageUri, View view, int current, int total) {

	}

	@Override
	protected void onWindowScrollToClose() {

	}

	/**
	 * Re-requests the cart count after a non-null add-to-cart response or a payment, and reloads
	 * the goods detail after a login so that login-dependent fields are refreshed.
	 */
	private final BroadcastReceiver receiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("AddToCart.Response")) {
				AddToCartResponse response = (AddToCartResponse) intent
						.getSerializableExtra("AddToCartResponse");

				if (response != null) {
					faceCartNumber.requestDo();
				}
			} else if (action.equals("pay.success")) {
				faceCartNumber.requestDo();
			} else if (action.equals("Login.success")) {
				queryData();
			}
		}
	};

	@Override
	public void onCartNumberComplet(CartNumberResponse data) {
		// A null response or null datas hides the badge. A non-200 code only shows the server
		// message and leaves the badge as it was.
		if (data == null) {
			setCartNumber(0);
		} else {
			if (data.code != 200) {
				AlertPrompt.promptShow(this, data.message);
			} else {
				ModelAlone number = data.datas;
				if (number == null) {
					setCartNumber(0);
				} else {
					setCartNumber(number.number);
				}
			}
		}
	}

	@Override
	public void onCartNumberError(TxException error) {
		// Any request error hides the badge rather than leaving a stale count.
		setCartNumber(0);
	}
	private final BroadcastReceiver receiver3 = new GenericRemoteBroadcastReceiver<CollectResponse>() {

		@Override
		public void onComplet(CollectResponse data) {
			// Re-enabled on every reply, including failures, undoing the lock set in onClick.
			follow.setClickable(true);
			if (data != null) {
				// A non-200 reply is dropped silently, and the icon and tag stay unchanged.
				if (data.code != 200)
					return;
				if (data.datas.status != 1) {
					AlertPrompt.promptShow(ActivitySubjectDetailed.this,
							data.datas.msg);
					return;
				} else {
					// Only a status of 1 flips the icon and the "0"/"1" tag, so the next click
					// sends the opposite operation. Then "Footprint.Change" is broadcast for any
					// listeners.
					AlertPrompt.promptShow(ActivitySubjectDetailed.this,
							data.datas.msg);
					int state = Integer.parseInt(have_guanzhu.getTag(
							R.id.have_guanzhu).toString());
					if (state == 0) {
						have_guanzhu.setImageResource(R.drawable.x40x32a);
						have_guanzhu.setTag(R.id.have_guanzhu, "1");
					} else {
						have_guanzhu.setImageResource(R.drawable.x40x32);
						have_guanzhu.setTag(R.id.have_guanzhu, "0");
					}
					sendBroadcast(new Intent("Footprint.Change"));
				}
			}
		}

		@Override
		public void onError(TxException error) {
			follow.setClickable(true);
			Util.handlerTxException(error);
		}

	};

}
