package tang.huayizu.net;

import tang.basic.http.ResponseBase;

/**
 * 删除选中商品（点）
 * 
 * 
 * 删除选中商品（点）
 */
 @SuppressWarnings("serial")
public class DeleteShopCartResponse extends ResponseBase {
}
