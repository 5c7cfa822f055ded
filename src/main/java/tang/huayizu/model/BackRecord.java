package tang.huayizu.model;

import java.io.Serializable;

public class BackRecord implements Serializable {
	public String pdc_sn; //流水号
	public String pdc_amount; //转出金额
	public String pdc_payment_time; //记录时间
	public String pdc_add_time; //申请时间
	/**
	 * Only 1 counts as paid; every other value is shown as pending.
	 */
	public int pdc_payment_state;//状态 1成功
	public String pdc_member_name; //用户名
	public String pdc_member_id; //用户ID
	public String pdc_bank_name; //那个地方的银行
	public String pdc_bank_no; //银行卡号
	public String pdc_bank_user; //名字
}
