/*
 * Favorites and follows response whose datas field holds a Footprint model.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.Footprint;

/**
 * 我的收藏
 *
 * 我的关注、我的收藏
 */
public class FootprintResponse extends ResponseBase {
    public Footprint datas;
}
