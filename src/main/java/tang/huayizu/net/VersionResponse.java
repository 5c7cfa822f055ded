/*
 * Reply shape whose datas field holds one ModelAlone object.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.ModelAlone;

public class VersionResponse extends ResponseBase{

	public ModelAlone datas;
}
