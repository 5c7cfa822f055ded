/*
 * Result of an address change, with state, content, hash strings and offline-pay flags.
 */
package tang.huayizu.model;

import java.io.Serializable;

public class ChangeAddressBack implements Serializable {
	public String state;
	public String content;
	public String offpay_hash;
	public String offpay_hash_batch;
	public String allow_offpay;
	public boolean allow_offpay_batch;
}
