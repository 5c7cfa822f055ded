/*
 * Reply shape whose datas field holds one VoucherList object.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.VoucherList;

public class VoucherListResponse extends ResponseBase{

	public VoucherList datas;
}
