/*
 * Holds an activity record with venue details, saved to table Exercise. Save builds one
 * ContentValues with a column for each field, storing each string or setting it to NULL when
 * StringUtil.isEmpty holds, then upserts keyed on special_id. Delete removes the row matching
 * special_id, and DeleteAll clears the table.
 */
package tang.basic.model;

import android.content.ContentValues;

import java.io.Serializable;

import tang.basic.common.StringUtil;
import tang.basic.sql.ISQLiteHelper;

public class Exercise implements Serializable {
	
	public String title;//标题
	public int sid;//唯一标识
	public String imgurl;//图片地址
	public String describe;//描述
	public String activitytime;//时间
	public String city;//省份
	public String special_image;//场馆图片
	public String special_title;//场馆名称+地址+时间
	public String special_content;
	public String special_id;
	public int activitystatus;//到场人数

	/**
	 * 存入数据库(运动相关信息)
	 * @param dao
	 */
	public long Save(ISQLiteHelper dao){
		ContentValues cv = new ContentValues();
		// sid is an int, so it is written even when it is zero. activitystatus below is handled
		// the same way.
		cv.put("sid", sid);
		if(StringUtil.isEmpty(title)){
			cv.putNull("title");
		}else{
			cv.put("title", title);
		}
		if(!StringUtil.isEmpty(imgurl)){
			cv.put("imgurl", imgurl);
		}else{
			cv.putNull("imgurl");
		}
		if(!StringUtil.isEmpty(describe)){
			cv.put("describe", describe);
		}else{
			cv.putNull("describe");
		}
		if(!StringUtil.isEmpty(activitytime)){
			cv.put("activitytime", activitytime);
		}else{
			cv.putNull("activitytime");
		}
		if(!StringUtil.isEmpty(city)){
			cv.put("city", city);
		}else{
			cv.putNull("city");
		}
		if(!StringUtil.isEmpty(special_image)){
			cv.put("special_image", special_image);
		}else{
			cv.putNull("special_image");
		}
		if(!StringUtil.isEmpty(special_title)){
			cv.put("special_title", special_title);
		}else{
			cv.putNull("special_title");
		}
		if(!StringUtil.isEmpty(special_content)){
			cv.put("special_content", special_content);
		}else{
			cv.putNull("special_content");
		}
		if(!StringUtil.isEmpty(special_id)){
			cv.put("special_id", special_id);
		}else{
			cv.putNull("special_id");
		}
		cv.put("activitystatus", activitystatus);
		// The upsert matches special_id, not sid, so two objects that share a special_id but
		// differ in sid target the same row. Delete matches on the same column.
		return dao.insertOrUpdate("special_id=?", null, cv, 
				"Exercise");
	}
	/**
	 * 删除数据库中运动相关信息（按special_id）
	 * @param dao
	 */
	public long Delete(ISQLiteHelper dao){
		return dao.delete("Exercise", "special_id=?", special_id);
	}
	/**
	 * 删除数据库中运动相关信息（所有）
	 * @param dao
	 */
	public static long DeleteAll(ISQLiteHelper dao){
		return dao.deleteAll("Exercise");
	}
}
