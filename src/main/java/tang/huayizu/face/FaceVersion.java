/*
 * Requests version information from the server and hands the reply to a listener through a
 * broadcast. setPageName supplies a suffix used both in the request tag and in the actions Reg
 * registers for, so it should be called before Reg and requestDo. Unlike the cart requests, this
 * one is sent without a login key.
 */
package tang.huayizu.face;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.loopj.android.http.RequestParams;

import tang.basic.common.ActivityUtil;
import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.http.TxException;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.VersionResponse;

public class FaceVersion {
	public ActivityUtil util;
	public Context _Context;
	public OnVersionListener listener;
	public String name;

	public FaceVersion(Context context) {
		_Context = context;
		util = new ActivityUtil(context);
	}
	
	/**
	 * 请求版本信息
	 */
	public void requestDo() {

		RequestParams p = util.getRequestParams(RequestParams.class);
		
		p.put("op", "get_version");
		p.put("act", "api");
		// Uses the same name as the action suffix in Reg; if no page name was set, both use the
		// text null.
		NetCenterServer.GetVersionRequest(_Context, p,"Version"+name);
	}
	
	public void setPageName(String name){
		this.name=name;
	}
	
	public void Reg(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(util.getCompletAction(VersionResponse.class)+"_Version"+name);
        filter.addAction(util.getErrorAction(VersionResponse.class)+"_Version"+name);
        _Context.registerReceiver(receiver, filter);
	}
	
	public void setOnVersionListener(OnVersionListener it){
		listener = it;
	}
	
	public interface OnVersionListener{
		void onVersionComplet(VersionResponse response);
		void onVersionError(TxException error);
	}
	
	public BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<VersionResponse>() {

		@Override
		public void onComplet(VersionResponse data) {
			if(listener != null)
				listener.onVersionComplet(data);
		}

		@Override
		public void onError(TxException error) {
			if(listener != null)
				listener.onVersionError(error);
		}
	};
}
