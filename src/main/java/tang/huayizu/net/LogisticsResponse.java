/*
 * Logistics response carrying a Logistics model in datas.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.Logistics;

/**
 * 物流信息Response
 * 
 * 
 *物流信息
 */
public class LogisticsResponse extends ResponseBase {
    public Logistics datas;
}
