package tang.huayizu;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.IntentFilter;

import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tang.basic.common.ActivityUtil;
import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.http.TxException;
import tang.huayizu.host.ShopServer;
import tang.huayizu.net.LoginResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.RegisterResponse;
import tang.huayizu.net.ResetPwdResponse;
import tang.huayizu.net.Settings;

/** The app's own login request against the stand-in server: refused, then accepted after register. */
@RunWith(RobolectricTestRunner.class)
public class ShopLoginTest {

	private Object got;

	private <T> T call(Class<T> clazz, String tag, Runnable request) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		ActivityUtil util = new ActivityUtil(app);
		IntentFilter filter = new IntentFilter(util.getCompletAction(clazz) + "_" + tag);
		filter.addAction(util.getErrorAction(clazz) + "_" + tag);
		GenericRemoteBroadcastReceiver<T> receiver = new GenericRemoteBroadcastReceiver<T>() {
			public void onComplet(T data) { got = data; }
			public void onError(TxException error) { got = error; }
		};
		app.registerReceiver(receiver, filter);
		got = null;
		request.run();
		for (int i = 0; i < 200 && got == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		app.unregisterReceiver(receiver);
		return clazz.cast(got);
	}

	private RequestParams params(String... kv) {
		RequestParams p = new RequestParams();
		for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
		return p;
	}

	@Test
	public void loginRefusedThenAcceptedAfterRegister() throws Exception {
		ShopServer server = ShopServer.start();
		Settings.NetUrl = server.baseUrl();
		Application app = RuntimeEnvironment.getApplication();
		try {
			LoginResponse refused = call(LoginResponse.class, "Login", () -> NetCenterServer.GetLoginRequest(app,
					params("act", "login", "username", "13900002222", "password", "secret1"), "Login"));
			assertNotEquals(1, refused.datas == null ? 0 : refused.datas.status);

			call(ResetPwdResponse.class, "VerificationCode", () -> NetCenterServer.GetVerificationCodeRequest(app,
					params("act", "api", "op", "mobile_send", "mobile", "13900002222"), "VerificationCode"));
			String code = server.smsCode("13900002222");
			RegisterResponse registered = call(RegisterResponse.class, "Register", () -> NetCenterServer.GetRegisterRequest(app,
					params("act", "login", "op", "register", "username", "13900002222", "code", code, "password", "secret1"), "Register"));
			assertEquals(1, registered.datas.status);

			LoginResponse accepted = call(LoginResponse.class, "Login", () -> NetCenterServer.GetLoginRequest(app,
					params("act", "login", "username", "13900002222", "password", "secret1"), "Login"));
			assertEquals(1, accepted.datas.status);
			assertFalse(accepted.datas.key.isEmpty());
		} finally {
			server.stop();
		}
	}
}
