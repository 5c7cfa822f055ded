package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**
 * 添加产品到购物车
 * <p/>
 * 商品加入购物车
 */
public class AddToCartRequest extends RequestBase {
    // 用户ID
    public int uid;
    // 版权token 验证
    public String token;
    // 商品ID
    public int gid;

    // 租期月
    public int lease;
}
