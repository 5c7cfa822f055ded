/*
 * General response that adds error, content, number, version, url, pay serial, invoice id and
 * invoice content strings to ModelBase.
 */
package tang.huayizu.model;

import java.io.Serializable;

/**
 * 单独模版
 * 
 * 
 */
public class ModelAlone extends ModelBase implements Serializable {

	public String error;
	public String content;
	public int number;
	public String version;
	public String url;
	public String pay_sn; // 流水号
	public int inv_id;
	public String[] invoice_content_list;

}
