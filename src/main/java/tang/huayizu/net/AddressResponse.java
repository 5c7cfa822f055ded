/*
 * Shipping address response with an AddressList payload in datas.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.AddressList;

/**
 * 用户收货地址信息
 *
 * 编辑地址页面 数据
 *
 *
 */
public class AddressResponse extends ResponseBase {
	public AddressList datas;
}
