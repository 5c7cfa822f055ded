/*
 * Shipment tracking result: ModelBase status, shipping code, courier name and delivery info lines.
 */
package tang.huayizu.model;

/*
 * 快递查询
 * 
 */
public class Logistics extends ModelBase {
	public String shipping_code;
	public String express_name;
	public String[] deliver_info;
}
