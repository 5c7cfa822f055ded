/*
 * Serializable recommendation request model carrying cart goods as a GoodsCart list.
 */
package tang.huayizu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车方案推荐请求数据模型类
 */
public class ShopCartRecommended implements Serializable {
    public List<GoodsCart> goods_list;
}
