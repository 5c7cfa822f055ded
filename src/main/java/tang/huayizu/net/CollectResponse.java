/*
 * Collect response whose datas field carries a ModelBase result.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.ModelBase;

/**
 * 收藏的视频
 * 
 
 * 收藏的视频
 * 
 */
public class CollectResponse extends ResponseBase {
	public ModelBase datas;

}
