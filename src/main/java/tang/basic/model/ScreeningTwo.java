/*
 * Holds a filter attribute value that links to its parent through key, saved to table
 * ScreeningTwo. Save writes key, attr_value_name as value and the int attr_value_id as vid, and
 * upserts keyed on vid.
 */
package tang.basic.model;

import android.content.ContentValues;

import java.io.Serializable;

import tang.basic.common.StringUtil;
import tang.basic.sql.ISQLiteHelper;

public class ScreeningTwo implements Serializable{
	
	public int attr_value_id;//运动属性值
	public String attr_value_name;//属性对应的名称
	public String key;//对应的父属性id
	

	/**
	 * 存入数据库(筛选属性值)
	 * @param dao
	 */
	public long Save(ISQLiteHelper dao){
		ContentValues cv = new ContentValues();
		if(StringUtil.isEmpty(key)){
			cv.putNull("key");
		}else{
			cv.put("key", key);
		}
		if(!StringUtil.isEmpty(attr_value_name)){
			cv.put("value", attr_value_name);
		}else{
			cv.putNull("value");
		}
		cv.put("vid", attr_value_id);
		return dao.insertOrUpdate("vid=?", null, cv, 
				"ScreeningTwo");
	}
	/**
	 * 删除数据库中一条筛选属性值（按属性值id）
	 * @param dao
	 */
	public long Delete(ISQLiteHelper dao){
		// attr_value_id is an int, so it is turned into a String to bind as the vid argument; for
		// example, 12 becomes "12".
		return dao.delete("ScreeningTwo", "vid=?", String.valueOf(attr_value_id));
	}
	/**
	 * 删除数据库中筛选属性值（所有）
	 * @param dao
	 */
	public static long DeleteAll(ISQLiteHelper dao){
		return dao.deleteAll("ScreeningTwo");
	}
}
