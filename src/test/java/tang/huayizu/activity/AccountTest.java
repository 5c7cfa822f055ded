package tang.huayizu.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.apk.update.DownloadService;

import tang.basic.common.ActivityUtil;
import tang.basic.model.ClearEditTextBean;
import tang.huayizu.host.ShopServer;
import tang.huayizu.model.Resources;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.Settings;
import www.huayizu.R;

/** Account jobs through their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = ShopServer.start();
		Settings.NetUrl = server.baseUrl();
		Settings.InterFaceUrl = server.baseUrl();
		UserInfo.key = "";
		UserInfo.username = "";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.getAsBoolean());
	}

	private <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c))
				.setup().windowFocusChanged(true).get();
	}

	private void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private void register(String mobile, String password) throws InterruptedException {
		ActivityRegistered a = open(ActivityRegistered.class, new Intent());
		type(a, R.id.mobile, mobile);
		a.findViewById(R.id.verification_code).performClick();
		waitFor(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.code, server.smsCode(mobile));
		type(a, R.id.password, password);
		type(a, R.id.password_again, password);
		a.findViewById(R.id.shengming).performClick();
		ActivityClause clause = open(ActivityClause.class, shadowOf(a).getNextStartedActivity());
		clause.findViewById(R.id.buy).performClick();
		ShadowLooper.idleMainLooper();
		a.findViewById(R.id.buy).performClick();
		waitFor(a::isFinishing);
	}

	private ActivityLogin login(String mobile, String password) {
		ActivityLogin a = open(ActivityLogin.class, new Intent());
		type(a, R.id.mobile, mobile);
		type(a, R.id.password, password);
		a.findViewById(R.id.buy).performClick();
		return a;
	}

	@Test
	public void registerWithTheIssuedCodeThenLogIn() throws Exception {
		register("13900001111", "secret1");
		assertFalse(UserInfo.key.isEmpty());
		UserInfo.key = "";
		ActivityLogin a = login("13900001111", "secret1");
		waitFor(a::isFinishing);
		assertEquals("13900001111", UserInfo.username);
		assertEquals(UserInfo.key, new ActivityUtil(a).getDao().getUserinfo().key);
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		register("13900001112", "secret1");
		UserInfo.key = "";
		ActivityLogin a = login("13900001112", "wrong");
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertEquals("", UserInfo.key);
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() throws Exception {
		register("13900001113", "secret1");
		ActivityResetPassword a = open(ActivityResetPassword.class, new Intent().putExtra("BarTitle", "忘记密码"));
		type(a, R.id.mobile, "13900001113");
		a.findViewById(R.id.verification_code).performClick();
		waitFor(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.code, server.smsCode("13900001113"));
		type(a, R.id.password, "secret2");
		type(a, R.id.password_again, "secret2");
		a.findViewById(R.id.buy).performClick();
		waitFor(a::isFinishing);
		UserInfo.key = "";
		waitFor(login("13900001113", "secret2")::isFinishing);
		assertFalse(UserInfo.key.isEmpty());
	}

	@Test
	public void registerRefusesMismatchedPasswords() {
		ActivityRegistered a = open(ActivityRegistered.class, new Intent());
		type(a, R.id.mobile, "13900001114");
		type(a, R.id.code, "123456");
		type(a, R.id.password, "secret1");
		type(a, R.id.password_again, "secret2");
		((CheckBox) a.findViewById(R.id.radio_now)).setChecked(true);
		a.findViewById(R.id.buy).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void updateDownloadFetchesTheFile() throws Exception {
		ActivitySetting a = open(ActivitySetting.class, new Intent());
		TextView version = a.findViewById(R.id.version);
		waitFor(() -> version.getText().toString().startsWith("有新版本v2.0"));
		a.findViewById(R.id.update_version).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_alert_yes).performClick();
		Intent it = shadowOf(a).getNextStartedService();
		DownloadService service = Robolectric.buildService(DownloadService.class, it).create().get();
		service.onStartCommand(it, 0, 1);
		File apk = new File(service.getExternalFilesDir(null), it.getStringExtra("ApkName"));
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty()
				&& (shadowOf(nm).getNotification(DownloadService.NOTIFY_ID).flags & Notification.FLAG_ONGOING_EVENT) == 0);
		byte[] served = new URL(server.hostUrl() + "download/app-2.0.apk").openStream().readAllBytes();
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
	}
}
