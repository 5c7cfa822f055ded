/*
 * Resets a password through SMS verification. Tapping the code button posts "mobile_send" for the
 * entered number. The confirm control later posts "edit_user_pwd" with the code, mobile number and
 * new password. Both requests use the same NetCenterServer call and differ only in their tag. The
 * tag picks the broadcast action, and so picks which of the two receivers handles the reply. Each
 * receiver releases the waiting indicator that onClick began.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.InputFormat;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.basic.util.SmsCountTimer;
import tang.basic.view.ClearEditText;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.ResetPwdResponse;
import tang.huayizu.widget.AlertPrompt;

import www.huayizu.R;

public class ActivityResetPassword extends ActivityGridBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QueryPower();
        setVisibleBack();
        // A non-empty "BarTitle" extra replaces the default title, so callers can show this screen
        // under another heading.
        setBarTitle(StringUtil.isEmpty(getIntent().getStringExtra("BarTitle")) ? "重置密码" : getIntent().getStringExtra("BarTitle"));
        setGoneSearch();
    }

    @Override
    protected int layoutID() {
        return R.layout.activity_reset_password;
    }


    @Override
    protected void focusChange() {
        super.focusChange();
        // The receivers are registered before the click listeners are attached, so no reply can
        // arrive before a receiver exists.
        Reg();
        verification_code().setOnClickListener(this);

        buy().setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.verification_code:
                // The number is first checked for being empty and then checked with
                // InputFormat.isMobileNO. A malformed number therefore gets the more specific
                // message.
                if (StringUtil.isEmpty(mobile().getText().toString())) {
                    AlertPrompt.promptShow(ActivityResetPassword.this, "请输入手机号");
                    return;
                } else if (!InputFormat.isMobileNO(mobile().getText().toString())) {
                    AlertPrompt.promptShow(ActivityResetPassword.this, "请输入正确的手机号");
                    return;
                }
                RequestParams params2 = Util.getRequestParams(RequestParams.class);
                params2.put("act", "api");
                params2.put("op", "mobile_send");
                params2.put("mobile", mobile().getText().toString());
                params2.put("token", "YOUR_SMS_TOKEN");
                // The tag "VerificationCode" routes the reply to receiver.
                NetCenterServer.GetVerificationCodeRequest(ActivityResetPassword.this, params2, "VerificationCode");
                Util.beginWaiting();
                break;

            case R.id.buy:
                // The checks run in field order and stop at the first failure: mobile present and
                // well formed, code present, both passwords present, then the two passwords equal.
                // No length or strength rule is applied here.
                if (StringUtil.isEmpty(mobile().getText().toString())) {
                    AlertPrompt.promptShow(ActivityResetPassword.this, "请输入手机号");
                    return;
                } else if (!InputFormat.isMobileNO(mobile().getText().toString())) {
                    AlertPrompt.promptShow(ActivityResetPassword.this, "请输入正确的手机号");
                    return;
                } else if (StringUtil.isEmpty(code().getText().toString())) {
                    AlertPrompt.promptShow(ActivityResetPassword.this, "请输入短信验证码");
                    return;
                } else if (StringUtil.isEmpty(password().getText().toString())) {
                    AlertPrompt.promptShow(ActivityResetPassword.this, "请输入密码");
                    return;
                } else if (StringUtil.isEmpty(password_again().getText().toString())) {
                    AlertPrompt.promptShow(ActivityResetPassword.this, "请再次输入密码");
                    return;
                } else if (!password().getText().toString().equals(password_again().getText().toString())) {
                    AlertPrompt.promptShow(ActivityResetPassword.this, "两次密码输入不正确");
                    return;
                }
                RequestParams params = Util.getRequestParams(RequestParams.class);
                params.put("act", "api");
                params.put("op", "edit_user_pwd");
                // The user key is added only when one is set; otherwise the request is sent
                // without it.
                if (!StringUtil.isEmpty(UserInfo.key)) {
                    params.put("key", UserInfo.key);
                }
                params.put("code", code().getText().toString());
                params.put("mobile", mobile().getText().toString());
                params.put("pwd", password().getText().toString());
                // This uses the same request method as the code request, but the tag
                // "ResetPassword" routes the reply to receiver2.
                NetCenterServer.GetVerificationCodeRequest(ActivityResetPassword.this, params, "ResetPassword");
                Util.beginWaiting();
                break;

        }

    }

    /**
     * Each successful code send passes the code button to a new SmsCountTimer and starts it.
     */
    private void startSmsTime() {
        SmsCountTimer timer = new SmsCountTimer(verification_code());
        timer.start();
    }

    /**
     * Handles the reply to the code request. A null reply, a code other than 200, or status 2
     * shows a failure prompt. Status 1 confirms the send and starts the countdown. Any other
     * status with code 200 only clears the waiting indicator.
     */
    private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<ResetPwdResponse>() {

        @Override
        public void onComplet(ResetPwdResponse data) {
            Util.releaseWaiting();
            if (data != null) {
                // code is checked before datas, so datas.status is read only on a 200 reply: 1
                // means sent and 2 means refused.
                if (data.code != 200) {
                    AlertPrompt.promptShow(ActivityResetPassword.this, "短信验证码发送失败");
                    return;
                } else {
                    if (data.datas.status == 1) {
                        AlertPrompt.promptShow(ActivityResetPassword.this, "短信验证码已发送");
                        startSmsTime();
                    } else if (data.datas.status == 2) {
                        AlertPrompt.promptShow(ActivityResetPassword.this, "短信验证码发送失败");
                        return;
                    }
                }
            } else {
                AlertPrompt.promptShow(ActivityResetPassword.this, "短信验证码发送失败");
            }
        }


        @Override
        public void onError(TxException error) {
            Util.releaseWaiting();
            AlertPrompt.promptShow(ActivityResetPassword.this, "短信验证码发送失败");
        }
    };
    /**
     * Handles the reply to the reset request. Status 1 shows success and closes the screen. Status
     * 2 shows the server's msg text, so the user sees its reason. Null replies, non-200 codes and
     * errors show a generic failure and keep the form open for another try.
     */
    private BroadcastReceiver receiver2 = new GenericRemoteBroadcastReceiver<ResetPwdResponse>() {

        @Override
        public void onComplet(ResetPwdResponse data) {
            Util.releaseWaiting();
            if (data != null) {
                if (data.code != 200) {
                    AlertPrompt.promptShow(ActivityResetPassword.this, "密码修改失败");
                    return;
                } else {
                    if (data.datas.status == 1) {
                        AlertPrompt.promptShow(ActivityResetPassword.this, "密码修改成功");
                        ActivityResetPassword.this.finish();
                    } else if (data.datas.status == 2) {
                        AlertPrompt.promptShow(ActivityResetPassword.this, data.datas.msg);
                        return;
                    }
                }
            } else {
                AlertPrompt.promptShow(ActivityResetPassword.this, "密码修改失败");
            }
        }


        @Override
        public void onError(TxException error) {
            Util.releaseWaiting();
            AlertPrompt.promptShow(ActivityResetPassword.this, "密码修改失败");
        }
    };

    /**
     * Each filter takes both the complete and the error action for ResetPwdResponse with its own
     * tag suffix. This lets one response type feed two separate handlers.
     */
    private void Reg() {
        IntentFilter filter1 = new IntentFilter();
        // The suffix must match the tag passed in onClick, or this receiver never fires.
        filter1.addAction(Util.getCompletAction(ResetPwdResponse.class) + "_" + "VerificationCode");
        filter1.addAction(Util.getErrorAction(ResetPwdResponse.class) + "_" + "VerificationCode");
        registerReceiver(receiver, filter1);

        IntentFilter filter2 = new IntentFilter();
        // The suffix must match the tag passed in onClick.
        filter2.addAction(Util.getCompletAction(ResetPwdResponse.class) + "_" + "ResetPassword");
        filter2.addAction(Util.getErrorAction(ResetPwdResponse.class) + "_" + "ResetPassword");
        registerReceiver(receiver2, filter2);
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

    private Button verification_code() {
        return (Button) findViewById(R.id.verification_code);
    }

    @Override
    protected void onWindowScrollToClose() {

    }
}
