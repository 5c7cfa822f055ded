/*
 * Changes the quantity (year count) of a cart entry on the server and reports back through a
 * broadcast. Reg(index) stores an index that becomes part of both the receiver's action names and
 * the tag requestDo sends. Reg must therefore run before requestDo, or the index stays 0. The type
 * string passed to requestDo is kept in the static SingleCase.mType and copied onto the response
 * when it completes.
 */
package tang.huayizu.face;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import tang.basic.common.ActivityUtil;
import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.huayizu.model.SingleCase;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.RevisePictureYearResponse;

public class FaceRevisePictureYear {
	private ActivityUtil util;
	private Context _Context;
	public OnRevisePictureYearListener listener;
	/**
	 * Suffix that keeps the broadcasts of several instances apart; for example, index 2 gives the
	 * tag RevisePictureResponse2.
	 */
	private int mIndex;

	public FaceRevisePictureYear(Context context) {
		_Context = context;
		util = new ActivityUtil(context);
	}
	
	/**
	 * 修改购物车中商品的数量（年限）
	 */
	public void requestDo(int id,int year,String type) {
		// This field is static and shared: a later requestDo on any instance overwrites the type
		// stamped on responses that complete after it.
		SingleCase.mType = type;
		RequestParams p = util.getRequestParams(RequestParams.class);
		p.put("act", "member_cart");
		p.put("op", "cart_edit_quantity");
		if (!StringUtil.isEmpty(UserInfo.key)) {
			p.put("key", UserInfo.key);
			p.put("cart_id", id);
			p.put("quantity", year);
			NetCenterServer.GetRevisePictureYearRequest(_Context, p,"RevisePictureResponse"+mIndex);
		}
	}
	
	public void Reg(int index){
		this.mIndex = index;
        IntentFilter filter = new IntentFilter();
        filter.addAction(util.getCompletAction(RevisePictureYearResponse.class)+"_RevisePictureResponse"+mIndex);
        // Logs the completion action so it can be compared with the tag that was sent.
        Log.i("购物车", util.getCompletAction(RevisePictureYearResponse.class)+"_RevisePictureResponse"+mIndex);
        filter.addAction(util.getErrorAction(RevisePictureYearResponse.class)+"_RevisePictureResponse"+mIndex);
        _Context.registerReceiver(receiver, filter);
	}
	
	public void setRevisePictureYearListener(OnRevisePictureYearListener it){
		listener = it;
	}
	
	public interface OnRevisePictureYearListener{
		void onRevisePictureYearComplet(RevisePictureYearResponse response);
		void onRevisePictureYearError(TxException error);
	}
	
	public BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<RevisePictureYearResponse>() {

		@Override
		public void onComplet(RevisePictureYearResponse data) {
			if(listener != null){
				if(data != null)
					data.type = SingleCase.mType;
				listener.onRevisePictureYearComplet(data);
			}
		}

		@Override
		public void onError(TxException error) {
			if(listener != null)
				listener.onRevisePictureYearError(error);
		}
	};
}
