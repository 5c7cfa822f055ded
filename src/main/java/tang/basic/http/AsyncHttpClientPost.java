/*
 * Sends an asynchronous HTTP request with AsyncHttpClient and reports the outcome by broadcast
 * rather than a return value. AsyncPost passes the URL, parameters and response class to
 * ResponseCallbackHelper, which builds the handler and sends a GET or POST depending on the get
 * flag. Success parses the body through GetData, and failures carry the error text. Every
 * broadcast is limited to the context's package and named by prefix, response class name and
 * _agid.
 */
package tang.basic.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

import org.apache.http.Header;

import tang.basic.common.ActivityUtil;

public class AsyncHttpClientPost {

	private Context _context;
	private String _agid = "";
	/**
	 * Action prefixes: a listener must register for prefix + response class name + _agid, e.g.
	 * COMPLET + "com.x.User" + "7".
	 */
	private String IntentOnComplet = ActivityUtil.COMPLET;
	private String IntentOnError = ActivityUtil.ERROR;
	/** Set by AsyncHttpClientGet: the request goes out as a GET. */
	protected boolean get;

	/**
	 * Leaves _context null, but every callback calls _context.getPackageName(), so broadcasting
	 * needs the two-argument constructor.
	 */
	public AsyncHttpClientPost(){
		
	}
	/**
	 * 构造函数
	 * */
	public AsyncHttpClientPost(Context context,String agid){
		_context = context;
		_agid = agid;
	}
	
	/**
	 * 功能：异步网络请求
	 * @param params
	 * 请求参数
	 * @param url
	 * 网络地址
	 * */
	public <T extends Serializable> void AsyncPost(String url,RequestParams params,Class<T> clazzResponse){
		new ResponseCallbackHelper<T>(url, params,clazzResponse).start();
	}
	
	public <T extends Serializable> T GetData(Class<T> clazzResponse,String val){
		return Jsonhelper.parseObject(val, clazzResponse);
		
	}
	
	class ResponseCallbackHelper<T extends Serializable> extends Thread{
		
		String url;
		RequestParams params;
		Class<T> clazzResponse;
		
		/**
		 * 初始化监听器
		 * */
		public ResponseCallbackHelper(String _url,RequestParams _params,Class<T> _clazzResponse){
			url = _url;
			params = _params;
			clazzResponse = _clazzResponse;
			// The request is issued here, during construction, so it is already in flight before
			// start() is called.
			Post();
		}
		
		/**
		 * 功能：post请求
		 * */
		private void Post() {
		
			AsyncHttpClient client = new AsyncHttpClient();
			AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// NoData is used when no body arrived; otherwise the bytes are decoded with
					// the platform default charset.
					String DATA = "NoData";
					if(responseBody != null){
						DATA = new String(responseBody,0,responseBody.length);
					}
					Log.i("onFailure",DATA);
					Intent intent_err = new Intent(IntentOnError+clazzResponse.getName()+_agid);
					intent_err.setPackage(_context.getPackageName());
					
					Log.i("Action_onFailure","数据换取失败，赶快回来解决");
					intent_err.putExtra("ERROR", DATA);
					_context.sendBroadcast(intent_err);
				}
				
				@Override
				public void onUserException(Throwable error) {
					Log.i("Action_onUserException","出异常了，赶快回来解决");
					Intent intent_err = new Intent(IntentOnError+clazzResponse.getName()+_agid);
					intent_err.setPackage(_context.getPackageName());
					intent_err.putExtra("ERROR", String.valueOf(error));
					_context.sendBroadcast(intent_err);
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String DATA = "NoData";
					if(responseBody != null){
						DATA = new String(responseBody,0,responseBody.length);
					}
					Log.i("onSuccess",DATA);
					// The parsed object may be null and is still sent as the DATA extra, so
					// receivers must check it.
					T t = GetData(clazzResponse, DATA);
					
					Intent intent_complet = new Intent(IntentOnComplet+clazzResponse.getName()+_agid);
					intent_complet.setPackage(_context.getPackageName());
					Log.i("Action_onSuccess",IntentOnComplet+clazzResponse.getName()+_agid);
					if(t != null){
						Log.i("onSuccess_T",t.toString());
					}
					intent_complet.putExtra("DATA", t);
					_context.sendBroadcast(intent_complet);
				}
				
			};
			if (get) {
				client.get(url, params, handler);
			} else {
				client.post(url, params, handler);
			}
		}
	}
}
