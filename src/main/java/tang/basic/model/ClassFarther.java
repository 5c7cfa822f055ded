/*
 * Holds a top-level category with its list of ClassSon children, saved to table ClassFarther. Save
 * writes gc_name as title, img as imgurl and gc_id as cid, and upserts keyed on cid. The sup list
 * is never written here. Delete removes by gc_id, and DeleteClassFarther clears the table.
 */
package tang.basic.model;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

import tang.basic.common.StringUtil;
import tang.basic.sql.ISQLiteHelper;

public class ClassFarther implements Serializable {

	public String gc_id;
	public String gc_name;
	public String img;
	public List<ClassSon> sup;
	
	// 保存父分类
	public long Save(ISQLiteHelper dao){
		ContentValues cv = new ContentValues();
		if(StringUtil.isEmpty(gc_name)){
			cv.putNull("title");
		}else{
			cv.put("title", gc_name);
		}
		if(!StringUtil.isEmpty(img)){
			cv.put("imgurl", img);
		}else{
			cv.putNull("imgurl");
		}
		if(!StringUtil.isEmpty(gc_id)){
			cv.put("cid", gc_id);
		}else{
			cv.putNull("cid");
		}
		return dao.insertOrUpdate("cid=?", null, cv, 
				"ClassFarther");
	}
	// 删除父分类一条记录
	public long Delete(ISQLiteHelper dao){
		return dao.delete("ClassFarther", "cid=?", gc_id);
	}
	// 删除所有父分类
	public static long DeleteClassFarther(ISQLiteHelper dao){
		return dao.deleteAll("ClassFarther");
	}
}
