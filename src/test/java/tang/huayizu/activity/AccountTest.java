/*
 * Robolectric tests that drive the account screens (register, login, stored-login restore,
 * password reset, profile data and edits, the update download, logout and an expired key) against
 * the ShopServer started by AppTestSupport. Screens are opened from the intents the previous
 * screen started, text is set directly on fields, and results are awaited by polling toasts,
 * finishing state, the User row in the database, UserInfo's static fields and server queries.
 */
package tang.huayizu.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.apk.update.DownloadService;

import tang.basic.common.StringUtil;
import tang.basic.model.User;
import tang.basic.sql.MSQLiteOpenHelper;
import tang.huayizu.AppTestSupport;
import tang.huayizu.model.UserInfo;
import tang.time.datepicker.ActivityChooseDate;
import www.huayizu.R;

/** Account jobs through their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	/**
	 * Retargets the intent to the class, then creates, shows and focuses the activity.
	 */
	private <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c))
				.setup().windowFocusChanged(true).get();
	}

	/**
	 * Asserts the next started activity is of class c and opens it with that intent, extras
	 * included.
	 */
	private <T extends Activity> T next(Activity from, Class<T> c) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return open(c, intent);
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the latest toast shows exactly this text.
	 */
	private void toast(String text) {
		AppTestSupport.idleUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The stored login, or null when no User row exists.
	 */
	private User stored() {
		return MSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getUserinfo();
	}

	/**
	 * Fills mobile and password and presses the button with id buy; the caller waits for the
	 * outcome.
	 */
	private ActivityLogin login(String mobile, String password) {
		ActivityLogin a = open(ActivityLogin.class, new Intent());
		type(a, R.id.mobile, mobile);
		type(a, R.id.password, password);
		a.findViewById(R.id.buy).performClick();
		return a;
	}

	/**
	 * The personal-centre page, taken as the last child added to the content container.
	 */
	private View tab4(ActivityIndex main) {
		ViewGroup content = main.findViewById(R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	private String tab4Text(ActivityIndex main, int id) {
		return ((TextView) tab4(main).findViewById(id)).getText().toString();
	}

	/**
	 * Opens the main screen and clicks the tab tagged "4".
	 */
	private ActivityIndex personalCentre() {
		ActivityIndex main = open(ActivityIndex.class, new Intent());
		main.findViewById(R.id.rg_tab).findViewWithTag("4").performClick();
		return main;
	}

	@Test
	public void registerWithTheIssuedCodeThenLogIn() {
		ActivityIndex main = personalCentre();
		AppTestSupport.idleUntil("logged out", () -> tab4Text(main, R.id.myname).equals("点击头像登录"));
		tab4(main).findViewById(R.id.circle).performClick();
		ActivityLogin login = next(main, ActivityLogin.class);
		login.findViewById(R.id.register).performClick();
		ActivityRegistered a = next(login, ActivityRegistered.class);
		type(a, R.id.mobile, "13900001111");
		// Asks the server for a code, then reads the code the server recorded for that mobile.
		a.findViewById(R.id.verification_code).performClick();
		toast("短信验证码已发送");
		type(a, R.id.code, app.server.smsCode("13900001111"));
		type(a, R.id.password, "secret1");
		type(a, R.id.password_again, "secret1");
		// The terms screen's button is expected to tick the terms box back on the register screen.
		a.findViewById(R.id.shengming).performClick();
		next(a, ActivityClause.class).findViewById(R.id.buy).performClick();
		AppTestSupport.idleUntil("terms ticked", ((CheckBox) a.findViewById(R.id.radio_now))::isChecked);
		a.findViewById(R.id.buy).performClick();
		// A successful registration must close both the register and the login screens.
		AppTestSupport.idleUntil("registered", () -> a.isFinishing() && login.isFinishing());
		AppTestSupport.idleUntil("member shown", () -> tab4Text(main, R.id.myname).equals("未设置昵称"));
		assertEquals("13900001111", stored().username);

		// Clears the in-memory key and the stored row so the screen login that follows starts from
		// nothing.
		UserInfo.key = "";
		MSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAll("User");
		AppTestSupport.idleUntil("logged in", login("13900001111", "secret1")::isFinishing);
		assertFalse(StringUtil.isEmpty(UserInfo.key));
		assertEquals(UserInfo.key, stored().key);
		// Neither password may appear in any log message.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("secret1")));
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() {
		// Registers on the server, then removes the stored row so only the screen's wrong login is
		// tested.
		app.login("13900001111");
		MSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAll("User");
		ActivityLogin a = login("13900001111", "wrong");
		toast("账号或密码错误");
		assertFalse(a.isFinishing());
		// A refused login must leave the screen open and store no key.
		assertTrue(StringUtil.isEmpty(UserInfo.key));
		assertNull(stored());
	}

	@Test
	public void aStoredLoginIsRestoredAtTheNextStart() {
		app.login("13900001111");
		MSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAll("User");
		AppTestSupport.idleUntil("logged in", login("13900001111", "secret1")::isFinishing);
		String key = UserInfo.key;
		// Clearing the statics mimics a new start. The key is checked right after setup, so it
		// must be restored from the database then.
		UserInfo.key = null;
		UserInfo.username = null;

		ActivityIndex main = personalCentre();
		assertEquals(key, UserInfo.key);
		AppTestSupport.idleUntil("member shown", () -> tab4Text(main, R.id.myname).equals("未设置昵称"));
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() {
		app.login("13900001111");
		ActivityLogin login = open(ActivityLogin.class, new Intent());
		login.findViewById(R.id.forget_password).performClick();
		ActivityResetPassword a = next(login, ActivityResetPassword.class);
		type(a, R.id.mobile, "13900001111");
		a.findViewById(R.id.verification_code).performClick();
		toast("短信验证码已发送");
		type(a, R.id.code, app.server.smsCode("13900001111"));
		type(a, R.id.password, "secret2");
		type(a, R.id.password_again, "secret2");
		a.findViewById(R.id.buy).performClick();
		AppTestSupport.idleUntil("password reset", a::isFinishing);
		// Clears the key so the login with the new password is the one that sets it.
		UserInfo.key = "";
		AppTestSupport.idleUntil("logged in", login("13900001111", "secret2")::isFinishing);
		assertFalse(StringUtil.isEmpty(UserInfo.key));
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("secret2")));
	}

	@Test
	public void thePersonalCentreShowsTheServersMemberData() {
		String key = app.login("13900001111");
		app.call("act", "api", "op", "edit_user_zone", "key", key, "member_truename", "小王");
		// A balance of 88.5 is expected as "88.50元", two decimals with the unit.
		app.server.setBalance("13900001111", 88.5);
		ActivityIndex main = personalCentre();
		AppTestSupport.idleUntil("member shown", () -> tab4Text(main, R.id.myname).equals("小王"));
		assertEquals("88.50元", tab4Text(main, R.id.look_all3));
	}

	@Test
	public void aProfileChangeReachesTheServer() {
		String key = app.login("13900001111");
		ActivityIndex main = personalCentre();
		AppTestSupport.idleUntil("member shown", () -> tab4Text(main, R.id.myname).equals("未设置昵称"));
		tab4(main).findViewById(R.id.circle).performClick();
		ActivityMaterial material = next(main, ActivityMaterial.class);
		material.findViewById(R.id.birthday).performClick();
		ActivityChooseDate date = next(material, ActivityChooseDate.class);
		((DatePicker) date.findViewById(R.id.date_picker)).updateDate(1990, 4, 20);
		date.findViewById(R.id.look).performClick();
		// Polls the server until the birthday is saved, then waits for the profile screen to show
		// it.
		AppTestSupport.idleUntil("birthday saved",
				() -> app.call("act", "api", "op", "get_user_zone", "key", key).contains("\"member_birthday\":\"1990-05-20\""));
		AppTestSupport.idleUntil("birthday shown", () -> text(material, R.id.text_birthday).equals("1990-05-20"));
	}

	@Test
	public void theUpdateDownloadFetchesTheFile() throws Exception {
		ActivitySetting a = open(ActivitySetting.class, new Intent());
		AppTestSupport.idleUntil("new version", () -> text(a, R.id.version).startsWith("有新版本v2.0"));
		a.findViewById(R.id.update_version).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_alert_yes).performClick();
		Intent it = shadowOf(a).getNextStartedService();
		// The service is built and started by hand from the intent the settings screen started.
		DownloadService service = Robolectric.buildService(DownloadService.class, it).create().get();
		service.onStartCommand(it, 0, 1);
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download counts as done once the notification NOTIFY_ID is no longer ongoing.
		AppTestSupport.idleUntil("download done", () -> (shadowOf(nm).getNotification(DownloadService.NOTIFY_ID).flags
				& Notification.FLAG_ONGOING_EVENT) == 0);
		File apk = new File(service.getExternalFilesDir(null), it.getStringExtra("ApkName"));
		byte[] served = new URL(app.server.hostUrl() + "download/app-2.0.apk").openStream().readAllBytes();
		// The file must match byte for byte the one served under the same version, and an
		// ACTION_VIEW activity must follow.
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void logoutClearsTheKeyAndTheBadge() {
		String key = app.login("13900001111");
		app.call("act", "member_cart", "op", "cart_add", "key", key, "goods_id", "1", "quantity", "1");
		ActivityIndex main = personalCentre();
		View badge = (View) main.findViewById(R.id.rg_tab).findViewById(R.id.cart_count).getParent();
		AppTestSupport.idleUntil("badge", () -> badge.getVisibility() == View.VISIBLE);
		AppTestSupport.idleUntil("member shown", () -> tab4Text(main, R.id.myname).equals("未设置昵称"));
		// The logo opens the settings screen, whose buy button logs out.
		tab4(main).findViewById(R.id.logo).performClick();
		next(main, ActivitySetting.class).findViewById(R.id.buy).performClick();
		AppTestSupport.idleUntil("logged out", () -> badge.getVisibility() != View.VISIBLE);
		// Logout must leave an empty key, no stored row, a hidden badge and the logged-out label.
		assertEquals("", UserInfo.key);
		assertNull(stored());
		assertEquals("点击头像登录", tab4Text(main, R.id.myname));
	}

	@Test
	public void aNicknameTypedOnTheScreenOpenedWithoutANameIsSent() {
		// Opened without a name extra, the screen must still send the typed name in the
		// "this.name.is.me" broadcast.
		ActivityResetName a = open(ActivityResetName.class, new Intent());
		type(a, R.id.clearText, "小王");
		a.findViewById(R.id.look).performClick();
		assertTrue(a.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("this.name.is.me", sent.get(sent.size() - 1).getAction());
		assertEquals("小王", sent.get(sent.size() - 1).getStringExtra("text_name"));
	}

	@Test
	public void registerRefusesMismatchedPasswords() {
		ActivityRegistered a = open(ActivityRegistered.class, new Intent());
		type(a, R.id.mobile, "13900001111");
		type(a, R.id.code, "123456");
		type(a, R.id.password, "secret1");
		type(a, R.id.password_again, "secret2");
		((CheckBox) a.findViewById(R.id.radio_now)).setChecked(true);
		a.findViewById(R.id.buy).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		// Refused before any dialog is opened: only the mismatch toast appears.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void anExpiredKeyLogsOutToTheLoginScreen() {
		// A stored key the server does not accept.
		User stale = new User();
		stale.username = "13900001111";
		stale.key = "stale";
		stale.Save(MSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()));
		ActivityIndex main = personalCentre();
		// The app is expected to drop the stored row, empty the key and open the login screen.
		AppTestSupport.idleUntil("logged out", () -> stored() == null);
		assertEquals("", UserInfo.key);
		next(main, ActivityLogin.class);
	}
}
