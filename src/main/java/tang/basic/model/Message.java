/*
 * Holds a message row for table Message. Unlike the keyed models, Save calls insert rather than
 * insertOrUpdate and passes no match key. order is stored in column myorder, and time, an int, is
 * always written.
 */
package tang.basic.model;

import android.content.ContentValues;

import tang.basic.common.StringUtil;
import tang.basic.sql.ISQLiteHelper;

public class Message {
	public String ip;//ip
	public String order;//订单
	public String id;
	public int time;//次数
	
	/**
	 * @param dao
	 * 
	 *  保存到数据库
	 * 
	 */
	public long Save(ISQLiteHelper dao){
		ContentValues cv = new ContentValues();
		if(StringUtil.isEmpty(ip)){
			cv.putNull("ip");
		}else{
			cv.put("ip", ip);
		}
		if(!StringUtil.isEmpty(order)){
			cv.put("myorder", order);
		}else{
			cv.putNull("myorder");
		}
		if(!StringUtil.isEmpty(id)){
			cv.put("id", id);
		}else{
			cv.putNull("id");
		}
		cv.put("time", time);
		return dao.insert(null,null, cv, "Message");
	}
}
