/*
 * Robolectric tests that send a POST and a GET through NetCenterServer to a local HttpServer and
 * catch the outcome with a receiver registered for the broadcast actions that ActivityUtil derives
 * from the response class and a tag. The server records the method, query and body of each request
 * and always answers with the same JSON at a status the test can change. await() runs the main
 * looper until the receiver has stored a parsed response or a TxException in got.
 */
package tang.basic;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.IntentFilter;

import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tang.basic.common.ActivityUtil;
import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.http.TxException;
import tang.huayizu.net.CartNumberResponse;
import tang.huayizu.net.LoginResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.Settings;

/** A POST and a GET through NetCenterServer reach a loopback server and come back as broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class NetCoreTest {

	private HttpServer server;
	private String lastQuery, lastBody, lastMethod;
	/**
	 * Status for the next reply; the handler reads it, so a test sets it before sending.
	 */
	private int status = 200;
	/**
	 * Set by the receiver to the parsed response or the error; null means nothing has arrived yet.
	 */
	private Object got;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back into Settings.NetUrl.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			lastMethod = ex.getRequestMethod();
			lastQuery = ex.getRequestURI().getRawQuery();
			lastBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// One reply serves every test: it carries the fields both LoginResponse and
			// CartNumberResponse read.
			byte[] b = ("{\"code\":200,\"datas\":{\"status\":1,\"username\":\"u1\",\"key\":\"k1\",\"number\":3}}")
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		Settings.NetUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private <T> void listen(Class<T> clazz, String tag) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityUtil util = new ActivityUtil(app);
		// Both actions are the class-based action plus "_" and the tag, so only replies for this
		// request type and tag reach the receiver.
		IntentFilter filter = new IntentFilter(util.getCompletAction(clazz) + "_" + tag);
		filter.addAction(util.getErrorAction(clazz) + "_" + tag);
		app.registerReceiver(new GenericRemoteBroadcastReceiver<T>() {
			public void onComplet(T data) { got = data; }
			public void onError(TxException error) { got = error; }
		}, filter);
	}

	private void await() throws InterruptedException {
		// Up to 200 rounds of 25 ms, about 5 seconds. Each round idles the main looper so
		// broadcasts queued there are delivered.
		for (int i = 0; i < 200 && got == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void postComesBackParsed() throws Exception {
		listen(LoginResponse.class, "Login");
		RequestParams p = new RequestParams();
		p.put("act", "login");
		NetCenterServer.GetLoginRequest(RuntimeEnvironment.getApplication(), p, "Login");
		await();
		assertEquals("POST", lastMethod);
		// A POST sends the parameters form-encoded in the body.
		assertEquals("act=login", lastBody);
		LoginResponse r = (LoginResponse) got;
		assertEquals(200, r.code);
		assertEquals("k1", r.datas.key);
	}

	@Test
	public void getComesBackParsed() throws Exception {
		listen(CartNumberResponse.class, "CartNumber");
		RequestParams p = new RequestParams();
		p.put("op", "get_cart_count");
		NetCenterServer.GetCartNumberRequest(RuntimeEnvironment.getApplication(), p, "CartNumber");
		await();
		assertEquals("GET", lastMethod);
		// A GET sends the parameters in the query string.
		assertEquals("op=get_cart_count", lastQuery);
		assertEquals(3, ((CartNumberResponse) got).datas.number);
	}

	@Test
	public void httpFailureReachesOnError() throws Exception {
		// A 500 status must come back through onError, with the reply body ("k1") in the
		// exception's message.
		status = 500;
		listen(LoginResponse.class, "Login");
		NetCenterServer.GetLoginRequest(RuntimeEnvironment.getApplication(), new RequestParams(), "Login");
		await();
		assertTrue(got instanceof TxException);
		assertTrue(((TxException) got).getMessage().contains("\"k1\""));
	}
}
