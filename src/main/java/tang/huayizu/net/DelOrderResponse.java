/*
 * Order deletion response whose datas field carries a ModelBase result.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.ModelBase;

/**
 * 用户个人中心主页
 * 
 * 
 * 删除我的订单
 */
public class DelOrderResponse extends ResponseBase {

	public ModelBase datas;
}
