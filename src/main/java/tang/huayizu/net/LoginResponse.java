/*
 * Phone login response returning the User model in datas.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.basic.model.User;

/**
 * 登陆返回
 * 手机登陆
 */
public class LoginResponse extends ResponseBase {
    public User datas;
}
