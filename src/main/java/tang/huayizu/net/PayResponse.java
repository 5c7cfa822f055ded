/*
 * Reply to GetPayRequest in NetService, with datas holding one PayOrderTwo object.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.PayOrderTwo;

public class PayResponse extends ResponseBase{

	public PayOrderTwo datas;
}
