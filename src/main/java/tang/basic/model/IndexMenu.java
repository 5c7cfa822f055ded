/*
 * Holds a home menu entry saved to table Menu, whose columns keep the field names gc_id, gc_name
 * and img. Save sets empty strings to NULL and upserts keyed on gc_id. Delete removes by gc_id,
 * and DeleteAll clears Menu.
 */
package tang.basic.model;

import android.content.ContentValues;

import java.io.Serializable;

import tang.basic.common.StringUtil;
import tang.basic.sql.ISQLiteHelper;

public class IndexMenu implements Serializable {

	public String gc_id;
	public String gc_name;
	public String img;
	// 首页menu　保存到数据库
	public long Save(ISQLiteHelper dao){
		ContentValues cv = new ContentValues();
		if(StringUtil.isEmpty(gc_id)){
			cv.putNull("gc_id");
		}else{
			cv.put("gc_id", gc_id);
		}
		if(!StringUtil.isEmpty(gc_name)){
			cv.put("gc_name", gc_name);
		}else{
			cv.putNull("gc_name");
		}
		if(!StringUtil.isEmpty(img)){
			cv.put("img", img);
		}else{
			cv.putNull("img");
		}
		// The table name is Menu, not the class name, so queries elsewhere must use Menu.
		return dao.insertOrUpdate("gc_id=?", null, cv, 
				"Menu");
	}
	// 删除一条信息
	public long Delete(ISQLiteHelper dao){
		return dao.delete("Menu", "gc_id=?", gc_id);
	}
	// 删除所有信息
	public static long DeleteAll(ISQLiteHelper dao){
		return dao.deleteAll("Menu");
	}
}
