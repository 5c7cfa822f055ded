/*
 * Fetches the cart item count and delivers the result to a listener through a broadcast. Reg
 * registers the receiver for the completion and error actions of CartNumberResponse, with the page
 * name as a suffix. requestDo sends the request tagged with the same name, and the receiver then
 * calls the listener. setPageName should come before both so that the tag and the action suffix
 * agree.
 */
package tang.huayizu.face;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.loopj.android.http.RequestParams;

import tang.basic.common.ActivityUtil;
import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.CartNumberResponse;
import tang.huayizu.net.NetCenterServer;

public class FaceCartNumber {
	public ActivityUtil util;
	public Context _Context;
	public OnCartNumberListener listener;
	public String name;
	
	public void requestDo(){
		RequestParams p = util.getRequestParams(RequestParams.class);
		p.put("act", "api");
		p.put("op", "get_cart_count");
		// Without a stored login key, no request is sent and the listener is never called.
		if (!StringUtil.isEmpty(UserInfo.key)) {
			p.put("key", UserInfo.key);
			NetCenterServer.GetCartNumberRequest(_Context, p,"CartNumber"+name);
		}
	}
	
	public void setPageName(String name){
		this.name=name;
	}
	
	public FaceCartNumber(Context context){
		_Context = context;
		util = new ActivityUtil(context);
	}
	
	public void Reg(){
        IntentFilter filter = new IntentFilter();
        // If name was never set it is null and concatenates as the text null, both here and in the
        // request tag.
        filter.addAction(util.getCompletAction(CartNumberResponse.class)+"_CartNumber"+name);
        filter.addAction(util.getErrorAction(CartNumberResponse.class)+"_CartNumber"+name);
        _Context.registerReceiver(receiver, filter);
	}
	
	public void setOnCartNumberListener(OnCartNumberListener it){
		listener = it;
	}
	
	public interface OnCartNumberListener{
		void onCartNumberComplet(CartNumberResponse response);
		void onCartNumberError(TxException error);
	}
	
	public BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<CartNumberResponse>() {

		@Override
		public void onComplet(CartNumberResponse data) {
			// Results that arrive while no listener is set are dropped.
			if(listener != null)
				listener.onCartNumberComplet(data);
		}

		@Override
		public void onError(TxException error) {
			if(listener != null)
				listener.onCartNumberError(error);
		}
	};
}
