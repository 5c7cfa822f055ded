package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**商品的详情
 *
 */
public class SubjectRequest extends RequestBase{
	
	/**
	 * GetSubjectRequest sends these fields to goods/get_goods.
	 */
	public int gid;//商品 id
	public String token;//用户的 token
	public int uid;//用户的 uid：169
}
