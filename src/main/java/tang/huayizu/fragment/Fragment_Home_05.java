/*
 * Renders a personal-centre screen for the current user: signed-in name, follow and footprint
 * counts, avatar, three order-count badges and an available balance. It also routes taps on these
 * areas to other activities. QueryUser copies the stored user's username and key into the static
 * UserInfo fields and, when a key exists, sends a get_user_zone request tagged "UserInfo". The
 * reply reaches userInfoReceiver, which stores it in info and calls loadView to redraw. The shared
 * state is the info field plus the static UserInfo.key and username, which every navigation branch
 * in onClick checks. load must run first because every view getter searches inside mView, and Reg
 * runs before the first QueryUser so both receivers are registered before any reply broadcast.
 */
package tang.huayizu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.IntegerUtil;
import tang.basic.common.StringUtil;
import tang.basic.common.Utils;
import tang.basic.http.TxException;
import tang.basic.image.UniversalImageLoader;
import tang.basic.model.User;
import tang.basic.util.ViewHelper;
import tang.basic.view.PolygonImageView;
import tang.huayizu.activity.ActivityLogin;
import tang.huayizu.activity.ActivityMaterial;
import tang.huayizu.activity.ActivityOrderStatus;
import tang.huayizu.activity.ActivityOrderStatus2;
import tang.huayizu.activity.ActivityOrderStatus4;
import tang.huayizu.activity.ActivitySetting;
import tang.huayizu.activity.ActivityWithdraw;
import tang.huayizu.common.UserLogoutMessage;
import tang.huayizu.face.FaceVersion;
import tang.huayizu.model.ModelAlone;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.UserInfoResponse;
import tang.huayizu.net.VersionResponse;
import tang.huayizu.widget.AlertPrompt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;

import www.huayizu.R;

/**
 * 个人中心
 */
@SuppressWarnings("serial")
public class Fragment_Home_05 extends FragmentBaseList implements
		UniversalImageLoader.OnUniversalImageLoaderListener, FaceVersion.OnVersionListener {
	/**
	 * Avatar loader; this fragment is registered as its listener, but all five listener callbacks
	 * below are empty.
	 */
	private UniversalImageLoader universalImageLoader;
	/**
	 * Built in init: empty_photo is shown while loading, for an empty URI and on failure; memory
	 * and disc caching are off, and RGB_565 uses two bytes per pixel.
	 */
	private DisplayImageOptions options;

	/**
	 * Root of the inflated layout; null until load runs, so any view getter called earlier throws
	 * a NullPointerException.
	 */
	private View mView;
	/**
	 * Latest zone data from the server; null means no successful reply yet or logged out, and
	 * loadView chooses its branch on this.
	 */
	private UserInfo info;
	private User user;
	private FaceVersion version;

	@Override
	protected void load(LayoutInflater inflater, View view) {
		mView = inflater.inflate(R.layout.fragment_05, null);
		setContentView(mView);

		init();
	}

	/**
	 * The steps depend on order: Reg registers the receivers before QueryUser at the end of this
	 * method can trigger a reply broadcast.
	 */
	private void init() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(false)
				.cacheOnDisc(false).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		universalImageLoader = new UniversalImageLoader(getActivity());
		universalImageLoader.setOnUniversalImageLoaderListener(this);

		Reg();

		// The bar's logo shows a settings icon, and its click is handled by the R.id.logo case in
		// onClick.
		setVisibleLogo(R.drawable.x48x48shezhi);
		image_city().setImageResource(R.drawable.x48x48xiaoxi);
		local_city().setVisibility(View.GONE);
		Get_logo().setOnClickListener(this);
		setBarTitle("个人中心");

		circle().setOnClickListener(this);

		fukuan().setOnClickListener(this);
		shouhuo().setOnClickListener(this);
		fahuo().setOnClickListener(this);
		order().setOnClickListener(this);
		all_order().setOnClickListener(this);
		withdraw().setOnClickListener(this);

		setInVisibleSearch();

		// The page name is set and the checker registered before requestDo, so onVersionComplet
		// can receive the result.
		version = new FaceVersion(getActivity());
		version.setOnVersionListener(this);
		version.setPageName("Fragment05");
		version.Reg();
		version.requestDo();

		QueryUser();
	}

	/**
	 * Redraws the whole screen from info alone, so it can run again after any refresh or after
	 * logout.
	 */
	private void loadView() {
		if (info == null) {
			myname().setText("点击头像登录");
			guanzhu().setText("暂无关注");
			liulan().setText("暂无足迹");
			// Logged-out state: no avatar URI is given, so the placeholder from options appears,
			// all three badges are hidden and the balance reads "0元".
			universalImageLoader.Load("", circle(), options, imageLoader);

			((LinearLayout) cart_count().getParent())
					.setVisibility(View.GONE);
			((LinearLayout) cart_count2().getParent())
					.setVisibility(View.GONE);
			((LinearLayout) cart_count3().getParent())
					.setVisibility(View.GONE);
			look_all3().setText("0元");
		} else {
			myname().setText(
					StringUtil.isEmpty(info.member_truename) ? "未设置昵称"
							: info.member_truename);
			guanzhu().setText(
					IntegerUtil.isZero(info.collect) ? "暂无关注"
							: guanzhu(info.collect));
			// The follow and footprint click listeners are attached only after real data arrives;
			// onClick still checks the key before navigating.
			guanzhu().setOnClickListener(this);

			liulan().setText(
					IntegerUtil.isZero(info.browse) ? "暂无足迹" : liulan(info.browse));
			liulan().setOnClickListener(this);

			universalImageLoader.Load(info.member_avatar, circle(), options,
					imageLoader);

			// Badge rule, repeated for the three counts: 0 or below hides the parent row, above 9
			// sets the text only, and 1 to 9 also replaces the badge's layout params with
			// WRAP_CONTENT plus 5dp horizontal and 1dp vertical margins. For example, topay 3 gets
			// the margins and shows "3", while topay 12 shows "12" with its params unchanged.
			if (info.topay > 0) {
				((LinearLayout) cart_count().getParent()).setVisibility(View.VISIBLE);
				if (info.topay > 9) {
					cart_count().setText(info.topay + "");
				} else {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = ViewHelper.dip2px(getActivity(), 5);
					lp.rightMargin = ViewHelper.dip2px(getActivity(), 5);
					lp.topMargin = ViewHelper.dip2px(getActivity(), 1);
					lp.bottomMargin = ViewHelper.dip2px(getActivity(), 1);
					cart_count().setLayoutParams(lp);
					cart_count().setText(info.topay + "");
				}
			} else {
				((LinearLayout) cart_count().getParent()).setVisibility(View.GONE);
			}

			if (info.toreceipt > 0) {
				((LinearLayout) cart_count2().getParent()).setVisibility(View.VISIBLE);
				if (info.toreceipt > 9) {
					cart_count2().setText(info.toreceipt + "");
				} else {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = ViewHelper.dip2px(getActivity(), 5);
					lp.rightMargin = ViewHelper.dip2px(getActivity(), 5);
					lp.topMargin = ViewHelper.dip2px(getActivity(), 1);
					lp.bottomMargin = ViewHelper.dip2px(getActivity(), 1);
					cart_count2().setLayoutParams(lp);
					cart_count2().setText(info.toreceipt + "");
				}
			} else {
				((LinearLayout) cart_count2().getParent()).setVisibility(View.GONE);
			}

			if (info.Deliver > 0) {
				((LinearLayout) cart_count3().getParent()).setVisibility(View.VISIBLE);
				if (info.Deliver > 9) {
					cart_count3().setText(info.Deliver + "");
				} else {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = ViewHelper.dip2px(getActivity(), 5);
					lp.rightMargin = ViewHelper.dip2px(getActivity(), 5);
					lp.topMargin = ViewHelper.dip2px(getActivity(), 1);
					lp.bottomMargin = ViewHelper.dip2px(getActivity(), 1);
					cart_count3().setLayoutParams(lp);
					cart_count3().setText(info.Deliver + "");
				}
			} else {
				((LinearLayout) cart_count3().getParent()).setVisibility(View.GONE);
			}

			// The balance is printed as it comes from the server, followed by "元".
			look_all3().setText(info.available_predeposit + "元");
		}
	}


	/**
	 * Label for the follow count, for example 4 gives "我的关注   4".
	 */
	private String guanzhu(int guanzhu) {
		return "我的关注   " + guanzhu;
	}

	private String liulan(int foot) {
		return "我的足迹   " + foot;
	}

	/**
	 * Every case except logo and circle requires a non-empty UserInfo.key and otherwise shows the
	 * "请登录" prompt. The screen to open is chosen through the "OrderStatus" title and, for the
	 * three order shortcuts, a "State" string.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.circle:
				// The avatar opens the profile screen only when both a username and loaded info
				// exist; otherwise it opens login, for example while the zone reply is still
				// pending.
				if (!StringUtil.isEmpty(UserInfo.username)) {
					if (info != null) {
						bundle.putSerializable("UserInfo", info);
						doActivity(ActivityMaterial.class, bundle);
					} else {
						doActivity(ActivityLogin.class);
					}
				} else {
					doActivity(ActivityLogin.class);
				}
				break;
			case R.id.guanzhu:
				if (!StringUtil.isEmpty(UserInfo.key)) {
					bundle.putString("OrderStatus", "我的关注");
					doActivity(ActivityOrderStatus4.class, bundle);
				} else {
					AlertPrompt.promptShow(getActivity(), "请登录");
				}
				break;
			case R.id.liulan:
				if (!StringUtil.isEmpty(UserInfo.key)) {
					bundle.putString("OrderStatus", "我的足迹");
					doActivity(ActivityOrderStatus4.class, bundle);
				} else {
					AlertPrompt.promptShow(getActivity(), "请登录");
				}
				break;
			case R.id.all_order:
				if (!StringUtil.isEmpty(UserInfo.key)) {
					bundle.putString("OrderStatus", "我的订单");
					doActivity(ActivityOrderStatus2.class, bundle);
				} else {
					AlertPrompt.promptShow(getActivity(), "请登录");
				}
				break;
			case R.id.fukuan:
				if (!StringUtil.isEmpty(UserInfo.key)) {
					bundle.putString("OrderStatus", "待付款");
					// Each order shortcut passes its own State string: 10 for 待付款, 20 for 待发货, 30
					// for 待收货; 全部订单 passes none.
					bundle.putString("State", "10");
					doActivity(ActivityOrderStatus2.class, bundle);
				} else {
					AlertPrompt.promptShow(getActivity(), "请登录");
				}
				break;
			case R.id.shouhuo:
				if (!StringUtil.isEmpty(UserInfo.key)) {
					bundle.putString("OrderStatus", "待收货");
					bundle.putString("State", "30");
					doActivity(ActivityOrderStatus2.class, bundle);
				} else {
					AlertPrompt.promptShow(getActivity(), "请登录");
				}
				break;
			case R.id.fahuo:
				if (!StringUtil.isEmpty(UserInfo.key)) {
					bundle.putString("OrderStatus", "待发货");
					bundle.putString("State", "20");
					doActivity(ActivityOrderStatus2.class, bundle);
				} else {
					AlertPrompt.promptShow(getActivity(), "请登录");
				}
				break;
			case R.id.order:
				if (!StringUtil.isEmpty(UserInfo.key)) {
					bundle.putString("OrderStatus", "我的租赁");
					doActivity(ActivityOrderStatus.class, bundle);
				} else {
					AlertPrompt.promptShow(getActivity(), "请登录");
				}
				break;
			case R.id.withdraw:
				if (!StringUtil.isEmpty(UserInfo.key)) {
					// Passes info exactly as it stands at this moment.
					bundle.putSerializable("UserInfo", info);
					doActivity(ActivityWithdraw.class, bundle);
				} else {
					AlertPrompt.promptShow(getActivity(), "请登录");
				}
				break;
			case R.id.logo:
				doActivity(ActivitySetting.class);
				break;
		}
	}

	/**
	 * The getters keep no references and repeat the findViewById lookup inside mView on every
	 * call.
	 */
	private PolygonImageView circle() {
		return (PolygonImageView) mView.findViewById(R.id.circle);
	}

	private LinearLayout fukuan() {
		return (LinearLayout) mView.findViewById(R.id.fukuan);
	}

	private LinearLayout shouhuo() {
		return (LinearLayout) mView.findViewById(R.id.shouhuo);
	}

	private LinearLayout fahuo() {
		return (LinearLayout) mView.findViewById(R.id.fahuo);
	}

	private LinearLayout order() {
		return (LinearLayout) mView.findViewById(R.id.order);
	}

	private RelativeLayout all_order() {
		return (RelativeLayout) mView.findViewById(R.id.all_order);
	}

	private RelativeLayout withdraw() {
		return (RelativeLayout) mView.findViewById(R.id.withdraw);
	}

	private TextView myname() {
		return (TextView) mView.findViewById(R.id.myname);
	}

	private TextView guanzhu() {
		return (TextView) mView.findViewById(R.id.guanzhu);
	}

	private TextView liulan() {
		return (TextView) mView.findViewById(R.id.liulan);
	}

	private TextView cart_count() {
		return (TextView) mView.findViewById(R.id.cart_count);
	}

	private TextView cart_count2() {
		return (TextView) mView.findViewById(R.id.cart_count2);
	}

	private TextView cart_count3() {
		return (TextView) mView.findViewById(R.id.cart_count3);
	}

	private TextView look_all3() {
		return (TextView) mView.findViewById(R.id.look_all3);
	}

	/**
	 * The loader callbacks below do nothing; the placeholder images in options alone handle how
	 * the avatar is shown.
	 */
	@Override
	public void onStarted(String imagerUri, View view) {

	}

	@Override
	public void onCancelled(String imagerUri, View view) {

	}

	@Override
	public void onFailed(String imagerUri, View view, FailReason failReason) {

	}

	@Override
	public void onComplete(String imagerUri, View view, Bitmap bitmap) {

	}

	@Override
	public void onUpdate(String imagerUri, View view, int current, int total) {

	}

	/**
	 * Sends an app-wide broadcast with the "RegFragmentChange.Enable" action; UnEnableRadio sends
	 * the matching "UnEnable" action.
	 */
	private void EnableRadio() {
		Intent intent = new Intent("RegFragmentChange.Enable");
		getActivity().sendBroadcast(intent);
	}

	private void UnEnableRadio() {
		Intent intent = new Intent("RegFragmentChange.UnEnable");
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Camera, login, payment and footprint events all re-run QueryUser to refresh. Logout clears
	 * info and redraws straight away without a request, and the version action hides the
	 * new-version marker.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("Camera.isFinish")) {
				QueryUser();
			} else if (action.equals("Login.success")) {
				QueryUser();
			} else if (action.equals("Logout.success")) {
				info = null;
				loadView();
			} else if (action.equals("pay.success")) {
				QueryUser();
			} else if (action.equals("version.is.update")) {
				setInVisibleVersionNew();
			} else if (action.equals("Footprint.Change.Num")) {
				QueryUser();
			}
		}
	};

	/**
	 * Handles the zone reply: the waiting indicator is released first on both success and error.
	 */
	private BroadcastReceiver userInfoReceiver = new GenericRemoteBroadcastReceiver<UserInfoResponse>() {

		@Override
		public void onComplet(UserInfoResponse data) {
			Util.releaseWaiting();

			// A login value of "0" means the session is rejected, so the stored user is logged out
			// and the login screen opens. Any other reply with a code other than 200 shows the
			// server message. A 200 reply with null datas leaves the screen unchanged.
			if (data != null && !StringUtil.isEmpty(data.login) && data.login.equals("0")) {
				UserLogoutMessage.logoutUser(getActivity());
				UserLogoutMessage.turnLogin(getActivity());
			} else {
				if (data != null) {
					if (data.code != 200) {
						AlertPrompt.promptShow(getActivity(), data.message);
					} else {
						info = data.datas;
						if (info != null) {
							loadView();
						}
					}
				}
			}
		}

		@Override
		public void onError(TxException error) {
			// On error, only the waiting indicator is released, so the screen keeps its previous
			// data.
			Util.releaseWaiting();
		}

	};

	/**
	 * The first filter takes app events. The second takes the typed completion and error actions
	 * for UserInfoResponse, each ending in the same "UserInfo" tag that QueryUser passes to
	 * GetUserInfoRequest.
	 */
	private void Reg() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Camera.isFinish");
		filter.addAction("Login.success");
		filter.addAction("Logout.success");
		filter.addAction("pay.success");
		filter.addAction("version.is.update");
		filter.addAction("Footprint.Change.Num");
		getActivity().registerReceiver(receiver, filter);

		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(Util.getCompletAction(UserInfoResponse.class) + "_"
				+ "UserInfo");
		filter2.addAction(Util.getErrorAction(UserInfoResponse.class) + "_"
				+ "UserInfo");
		getActivity().registerReceiver(userInfoReceiver, filter2);
	}

	/**
	 * Re-queries the user after the base class handles the connection event.
	 */
	@Override
	public void onConnect() {
		super.onConnect();

		QueryUser();
	}

	/**
	 * If the DAO returns no user, the static key keeps its previous value. If the key is empty, no
	 * request is sent and the screen stays as it is.
	 */
	private void QueryUser() {
		user = Util.getDao().getUserinfo();
		if (user != null) {
			UserInfo.username = user.username;
			UserInfo.key = user.key;
		}
		if (!StringUtil.isEmpty(UserInfo.key)) {
			RequestParams params = Util.getRequestParams(RequestParams.class);

			// The request uses act=api and op=get_user_zone, authenticated by the session key.
			params.put("act", "api");
			params.put("op", "get_user_zone");
			params.put("key", UserInfo.key);

			NetCenterServer.GetUserInfoRequest(getActivity(), params, "UserInfo");
		}
	}

	/**
	 * Shows the new-version marker only when the server reply has code 200, both version strings
	 * are non-empty and Utils.isAppNewVersion reports the server version as newer. Nothing here
	 * hides the marker; only the "version.is.update" broadcast does that.
	 */
	@Override
	public void onVersionComplet(VersionResponse data) {
		if (data != null) {
			if (data.code == 200) {
				ModelAlone alone = data.datas;

				if (alone != null) {
					String APP_VERSION = alone.version;

					String Version = Util.getApplicationHelper()
							.getVersionName();

					boolean isUpdate = false;

					if (!StringUtil.isEmpty(APP_VERSION)
							&& !StringUtil.isEmpty(Version)) {
						isUpdate = Utils.isAppNewVersion(Version, APP_VERSION);
					}

					if (isUpdate) {
						setVisibleVersionNew();
					}
				}
			}
		}

	}

	/**
	 * A failed version check leaves the marker unchanged.
	 */
	@Override
	public void onVersionError(TxException error) {

	}

}
