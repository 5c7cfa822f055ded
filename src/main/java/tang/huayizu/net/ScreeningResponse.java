/*
 * Reply to GetScreeningRequest, with datas holding a list of ScreeningOne entries.
 */
package tang.huayizu.net;

import java.util.List;

import tang.basic.http.ResponseBase;
import tang.basic.model.ScreeningOne;

public class ScreeningResponse extends ResponseBase{

	public List<ScreeningOne> datas;
}
