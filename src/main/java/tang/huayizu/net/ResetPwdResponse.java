/*
 * Reply shape whose datas field holds one ResetPwd object.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.ResetPwd;

public class ResetPwdResponse extends ResponseBase{

	public ResetPwd datas;
}
