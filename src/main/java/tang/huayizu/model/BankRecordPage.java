/*
 * One page of withdrawal records with page and total counters.
 */
package tang.huayizu.model;

import java.io.Serializable;
import java.util.List;

public class BankRecordPage implements Serializable{
	public int page;
	public int total;
	public int curpage; //当前页
	public List<BackRecord> list; //记录列表
}
