/*
 * AsyncGet copies the request's public fields into RequestParams. With no callback, it hands the
 * request to the parent's broadcast-based AsyncGet. Otherwise it sends its own GET with a fresh
 * AsyncHttpClient. A body that GetData parses goes to onResponse. A null parse becomes onError
 * with ErrorCode.FAIL, and an HTTP failure becomes onError with SERVERERROR.
 */
package tang.basic.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.apache.http.Header;

/**
 * Sends a request object's public fields as a GET and hands the parsed reply to a callback; with
 * no callback the result goes out by broadcast, as AsyncHttpClientGet does.
 */
public class HttpClient extends AsyncHttpClientGet {

	public HttpClient(Context context, String agid) {
		super(context, agid);
	}

	public <T extends Serializable> void AsyncGet(String url, RequestBase request,
			final Class<T> clazzResponse, final IResponseCallback<T> callback) {
		RequestParams params = new RequestParams();
		// getFields lists public fields, inherited ones included; fields that are null are left
		// out of the query.
		for (Field field : request.getClass().getFields()) {
			try {
				if (field.get(request) != null) {
					params.put(field.getName(), field.get(request));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// Without a callback the call goes to the parent's three-argument AsyncGet, whose result
		// arrives by broadcast.
		if (callback == null) {
			AsyncGet(url, params, clazzResponse);
			return;
		}
		new AsyncHttpClient().get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A missing body becomes "", so GetData and the callback always get a string.
				String text = responseBody == null ? "" : new String(responseBody);
				T t = GetData(clazzResponse, text);
				if (t == null) {
					callback.onError(new TxException(ErrorCode.FAIL, text), text);
				} else {
					callback.onResponse(t, text);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// With no body, the Throwable's text becomes the message.
				String text = responseBody == null ? String.valueOf(error) : new String(responseBody);
				callback.onError(new TxException(ErrorCode.SERVERERROR, text), text);
			}
		});
	}
}
