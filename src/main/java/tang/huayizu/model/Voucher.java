/*
 * Serializable voucher record with store name, domain and IDs, code, title, description, price,
 * limit, date range, state, linked order and custom image. Only voucher_id and voucher_state are
 * ints; prices, limits, dates and the other IDs are strings, so arithmetic or date comparison
 * needs parsing first.
 */
package tang.huayizu.model;

import java.io.Serializable;

public class Voucher implements Serializable {
    public String store_name; //store_name
    public String store_domain; //store_domain
    public String voucher_code; //voucher_code
    public String store_id; //store_id
    public String voucher_desc; //voucher_desc
    public String voucher_end_date; //voucher_end_date
    public int voucher_id; //voucher_id
    public String voucher_limit; //voucher_limit
    public String voucher_order_id; //voucher_order_id
    public String voucher_price; //voucher_price
    public String voucher_start_date; //voucher_start_date
    public int voucher_state; //voucher_state
    public String voucher_state_text; //voucher_state_text
    public String voucher_store_id; //voucher_store_id
    public String voucher_t_customimg; //voucher_t_customimg
    public String voucher_t_id; //voucher_t_id
    public String voucher_title; //voucher_title
}
