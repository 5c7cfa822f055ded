/*
 * Paged reply used by GetTopicRequest and GetTopicRequest2, with datas holding a GoodsNewList.
 */
package tang.huayizu.net;

import tang.huayizu.model.GoodsNewList;

public class TopicResponse extends PageResponseBase{

	public GoodsNewList datas;
}
