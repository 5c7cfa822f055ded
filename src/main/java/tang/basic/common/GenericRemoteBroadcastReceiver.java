package tang.basic.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tang.basic.http.ErrorCode;
import tang.basic.http.TxException;

/**
 * Hears the "OnComplet:" and "OnError:" broadcasts of the HTTP clients: the parsed reply (extra
 * DATA) goes to onComplet, the failed one (extra ERROR, the body text) to onError.
 */
public abstract class GenericRemoteBroadcastReceiver<T> extends BroadcastReceiver {

	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the action prefix is checked; any other action, or none, counts as a completion.
		if (intent.getAction() != null && intent.getAction().startsWith(ActivityUtil.ERROR)) {
			onError(new TxException(ErrorCode.SERVERERROR, intent.getStringExtra("ERROR")));
		} else {
			// A DATA of another type fails with ClassCastException on its way to the subclass; no
			// DATA gives null.
			onComplet((T) intent.getSerializableExtra("DATA"));
		}
	}

	public abstract void onComplet(T data);

	public abstract void onError(TxException error);
}
