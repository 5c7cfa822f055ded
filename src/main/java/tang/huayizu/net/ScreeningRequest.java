/*
 * Request for GetScreeningRequest, carrying a single app_hash string field.
 */
package tang.huayizu.net;

import tang.basic.http.RequestBase;

public class ScreeningRequest extends RequestBase{

	public String app_hash;
}
