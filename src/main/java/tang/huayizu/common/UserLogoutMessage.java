/*
 * Logs the user out by deleting saved User records, blanking the static username and key, and
 * broadcasting "Logout.success"; turnLogin separately opens the login screen.
 */
package tang.huayizu.common;

import android.content.Context;
import android.content.Intent;

import tang.basic.common.ActivityUtil;
import tang.basic.model.User;
import tang.huayizu.activity.ActivityLogin;
import tang.huayizu.model.UserInfo;

public class UserLogoutMessage {

	static public void logoutUser(Context con){
		
		ActivityUtil util = new ActivityUtil(con);
		
		User.deleteAll(util.getDao());
		UserInfo.username ="";
		// With the key empty, the Face request classes skip their server calls.
		UserInfo.key="";
		
		Intent mIntent = new Intent();
		mIntent.setAction("Logout.success");
		con.sendBroadcast(mIntent);
	}
	
	static public void turnLogin(Context con){
		Intent mIntent =new Intent(con,ActivityLogin.class);
		con.startActivity(mIntent);
	}
}
