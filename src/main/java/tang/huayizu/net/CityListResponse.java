/*
 * City list response; datas holds a List of CityList, not a single CityList.
 */
package tang.huayizu.net;

import java.util.List;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.CityList;

/**
 * 地址城市列表信息
 *
 *
 *
 * 地址城市列表信息
 */
public class CityListResponse extends ResponseBase {

    public List<CityList> datas;
}
