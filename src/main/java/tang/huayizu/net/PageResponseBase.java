package tang.huayizu.net;

import tang.basic.http.ResponseBase;

/**
 * TopicResponse extends this, so commodity list replies carry these paging counters.
 */
public class PageResponseBase extends ResponseBase{

	public int curpage;//当前页 数
	public int total;//一共多少页
	public int page;//页面包含多少条记录
}
