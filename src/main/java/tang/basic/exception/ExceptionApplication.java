/*
 * onCreate installs a default handler for uncaught exceptions that calls onSystemExit() before
 * passing the error to the handler that was there before. It also registers a connectivity
 * receiver for the app's lifetime. On each broadcast the receiver asks TANGNetWorkUtil for the
 * current network type. It calls onDisConnect() on noneNet and onConnect(type) otherwise, and both
 * of these do nothing by default.
 */
package tang.basic.exception;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import tang.basic.netstate.TANGNetWorkUtil;

/**
 * The app's Application: turns each connectivity change into onConnect(type) or onDisConnect(),
 * and calls onSystemExit() when a thread dies of an uncaught exception.
 */
public class ExceptionApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Saved before replacing it, so the earlier handler can still receive the error.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				// Runs first; the default onSystemExit kills the process, so the earlier handler
				// runs only when a subclass's onSystemExit returns.
				onSystemExit();
				if (previous != null)
					previous.uncaughtException(thread, ex);
			}
		});
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				TANGNetWorkUtil.netType type = TANGNetWorkUtil.getAPNType(context);
				if (type == TANGNetWorkUtil.netType.noneNet)
					onDisConnect();
				else
					onConnect(type);
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	protected void onConnect(TANGNetWorkUtil.netType type) {
	}

	public void onDisConnect() {
	}

	public void onSystemExit() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
