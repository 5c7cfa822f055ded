/*
 * Adds a serial number to ModelBase's status and message.
 */
package tang.huayizu.model;

import java.io.Serializable;

public class BankCode extends ModelBase implements Serializable {
	public String pdc_sn;// 流水号
}
