/*
 * Address submit response carrying a ChangeAddressBack result in datas.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.ChangeAddressBack;

/**
 * 修改收货地址
 *
 * 添加和编辑地址页面的提交信息
 */
public class AddressChangeResponse extends ResponseBase {
    public ChangeAddressBack datas;
}
