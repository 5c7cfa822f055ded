package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**专题分类
 *
 */
public class TopicRequest extends RequestBase{
	//sid=1&city=北京&state=1&page=1&pricesort=1&discountsort=1
	public int sid;//专题ID
	/**
	 * GetTopicRequest sends these fields to special/commodity_list, as in the sample query above.
	 */
	public String city;//城市名称
	public int state;//倒序,优惠 
	public int page;//页码
	public int pricesort;//价格排序
	public int discountsort;//折扣排序
	
}
