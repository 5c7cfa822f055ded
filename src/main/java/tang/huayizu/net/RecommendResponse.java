/*
 * Reply shape whose datas field holds a list of Recommend items.
 */
package tang.huayizu.net;

import java.util.List;

import tang.basic.http.ResponseBase;
import tang.basic.model.Recommend;

public class RecommendResponse extends ResponseBase{

	public List<Recommend> datas;
}
