package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**
 * 最新的视频
 * 
 
 * 首页
 * 
 */
@SuppressWarnings("serial")
public class HomeRequest extends RequestBase {

}
