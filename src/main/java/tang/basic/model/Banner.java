/*
 * Holds a banner row with sid, type, data and image, saved through ISQLiteHelper into table
 * Banner, with data in column title and image in imgurl. Save upserts keyed on imgurl, and Delete
 * removes the row matching image.
 */
package tang.basic.model;

import android.content.ContentValues;

import java.io.Serializable;

import tang.basic.common.StringUtil;
import tang.basic.sql.ISQLiteHelper;

public class Banner implements Serializable {

	public int sid;
	public String type;//类型
	public String data;
	public String image;
	/**
	 * @param dao
	 * 
	 *  保存到数据库(图片地址)
	 * 
	 */
	public long Save(ISQLiteHelper dao){
		ContentValues cv = new ContentValues();
		cv.put("sid", sid);
		// A string for which StringUtil.isEmpty returns true is written as SQL NULL instead of its
		// value.
		if(StringUtil.isEmpty(data)){
			cv.putNull("title");
		}else{
			cv.put("title", data);
		}
		if(!StringUtil.isEmpty(image)){
			cv.put("imgurl", image);
		}else{
			cv.putNull("imgurl");
		}
		if(!StringUtil.isEmpty(type)){
			cv.put("type", type);
		}else{
			cv.putNull("type");
		}
		return dao.insertOrUpdate("imgurl=?", null, cv, 
				"Banner");
	}
	
	/**
	 * @param dao
	 * 
	 *  删除图片地址
	 * 
	 */
	public long Delete(ISQLiteHelper dao){
		return dao.delete("Banner", "imgurl=?", image);
	}
	
	/**
	 * @param dao
	 * 
	 *  删除所有图片地址
	 * 
	 */
	public static long DeleteAll(ISQLiteHelper dao){
		return dao.deleteAll("Banner");
	}
}
