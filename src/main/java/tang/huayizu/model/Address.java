/*
 * Serializable shipping address with ids, recipient name, area text, phones and a default flag.
 */
package tang.huayizu.model;

import java.io.Serializable;

/**
 * 收货地址
 * 
 */
public class Address implements Serializable {

	public int address_id;
	public int member_id;
	public String true_name;
	public int area_id;
	public int city_id;
	public String area_info;
	public String address;
	public String tel_phone;
	public String mob_phone;
	public int is_default;

}
