package tang.basic.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.io.Serializable;

/**
 * The GET twin of AsyncHttpClientPost: the params go in the query string, and the result comes
 * back by the same broadcasts.
 */
public class AsyncHttpClientGet extends AsyncHttpClientPost {

	public AsyncHttpClientGet(Context context, String agid) {
		super(context, agid);
		// Marks this client for GET before any request is sent.
		get = true;
	}

	public <T extends Serializable> void AsyncGet(String url, RequestParams params, Class<T> clazzResponse) {
		// The same path as a POST, with the method chosen by the get flag.
		AsyncPost(url, params, clazzResponse);
	}
}
