/*
 * Goods list request carrying the page number to fetch.
 */
package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**
 * 商品列表
 *
 */
public class ExerciseRequest extends RequestBase {

    public int page; // 翻页页码
}
