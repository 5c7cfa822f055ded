/*
 * Registration request sent by NetService.GetRegisterRequest, carrying phone, pass and code.
 */
package tang.huayizu.net;

import tang.basic.http.RequestBase;

public class RegisterRequest extends RequestBase{
	public String phone;
	public String pass;
	public String code;
}
