/*
 * Address edit response returning the affected address_id as an int.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;

public class AddressEditResponse extends ResponseBase {
	public int address_id;
}
