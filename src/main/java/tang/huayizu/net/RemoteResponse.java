/*
 * Reply shape whose datas field holds a single ModelBase value.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.ModelBase;

public class RemoteResponse extends ResponseBase{

	public ModelBase datas;
}
