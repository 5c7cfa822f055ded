/*
 * Area response carrying one CityList in datas, unlike CityListResponse's list.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.CityList;

/**
 * 地址信息
 * 
 *
 * 收货地址页面 数据
 *
 */
public class AreaResponse extends ResponseBase {

	public CityList datas;
}
