/*
 * Reply to GetSubjectRequest in NetService, with datas holding one GoodsInfo.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.GoodsInfo;

public class SubjectResponse extends ResponseBase{

	public GoodsInfo datas;
}
