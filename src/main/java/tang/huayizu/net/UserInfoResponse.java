/*
 * Reply shape carrying one UserInfo in datas and a login string.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.UserInfo;

public class UserInfoResponse extends ResponseBase{

	public UserInfo datas;
	public String login;
}
