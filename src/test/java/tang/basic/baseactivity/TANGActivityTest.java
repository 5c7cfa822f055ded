/*
 * Robolectric test of TANGActivity's receiver handling, using a minimal subclass whose
 * focusChange() counts its runs and registers a receiver. Three focus changes are expected to run
 * focusChange() once, a second registration of the same receiver is expected not to double
 * delivery, and after destroy the receiver must hear nothing and no receiver may remain for the
 * action.
 */
package tang.basic.baseactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A screen's receivers are registered once and unregistered when the screen ends. */
@RunWith(RobolectricTestRunner.class)
public class TANGActivityTest {

	/**
	 * Supplies its content through layoutView() and counts both focus callbacks and delivered
	 * broadcasts.
	 */
	public static class Screen extends TANGActivity {
		int heard;
		int focusRuns;
		final BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard++;
			}
		};

		@Override
		protected int layoutID() {
			return 0;
		}

		@Override
		protected View layoutView() {
			return new TextView(this);
		}

		@Override
		protected void focusChange() {
			focusRuns++;
			// Registers the same receiver object on each run, so a repeated run would register it
			// again.
			registerReceiver(receiver, new IntentFilter("test.ping"));
		}
	}

	@Test
	public void receiversAreRegisteredOnceAndUnregisteredAtTheEnd() {
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
		Screen screen = controller.get();
		// Gain, loss and gain again; one run means focusChange() is expected only on the first
		// gain.
		controller.windowFocusChanged(true).windowFocusChanged(false).windowFocusChanged(true);
		assertEquals(1, screen.focusRuns);
		// A direct second call registers the same receiver again; the next assertion still expects
		// one delivery per broadcast.
		screen.focusChange();
		Application app = screen.getApplication();

		app.sendBroadcast(new Intent("test.ping"));
		// Broadcasts are delivered through the main looper, so it must be idled before counting.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, screen.heard);

		// After destroy, the broadcast must not be heard and no receiver may be left for the
		// action.
		controller.pause().stop().destroy();
		app.sendBroadcast(new Intent("test.ping"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, screen.heard);
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("test.ping")).isEmpty());
	}
}
