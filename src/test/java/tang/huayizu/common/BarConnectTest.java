/*
 * Builds two screens of a small ActivityGridBase subclass, then changes the active network through
 * the ConnectivityManager shadow and announces it with CONNECTIVITY_ACTION. Bar keeps the last
 * connect type and counts disconnects, so the test can check that only the screen built last got
 * the callback.
 */
package tang.huayizu.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import tang.basic.netstate.TANGNetWorkUtil;

/** Network connect and disconnect reach the bar screen in front, and only that one. */
@RunWith(RobolectricTestRunner.class)
public class BarConnectTest {

	/**
	 * A bare TextView is its layout and its close-on-scroll hook does nothing; only the two
	 * network callbacks keep state.
	 */
	public static class Bar extends ActivityGridBase {
		/**
		 * Null until onConnect runs, so a null shows the callback never reached this screen.
		 */
		TANGNetWorkUtil.netType connected;
		int disconnects;

		@Override
		protected View layoutView() {
			return new TextView(this);
		}

		@Override
		protected void onWindowScrollToClose() {
		}

		@Override
		public void onConnect(TANGNetWorkUtil.netType type) {
			connected = type;
		}

		@Override
		public void onDisConnect() {
			disconnects++;
		}
	}

	private void network(NetworkInfo info) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is only delivered once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void connectAndDisconnectReachTheScreenInFront() {
		Bar behind = Robolectric.buildActivity(Bar.class).setup().get();
		// Built second, so this is the screen in front.
		Bar front = Robolectric.buildActivity(Bar.class).setup().get();

		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(TANGNetWorkUtil.netType.wifi, front.connected);
		assertNull(behind.connected);

		// A null active network is taken as a disconnect.
		network(null);
		assertEquals(1, front.disconnects);
		assertEquals(0, behind.disconnects);
	}
}
