package tang.basic.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import tang.basic.http.ResponseBase;
import tang.basic.http.TxException;
import tang.basic.sql.MSQLiteOpenHelper;

/**
 * What a screen needs around a request: its params, the broadcast actions its reply comes back
 * on, a waiting dialog, the messages of a failed reply, the local database and the app's version.
 */
public class ActivityUtil {

	/**
	 * The receiver tells errors by the ERROR prefix, so neither prefix may begin with the other.
	 */
	public static final String COMPLET = "OnComplet:";
	public static final String ERROR = "OnError:";

	private Context context;
	private ProgressDialog waiting;

	public ActivityUtil(Context context) {
		this.context = context;
	}

	/**
	 * clazz needs a public no-argument constructor; any failure comes out as
	 * IllegalArgumentException.
	 */
	public <T> T getRequestParams(Class<T> clazz) {
		try {
			return clazz.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * The same as getRequestParams.
	 */
	public <T> T getRequest(Class<T> clazz) {
		return getRequestParams(clazz);
	}

	/** The action the clients broadcast a parsed reply on, less the request's "_tag". */
	public String getCompletAction(Class<?> clazz) {
		// For example, "OnComplet:" followed by the response class's full name.
		return COMPLET + clazz.getName();
	}

	public String getErrorAction(Class<?> clazz) {
		return ERROR + clazz.getName();
	}

	public void beginWaiting() {
		// At most one dialog, and none for a non-Activity context or a finishing screen.
		if (waiting == null && context instanceof Activity && !((Activity) context).isFinishing()) {
			// Indeterminate, and the back key can cancel it.
			waiting = ProgressDialog.show(context, null, "加载中...", true, true);
		}
	}

	public void releaseWaiting() {
		if (waiting != null) {
			waiting.dismiss();
			waiting = null;
		}
	}

	public MSQLiteOpenHelper getDao() {
		return MSQLiteOpenHelper.getInstance(context);
	}

	public void handlerFailResponse(ResponseBase data) {
		// Prefers message and falls back to msg when message is null or empty.
		Toast.makeText(context, StringUtil.isEmpty(data.message) ? data.msg : data.message,
				Toast.LENGTH_SHORT).show();
	}

	public void handlerTxException(TxException error) {
		Toast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	public ApplicationHelper getApplicationHelper() {
		return new ApplicationHelper();
	}

	public class ApplicationHelper {
		public String getVersionName() {
			try {
				return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// An empty string when the package is not found.
				return "";
			}
		}
	}
}
