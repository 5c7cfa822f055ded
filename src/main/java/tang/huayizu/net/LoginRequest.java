package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**
 * 登录注册请求
 *
 *手机登陆
 */
public class LoginRequest extends RequestBase{
    public String phone;//手机号
    /**
     * Carries a verification code or a new password depending on the mode.
     */
    public String pass;//	login 和 mobile的时候验证码是必选，reg的时候是新的密码(必选)

}
