/*
 * Login screen that checks the phone number and password locally, posts a login request and waits
 * for the result through broadcasts. focusChange wires the buttons and calls Reg, which registers
 * two receivers. One handles the request's complete and error actions; the other closes the screen
 * on Login.success. On a valid reply, the key and username go into the static UserInfo fields and
 * the DAO before Login.success is broadcast. Both this screen's second receiver and ActivityIndex
 * act on that broadcast.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.InputFormat;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.basic.model.User;
import tang.basic.view.ClearEditText;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.LoginResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.widget.AlertPrompt;

import www.huayizu.R;

@SuppressWarnings("static-access")
public class ActivityLogin extends ActivityGridBase {

	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<LoginResponse>() {
		@Override
		public void onComplet(LoginResponse data) {
			// Released first on every reply, balancing the beginWaiting call that onClick makes
			// after sending the request.
			ActivityLogin.this.Util.releaseWaiting();
			// A null response only releases the waiting state and shows no prompt.
			if (data != null) {
				if (data.code != 200) {
					ActivityLogin.this.Util.handlerFailResponse(data);
				} else {
					User user = data.datas;
					if (user == null) {
						AlertPrompt.promptShow(ActivityLogin.this, "登录失败");
					} else if (user.status != 1) {
						AlertPrompt.promptShow(ActivityLogin.this, user.msg);
					} else if (StringUtil.isEmpty(user.key)
							|| StringUtil.isEmpty(user.username)) {
						AlertPrompt.promptShow(ActivityLogin.this, user.error);
					} else {
						// UserInfo is filled before the broadcast, so receivers of Login.success,
						// such as ActivityIndex requesting the cart count, find the key already
						// set.
						UserInfo.key = user.key;
						UserInfo.username = user.username;
						user.Save(ActivityLogin.this.Util.getDao());
						AlertPrompt.promptShow(ActivityLogin.this, "登录成功");
						Intent intent = new Intent();
						intent.setAction("Login.success");
						ActivityLogin.this.sendBroadcast(intent);
					}
				}
			}
		}

		@Override
		public void onError(TxException error) {
			ActivityLogin.this.Util.releaseWaiting();
			ActivityLogin.this.Util.handlerTxException(error);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		setBarTitle("用户登录");
		setGoneSearch();
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_login;
	}

	@Override
	protected void focusChange() {
		super.focusChange();
		// The receivers are registered here, after super.focusChange and before the button
		// listeners are set, so they are in place before the login button can send a request.
		Reg();
		forget_password().setOnClickListener(this);
		register().setOnClickListener(this);
		buy().setOnClickListener(this);
		forget_password().setText(Html.fromHtml("<u>忘记密码</u>"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.buy:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden whenever the login button is pressed, even if validation then
			// fails.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Validation stops at the first problem: an empty phone number, then the phone format
			// per InputFormat.isMobileNO, then an empty password.
			if (StringUtil.isEmpty(mobile().getText().toString())) {
				AlertPrompt.promptShow(this, "请填写手机号");
			} else if (!InputFormat.isMobileNO(mobile().getText().toString())) {
				AlertPrompt.promptShow(this, "手机格式不正确");
			} else if (StringUtil.isEmpty(password().getText().toString())) {
				AlertPrompt.promptShow(this, "请输入登录密码");
			} else {
				RequestParams params = Util.getRequestParams(RequestParams.class);
				params.put("act", "login");
				params.put("username", mobile().getText().toString());
				params.put("password", password().getText().toString());
				NetCenterServer.GetLoginRequest(this, params, "Login");
				Util.beginWaiting();
			}
			break;
		case R.id.forget_password:
			bundle.putString("BarTitle", "忘记密码");
			doActivity(ActivityResetPassword.class, bundle);
			break;
		case R.id.register:
			doActivity(ActivityRegistered.class);
			break;
		}

	}

	private void Reg() {
		IntentFilter filter = new IntentFilter();
		// Both action names are LoginResponse's complete and error actions with "_Login" appended.
		// That suffix matches the name onClick passes to NetCenterServer.GetLoginRequest.
		filter.addAction(Util.getCompletAction(LoginResponse.class) + "_Login");
		filter.addAction(Util.getErrorAction(LoginResponse.class) + "_Login");
		registerReceiver(receiver, filter);
		/** 注册退出广播事件 */
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("Camera.isFinish");
		filter1.addAction("Login.success");
		registerReceiver(receiver2, filter1);
	}

	private ClearEditText mobile() {
		// Each accessor looks the view up again on every call instead of caching it.
		return (ClearEditText) findViewById(R.id.mobile);
	}

	private ClearEditText password() {
		return (ClearEditText) findViewById(R.id.password);
	}

	private RelativeLayout buy() {
		return (RelativeLayout) findViewById(R.id.buy);
	}

	private TextView forget_password() {
		return (TextView) findViewById(R.id.forget_password);
	}

	private RelativeLayout register() {
		return (RelativeLayout) findViewById(R.id.register);
	}

	@Override
	protected void onWindowScrollToClose() {

	}

	private BroadcastReceiver receiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Camera.isFinish is also registered but ignored here. Only Login.success closes the
			// screen, so a successful login finishes this activity.
			if (action.equals("Login.success")) {
				finish();
			}
		}
	};
}
