/*
 * Holds a filter attribute and its ScreeningTwo values, saved to table ScreeningOne as columns key
 * and name. Save sets empty strings to NULL and upserts keyed on key, but it does not save the
 * attr list. Delete removes by attr_id, and DeleteAll clears the table.
 */
package tang.basic.model;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

import tang.basic.common.StringUtil;
import tang.basic.sql.ISQLiteHelper;

public class ScreeningOne implements Serializable {
	
	public String attr_id;//属性id
	public String attr_name;//属性名称
	public List<ScreeningTwo> attr;//属性值

	/**
	 * 存入数据库(筛选属性)
	 * @param dao
	 */
	public long Save(ISQLiteHelper dao){
		ContentValues cv = new ContentValues();
		if(StringUtil.isEmpty(attr_id)){
			cv.putNull("key");
		}else{
			cv.put("key", attr_id);
		}
		if(!StringUtil.isEmpty(attr_name)){
			cv.put("name", attr_name);
		}else{
			cv.putNull("name");
		}
		return dao.insertOrUpdate("key=?", null, cv, 
				"ScreeningOne");
	}
	/**
	 * 删除数据库中一条筛选属性（按属性id）
	 * @param dao
	 */
	public long Delete(ISQLiteHelper dao){
		return dao.delete("ScreeningOne", "key=?", attr_id);
	}
	/**
	 * 删除数据库中筛选属性（所有）
	 * @param dao
	 */
	public static long DeleteAll(ISQLiteHelper dao){
		return dao.deleteAll("ScreeningOne");
	}
}
