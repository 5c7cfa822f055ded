/*
 * Request for the classify/commodity_list GET overload in NetService, carrying city, page, the
 * sort flags, sid and cstate.
 */
package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**商品分类
 * city=北京&page=1&discountsort=1&sid=12&cstate=1&pricesort=1&format=json
 *
 */
public class TopicRequest2 extends RequestBase{

	public String city;
	public int page;
	public int discountsort;
	public int sid;
	public int cstate;
	public int pricesort;
	
}
