/*
 * Serializable shopping cart information holding its entries as a GoodsCart list.
 */
package tang.huayizu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车信息
 */
public class ShoppingCartBean implements Serializable{
    public List<GoodsCart> cart_list;
}
