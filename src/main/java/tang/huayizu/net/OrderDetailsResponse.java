/*
 * Reply shape whose datas field holds one OrderDetailsData on top of ResponseBase.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.OrderDetailsData;

public class OrderDetailsResponse extends ResponseBase{

	public OrderDetailsData datas;
}
