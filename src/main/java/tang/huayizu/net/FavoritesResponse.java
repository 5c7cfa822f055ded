package tang.huayizu.net;

import tang.basic.http.ResponseBase;

/**
 * 店铺收藏
 *
 * 店铺收藏
 */
public class FavoritesResponse extends ResponseBase {
}
