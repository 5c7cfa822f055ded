package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.BankRecordPage;

/**
 * 余额提现详细列表数据Response
 * 
 *
 */
public class BankRecordResponse extends ResponseBase {

	// 数据信息
	public BankRecordPage datas;
}
