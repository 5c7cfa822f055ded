/*
 * Serializable wrapper holding a list of Voucher records in voucher_list.
 */
package tang.huayizu.model;

import java.io.Serializable;
import java.util.List;

public class VoucherList implements Serializable {
    public List<Voucher> voucher_list;
}
