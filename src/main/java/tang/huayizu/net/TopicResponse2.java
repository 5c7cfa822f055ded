/*
 * Same shape as TopicResponse, with paging counters plus a GoodsNewList in datas.
 */
package tang.huayizu.net;

import tang.huayizu.model.GoodsNewList;

public class TopicResponse2 extends PageResponseBase{

	public GoodsNewList datas;
}
