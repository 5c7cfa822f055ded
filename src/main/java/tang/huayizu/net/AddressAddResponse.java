/*
 * Response for adding an address; declares no fields beyond ResponseBase.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;

public class AddressAddResponse extends ResponseBase {
}
