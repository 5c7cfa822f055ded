/*
 * Invoice info response with a ModelAlone payload in datas.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.ModelAlone;

/**
 * 发票信息
 * 货物清单 发票信息
 */
public class InvoiceContentListResponse extends ResponseBase{
    public ModelAlone datas;
}
