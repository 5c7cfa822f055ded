/*
 * Holds a title, content and app_hash record saved to table NCPublic. Save sets empty strings to
 * NULL and upserts keyed on title. Delete removes by title, and DeleteAll clears the table.
 */
package tang.basic.model;

import android.content.ContentValues;

import java.io.Serializable;

import tang.basic.common.StringUtil;
import tang.basic.sql.ISQLiteHelper;

public class NcPublic implements Serializable {
	
	public String title;
	public String content;
	public String app_hash;

	/**
	 * 存入数据库
	 * @param dao
	 */
	public long Save(ISQLiteHelper dao){
		ContentValues cv = new ContentValues();
		if(StringUtil.isEmpty(title)){
			cv.putNull("title");
		}else{
			cv.put("title", title);
		}
		if(!StringUtil.isEmpty(content)){
			cv.put("content", content);
		}else{
			cv.putNull("content");
		}
		if(!StringUtil.isEmpty(app_hash)){
			cv.put("app_hash", app_hash);
		}else{
			cv.putNull("app_hash");
		}
		// title is the match key for both Save and Delete, so changing it between the two calls
		// makes Delete target a different row.
		return dao.insertOrUpdate("title=?", null, cv, 
				"NCPublic");
	}
	/**
	 * 按标题删除数据库中一条记录
	 * @param dao
	 */
	public long Delete(ISQLiteHelper dao){
		return dao.delete("NCPublic", "title=?", title);
	}
	/**
	 * 删除数据库中所有记录
	 * @param dao
	 */
	public static long DeleteAll(ISQLiteHelper dao){
		return dao.deleteAll("NCPublic");
	}
}
