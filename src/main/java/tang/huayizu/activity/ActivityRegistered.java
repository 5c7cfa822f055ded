/*
 * Registers a new account with a mobile number, SMS code and password. focusChange registers three
 * receivers and wires up the clicks. The code button validates the number and requests an SMS;
 * receiver3 starts the button's countdown when the reply status is 1. The buy button validates
 * every field and the agreement checkbox before sending the register request. On success, receiver
 * stores the username and key, broadcasts "Login.success" and finishes, while receiver2 ticks the
 * agreement box when "falshengm.cao.wocao" arrives.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.InputFormat;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.basic.model.User;
import tang.basic.util.SmsCountTimer;
import tang.basic.view.ClearEditText;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.RegisterResponse;
import tang.huayizu.net.ResetPwdResponse;
import tang.huayizu.widget.AlertPrompt;

import www.huayizu.R;

public class ActivityRegistered extends ActivityGridBase {
	@Override
	protected int layoutID() {
		return R.layout.activity_registered;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		setBarTitle("注册");
		setGoneSearch();
	}

	@Override
	protected void focusChange() {
		super.focusChange();
		Reg();
		shengming().setText(
				Html.fromHtml("<u>同意《画易租》法律声明</u>"));
		shengming().setOnClickListener(this);
		buy().setOnClickListener(this);
		verification_code().setOnClickListener(this); // 点击获取验证码
	}

	@Override
	public void onClick(View v) {
		// Unlike the invoice screen, the base class handles the click first. Checks run in order,
		// and the first failure shows its prompt and stops. For example, a valid number, code and
		// matching passwords with the box unticked gives the agreement prompt.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buy:
			if (StringUtil.isEmpty(mobile().getText().toString())) {
				AlertPrompt.promptShow(this, "请填写手机号");
				return;
			}
			if (!InputFormat.isMobileNO(mobile().getText().toString())) {
				AlertPrompt.promptShow(this, "手机格式不正确");
				return;
			}
			if (StringUtil.isEmpty(code().getText().toString())) {
				AlertPrompt.promptShow(this, "请输入短信验证码");
				return;
			}
			if (StringUtil.isEmpty(password().getText().toString())) {
				AlertPrompt.promptShow(this, "请输入密码");
				return;
			}
			if (StringUtil.isEmpty(password_again().getText().toString())) {
				AlertPrompt.promptShow(this, "请再次输入密码");
				return;
			}
			if (!password().getText().toString()
					.equals(password_again().getText().toString())) {
				AlertPrompt.promptShow(this, "两次密码不一致");
				return;
			}
			if (radio_now().isChecked()) {
				RequestParams re = Util.getRequestParams(RequestParams.class);
				re.put("act", "login");
				re.put("op", "register");
				re.put("username", mobile().getText().toString());
				re.put("code", code().getText().toString());
				re.put("password", password().getText().toString());
				NetCenterServer.GetRegisterRequest(this, re, "Register");
				Util.beginWaiting();
			} else {
				AlertPrompt.promptShow(this, "请同意法律声明");
			}
			break;
		// 点击获取验证码
		case R.id.verification_code:
			if (StringUtil.isEmpty(mobile().getText().toString())) {
				AlertPrompt.promptShow(this, "请输入手机号");
				return;
			}
			if (!InputFormat.isMobileNO(mobile().getText().toString())) {
				AlertPrompt.promptShow(this, "请输入正确的手机号");
				return;
			}
			RequestParams re = Util.getRequestParams(RequestParams.class);
			re.put("act", "api");
			re.put("op", "mobile_send");
			re.put("mobile", mobile().getText().toString());
			re.put("token", "YOUR_SMS_TOKEN");
			// The tag "VerificationCode" pairs with receiver3's filter, which is built from
			// ResetPwdResponse actions because the reply is parsed as that type.
			NetCenterServer.GetVerificationCodeRequest(this, re, "VerificationCode");
			Util.beginWaiting();
			break;
		case R.id.shengming:
			doActivity(ActivityClause.class);
			break;
		}

	}
	
	
	//--------------------验证码发送成功---------------------------------
	private void startSmsTime() { // 验证发送，开启验证按钮倒数计数
		// A new timer is started for each successful send.
		SmsCountTimer timer = new SmsCountTimer(verification_code());
		timer.start();
	}

	@Override
	protected void onWindowScrollToClose() {

	}

	private ClearEditText mobile() {
		return (ClearEditText) findViewById(R.id.mobile);
	}

	private ClearEditText password() {
		return (ClearEditText) findViewById(R.id.password);
	}

	private RelativeLayout buy() {
		return (RelativeLayout) findViewById(R.id.buy);
	}

	private ClearEditText password_again() {
		return (ClearEditText) findViewById(R.id.password_again);
	}

	private ClearEditText code() {
		return (ClearEditText) findViewById(R.id.code);
	}

	private Button verification_code() { // 验证码
		return (Button) findViewById(R.id.verification_code);
	}

	private TextView shengming() {
		return (TextView) findViewById(R.id.shengming);
	}

	private CheckBox radio_now() {
		return (CheckBox) findViewById(R.id.radio_now);
	}

	/**
	 * Each action is the response class's complete or error action plus the request tag used in
	 * onClick.
	 */
	private void Reg() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Util.getCompletAction(RegisterResponse.class)
				+ "_Register");
		filter.addAction(Util.getErrorAction(RegisterResponse.class)
				+ "_Register");
		registerReceiver(receiver, filter);

		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("falshengm.cao.wocao");
		registerReceiver(receiver2, filter2);

		IntentFilter filter3 = new IntentFilter();
		filter3.addAction(Util.getCompletAction(ResetPwdResponse.class) + "_VerificationCode");
		filter3.addAction(Util.getErrorAction(ResetPwdResponse.class) + "_VerificationCode");
		registerReceiver(receiver3, filter3);
		
	}

	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<RegisterResponse>() {
		@Override
		public void onComplet(RegisterResponse data) {
			// Waiting is released first so that every path below clears it.
			ActivityRegistered.this.Util.releaseWaiting();
			if (data != null) {
				if (data.code != 200) {
					// Non-200 replies go to the shared failure handler rather than to a fixed
					// prompt.
					ActivityRegistered.this.Util.handlerFailResponse(data);
					return;
				}
				User user = data.datas;
				if (user == null) {
					AlertPrompt.promptShow(ActivityRegistered.this, "注册失败");
					return;
				}
				// Status 1 means registered; any other status shows the server's own message.
				if (user.status != 1) {
					AlertPrompt.promptShow(ActivityRegistered.this, user.msg);
				} else {
					// UserInfo.key is the value later requests send as key, as the invoice screen
					// does. It is set before the user is saved and the login broadcast is sent.
					UserInfo.username = user.username;
					UserInfo.key = user.key;
					user.Save(ActivityRegistered.this.Util.getDao());
					AlertPrompt.promptShow(ActivityRegistered.this, "注册成功");
					Intent intent = new Intent();
					intent.setAction("Login.success");
					sendBroadcast(intent);
					finish();
					return;
				}
			}

		}

		public void onError(TxException error) {
			ActivityRegistered.this.Util.releaseWaiting();
			ActivityRegistered.this.Util.handlerTxException(error);
		}
	};

	private BroadcastReceiver receiver2 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("falshengm.cao.wocao")) {
				radio_now().setChecked(true);
			}
		}
	};

	// 发送验证码
	private BroadcastReceiver receiver3 = new GenericRemoteBroadcastReceiver<ResetPwdResponse>() {

		// Status 1 shows the sent prompt and starts the countdown, status 2 shows a failure, and
		// any other status shows nothing.
		public void onComplet(ResetPwdResponse data) {
			Util.releaseWaiting();
			if (data != null) {
				if (data.code != 200) {
					AlertPrompt.promptShow(ActivityRegistered.this,	"短信验证码发送失败");
					return;
				}
				//成功
				if(data.datas.status==1){
					AlertPrompt.promptShow(ActivityRegistered.this,	"短信验证码已发送");
					startSmsTime();
				}
				//失败
				if(data.datas.status==2){
					AlertPrompt.promptShow(ActivityRegistered.this,	"短信验证码发送失败");
					return;
				}	
			}else{
				AlertPrompt.promptShow(ActivityRegistered.this,	"短信验证码发送失败");
			}
		}

		// Transport errors give the same prompt as a failed send and do not start the countdown.
		public void onError(TxException error) {
			Util.releaseWaiting();
			AlertPrompt.promptShow(ActivityRegistered.this, "短信验证码发送失败");
		}
	};
	
	
	
}
