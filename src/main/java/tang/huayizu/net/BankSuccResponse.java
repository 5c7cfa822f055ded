/*
 * Balance withdrawal response whose datas field holds a BankCode result.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.BankCode;

/**
 * 余额提现详细列表数据Response
 *
 * 
 */
public class BankSuccResponse extends ResponseBase {
	public BankCode datas;

}
