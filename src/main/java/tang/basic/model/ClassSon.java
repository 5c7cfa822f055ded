/*
 * Holds a child category row for table ClassSon. Save maps gc_name to title, img to imgurl, gc_id
 * to cid and fid to fid, sets each empty string to NULL, and upserts keyed on cid. Delete removes
 * by gc_id, and DeleteClassSon empties the table.
 */
package tang.basic.model;

import android.content.ContentValues;

import java.io.Serializable;

import tang.basic.common.StringUtil;
import tang.basic.sql.ISQLiteHelper;

public class ClassSon implements Serializable {
	
	public String gc_id;
	public String gc_name;
	public String img;
	public String fid;
	// 保存子分类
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
		// fid is stored as given; nothing here checks it against a ClassFarther row.
		if(!StringUtil.isEmpty(fid)){
			cv.put("fid", fid);
		}else{
			cv.putNull("fid");
		}
		return dao.insertOrUpdate("cid=?", null, cv, 
				"ClassSon");
	}
	// 删除子分类一条记录
	public long Delete(ISQLiteHelper dao){
		return dao.delete("ClassSon", "cid=?", gc_id);
	}
	// 删除所有的子分类
	public static long DeleteClassSon(ISQLiteHelper dao){
		return dao.deleteAll("ClassSon");
	}
}
