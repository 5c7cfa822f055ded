/*
 * Removes one item from the cart on the server and reports the outcome to a listener through a
 * broadcast. Reg registers the receiver for the AddToCartResponse completion and error actions
 * with the fixed suffix DeleteInCart, which matches the tag requestDo passes. All instances
 * therefore share the same actions, and each registered instance receives every delete result. Reg
 * must be called and the listener set before results arrive, or the results are lost.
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
import tang.huayizu.net.AddToCartResponse;
import tang.huayizu.net.NetCenterServer;

public class FaceDeleteInCart {
	public ActivityUtil util;
	public Context _Context;
	public OnDeleteInCartListener listener;

	public FaceDeleteInCart(Context context) {
		_Context = context;
		util = new ActivityUtil(context);
	}
	
	/**
	 * 从购物车删除商品
	 */
	public void requestDo(String cart_id) {

		RequestParams p = util.getRequestParams(RequestParams.class);
		
		p.put("act", "api");
		p.put("op", "del_cart");
		// Without a login key nothing is sent, so neither listener callback runs.
		if (!StringUtil.isEmpty(UserInfo.key)) {
			p.put("key", UserInfo.key);
			p.put("cart_id", cart_id);
			NetCenterServer.GetDeleteInCartRequest(_Context, p,"DeleteInCart");
		}
	}
	
	public void Reg(){
        IntentFilter filter = new IntentFilter();
        // Delete results are parsed as AddToCartResponse.
        filter.addAction(util.getCompletAction(AddToCartResponse.class)+"_DeleteInCart");
        filter.addAction(util.getErrorAction(AddToCartResponse.class)+"_DeleteInCart");
        _Context.registerReceiver(receiver, filter);
	}
	
	public void setDeleteInCartListener(OnDeleteInCartListener it){
		listener = it;
	}
	
	public interface OnDeleteInCartListener{
		void onDeleteInCartComplet(AddToCartResponse response);
		void onDeleteInCartError(TxException error);
	}
	
	public BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<AddToCartResponse>() {

		@Override
		public void onComplet(AddToCartResponse data) {
			if(listener != null)
				listener.onDeleteInCartComplet(data);
		}

		@Override
		public void onError(TxException error) {
			if(listener != null)
				listener.onDeleteInCartError(error);
		}
	};
}
