/*
 * Main screen with a tab bar that swaps fragments in one content container, plus a cart-count
 * badge and a new-version marker. focusChange starts the version check and then calls init. init
 * restores the stored user into the static UserInfo fields, shows tab 0, registers the broadcast
 * receiver and fetches the cart count when a key exists. Tab clicks go through onCheckedChanged to
 * addTransition, which animates from nowFragment to the chosen fragment. Broadcasts from other
 * screens refresh or clear the badge or hide the marker, and the back key needs two presses within
 * two seconds to leave.
 */
package tang.huayizu.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.desarrollodroide.libraryfragmenttransactionextended.FragmentTransactionExtended;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import tang.basic.baseactivity.TANGActivity;
import tang.basic.baseactivity.TANGFragment;
import tang.basic.common.StringUtil;
import tang.basic.common.Utils;
import tang.basic.http.TxException;
import tang.basic.model.User;
import tang.basic.util.ViewHelper;
import tang.basic.view.NestRadioGroup;
import tang.huayizu.common.FragmentFactory;
import tang.huayizu.face.FaceCartNumber;
import tang.huayizu.face.FaceVersion;
import tang.huayizu.model.ModelAlone;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.CartNumberResponse;
import tang.huayizu.net.VersionResponse;
import tang.huayizu.widget.AlertPrompt;

import www.huayizu.R;

@SuppressWarnings("deprecation")
public class ActivityIndex extends TANGActivity implements
		NestRadioGroup.OnCheckedChangeListener, FaceCartNumber.OnCartNumberListener,
		FaceVersion.OnVersionListener {
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private NestRadioGroup radioGroup;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, TANGFragment> map = new HashMap<Integer, TANGFragment>();
	/**
	 * Index of the last tab switched to; both branches of addTransition set it to the new index.
	 */
	private int allIndex = 0;
	private View new_msg;
	/**
	 * The fragment currently in R.id.content, used as the outgoing side of the next animated
	 * transition.
	 */
	private TANGFragment nowFragment = null;
	private UserInfo info;

	/**
	 * Because the flag is static, all instances share the first-back-press state until the timer
	 * clears it.
	 */
	private static Boolean isExit = false;
	private FaceCartNumber faceCartNumber;
	private TextView cart_count;
	private User user;
	private LinearLayout cart_count_parent;
	private FaceVersion version;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_index;
	}

	@Override
	protected View layoutView() {
		return null;
	}

	@Override
	protected void focusChange() {
		// The listener and page name are set and Reg is called before requestDo, the same order
		// init uses for faceCartNumber.
		version = new FaceVersion(this);
		version.setOnVersionListener(this);
		version.setPageName("Index");
		version.Reg();
		version.requestDo();
		init();
	}

	private void init() {
		cart_count = (TextView) findViewById(R.id.cart_count);
		cart_count_parent = (LinearLayout) cart_count.getParent();
		new_msg = findViewById(R.id.new_msg);
		// Copying the stored user's name and key into the static UserInfo fields lets later code,
		// such as the key check before the cart request, see a logged-in user. With no stored
		// user, those fields keep whatever they held.
		user = Util.getDao().getUserinfo();
		if (user != null) {
			UserInfo.username = user.username;
			UserInfo.key = user.key;
		}
		fragmentManager = getFragmentManager();
		radioGroup = (NestRadioGroup) findViewById(R.id.rg_tab);
		radioGroup.setOnCheckedChangeListener(this);
		// 默认选中第一个
		showTab(0);
		// 注册事件状态改变监听
		RegFragmentChange();
		// The cart count is requested only when a key exists. Otherwise the badge stays as the
		// layout defines it until a Login.success broadcast triggers a request.
		faceCartNumber = new FaceCartNumber(this);
		faceCartNumber.setPageName(this.getLocalClassName());
		faceCartNumber.setOnCartNumberListener(this);
		faceCartNumber.Reg();
		if (!StringUtil.isEmpty(UserInfo.key)) {
			faceCartNumber.requestDo();
		}
	}

	private void showTab(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		TANGFragment fragment = FragmentFactory.getInstanceByIndex(index, map);

		// The fragment is added rather than replaced, because this runs from init before any tab
		// is shown. nowFragment is set so the first tab click has a fragment to animate away from.
		transaction.add(R.id.content, fragment);
		transaction.commit();
		nowFragment = fragment;
	}

	/**
	 * Builds a FragmentTransactionExtended from nowFragment to the fragment for index inside
	 * R.id.content and commits it. It then records index and the new fragment, so the next switch
	 * starts from that fragment.
	 */
	public void addTransition(int index) {
		if (index > allIndex) {
			fragmentTransaction = fragmentManager.beginTransaction();

			TANGFragment newFragment = FragmentFactory.getInstanceByIndex(
					index, map);
			FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(
					this, fragmentTransaction, nowFragment, newFragment,
					R.id.content);
			fragmentTransactionExtended.addTransition(3);
			fragmentTransactionExtended.commit();
			allIndex = index;
			nowFragment = newFragment;
		} else {
			fragmentTransaction = fragmentManager.beginTransaction();
			TANGFragment newFragment = FragmentFactory.getInstanceByIndex(
					index, map);
			FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(
					this, fragmentTransaction, nowFragment, newFragment,
					R.id.content);
			fragmentTransactionExtended.addTransition(3);
			fragmentTransactionExtended.commit();
			allIndex = index;
			nowFragment = newFragment;
		}

	}

	private void RegFragmentChange() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Login.success");
		filter.addAction("Logout.success");
		filter.addAction("Delete.success");
		filter.addAction("AddToCart.Response");
		filter.addAction("pay.success");
		filter.addAction("version.is.update");
		// Only these six actions reach receiver, which is registered once per init call.
		registerReceiver(receiver, filter);
	}

	private void OnEnable(boolean isEnable) {// 是否允许点击
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			RadioButton button = (RadioButton) radioGroup.getChildAt(i);
			if (isEnable) {
				button.setClickable(true);
				button.setEnabled(true);
			} else {
				button.setClickable(false);
				button.setEnabled(false);
			}
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Every registered action passes the outer check. Login, delete, add-to-cart and
			// payment each request a fresh count, logout hides the badge by passing zero, and a
			// version update hides the new-version marker.
			if (!action.equals("RegFragmentChange.Enable")
					&& !action.equals("RegFragmentChange.UnEnable")) {
				if (action.equals("Login.success")) {
					faceCartNumber.requestDo();
				} else if (action.equals("Logout.success")) {
					setCartNumber(0);
				} else if (action.equals("Delete.success")) {
					faceCartNumber.requestDo();
				} else if (action.equals("AddToCart.Response")) {
					faceCartNumber.requestDo();
				} else if (action.equals("pay.success")) {
					faceCartNumber.requestDo();
				} else if (action.equals("version.is.update")) {
					new_msg.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	// 双击退出函数
	private void exitBy2Click() {
		// The first press sets the flag and shows the prompt. A second press while the flag is
		// still set finishes the activity and kills the process.
		if (isExit == false) {
			isExit = true; // 准备退出
			AlertPrompt.promptShow(ActivityIndex.this, "再按一次退出程序");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后恢复，需重新按两次才退出
		} else {
			this.finish();
			// killProcess ends the whole app process, not just this screen, straight after finish.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public void onCheckedChanged(NestRadioGroup group, int checkedId) {
		// The checked button's tag must hold an integer string; for example, tag "2" switches to
		// tab index 2. A non-numeric tag throws NumberFormatException.
		RadioButton ra = (RadioButton) group.findViewById(checkedId);
		addTransition(Integer.parseInt(ra.getTag().toString()));
	}

	@Override
	public void onCartNumberComplet(CartNumberResponse data) {
		// A null response or null datas hides the badge. A non-200 code only shows the server
		// message and leaves the badge as it was.
		if (data == null) {
			setCartNumber(0);
		} else if (data.code != 200) {
			AlertPrompt.promptShow(this, data.message);
		} else {
			ModelAlone alone = data.datas;
			if (alone == null) {
				setCartNumber(0);
			} else {
				setCartNumber(alone.number);
			}
		}
	}

	@Override
	public void onCartNumberError(TxException error) {
		// Any request error hides the badge.
		setCartNumber(0);
	}

	private void setCartNumber(int shoppingnumber) {
		// A count of zero or below hides the badge's parent with INVISIBLE, which keeps its space
		// in the layout.
		if (shoppingnumber > 0) {
			// For counts 1 to 9 the text gets 5dp side margins and 1dp top and bottom margins. For
			// 10 and up, whatever layout params cart_count already has are kept.
			if (shoppingnumber < 10) {// 1-9个，设置边距
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = ViewHelper.dip2px(this, 5);
				layoutParams.rightMargin = ViewHelper.dip2px(this, 5);
				layoutParams.topMargin = ViewHelper.dip2px(this, 1);
				layoutParams.bottomMargin = ViewHelper.dip2px(this, 1);
				cart_count.setLayoutParams(layoutParams);
			}
			// Counts above 99 show as "99"; for example, 150 displays "99" while 42 displays "42".
			cart_count.setText(shoppingnumber > 99 ? "99" : shoppingnumber + "");
			cart_count_parent.setVisibility(View.VISIBLE);
		} else {
			cart_count_parent.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onVersionComplet(VersionResponse data) {
		// Null responses, non-200 codes and null datas are all ignored, so the marker keeps its
		// current visibility.
		if (data == null) {
		} else if (data.code != 200) {
		} else {
			ModelAlone alone = data.datas;
			if (alone == null) {
			} else {
				String version = alone.version;
				String apkVersion = Util.getApplicationHelper()
						.getVersionName();
				boolean isUpdate = false;
				// The comparison runs only when the server version and the installed version name
				// are both non-empty. The marker is shown only when Utils.isAppNewVersion returns
				// true, and it is never hidden here.
				if (!StringUtil.isEmpty(version)
						&& !StringUtil.isEmpty(apkVersion)) {
					isUpdate = Utils.isAppNewVersion(apkVersion, version);
				}
				if (isUpdate) {
					new_msg.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onVersionError(TxException error) {
	}
}
