package tang.huayizu.net;

import java.util.List;

import tang.basic.http.ResponseBase;
import tang.basic.model.Banner;

/**
 * 标签Response
 * 
 *
 */
public class BannerResponse extends ResponseBase {

	// 数据信息
	public List<Banner> datas;
}
