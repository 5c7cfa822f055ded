/*
 * Wraps a list of Address records as one Serializable payload.
 */
package tang.huayizu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 地址模版
 * 
 * 
 */
public class AddressList implements Serializable {
	public List<Address> address_list;
}
