/*
 * Home response; its payload field is named data, not datas.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.Home;

/**
 * 我的喜爱的最新视频
 * 
 
 * 我的喜爱的最新视频
 * 
 */
public class HomeResponse extends ResponseBase {
	public Home data;

}
