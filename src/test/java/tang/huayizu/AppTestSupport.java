package tang.huayizu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import tang.basic.model.User;
import tang.basic.sql.MSQLiteOpenHelper;
import tang.huayizu.host.ShopServer;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.Settings;

/**
 * Shared test helper, used as a rule: a fresh stand-in server for each test with the app's
 * Settings pointed at it; idling the main looper until a condition holds; calls to the server and
 * a member logged in through it.
 */
public class AppTestSupport extends ExternalResource {

	public ShopServer server;

	@Override
	protected void before() {
		server = ShopServer.start();
		// Both static base URLs point at this test's server. The next before() resets them.
		Settings.NetUrl = server.baseUrl();
		Settings.InterFaceUrl = server.baseUrl();
	}

	@Override
	protected void after() {
		server.stop();
		// Static login state and the shared database helper are cleared so one test's member never
		// leaks into the next.
		MSQLiteOpenHelper.mHelper = null;
		UserInfo.username = null;
		UserInfo.key = null;
	}

	/** Runs the main looper, with short sleeps for replies from other threads, until the condition holds (at most ~10 s). */
	public static void idleUntil(String what, BooleanSupplier condition) {
		// This tries up to 400 × 25 ms, about 10 s. It idles first, so a condition already met
		// after queued work returns without any sleep.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** GET index.php with the given name/value pairs; the JSON reply. */
	public String call(String... kv) {
		StringBuilder query = new StringBuilder("index.php?");
		try {
			// Arguments are read as name/value pairs, and only values are URL-encoded. An odd
			// count throws and is rethrown as a RuntimeException. The trailing '&' is left in
			// place.
			for (int i = 0; i < kv.length; i += 2)
				query.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
			try (InputStream in = new URL(server.baseUrl() + query).openStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers and logs in a member on the server and stores the login as the app does; the key. */
	public String login(String mobile) {
		// A code has to be requested first, so the server has an SMS code to give for registering.
		call("act", "api", "op", "mobile_send", "mobile", mobile);
		call("act", "login", "op", "register", "username", mobile, "code", server.smsCode(mobile), "password", "secret1");
		String reply = call("act", "login", "username", mobile, "password", "secret1");
		User user = new User();
		user.username = mobile;
		// The key is taken from the reply text. If the pattern does not match, replaceAll returns
		// the whole reply unchanged.
		user.key = reply.replaceAll(".*\"key\":\"([^\"]*)\".*", "$1");
		// The login is stored in the database the way the app stores it, so screens opened later
		// start logged in.
		user.Save(MSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()));
		return user.key;
	}
}
