package tang.huayizu.net;

import java.util.List;

import tang.basic.http.RequestBase;

/**
 * 买机,筛选页面
 *
 * 删除选中商品（点）
 *
 *
 *
 *
 * json 字符串
 */
public class DeleteShopCartRequest extends RequestBase {

    // 用户ID
    public int uid;

    public String token;// 用户token

    // 购物车ID集合
    public List<Integer> gids;

}
