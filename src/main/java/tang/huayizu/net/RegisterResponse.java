/*
 * Reply to GetRegisterRequest in NetService, with datas holding the returned User.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.basic.model.User;

public class RegisterResponse extends ResponseBase{

	public User datas;
}
