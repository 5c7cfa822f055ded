/*
 * Holds a recommendation tile saved to table Recommend: square_type goes to column title,
 * square_image to imgurl and square_data to describe. Save sets empty strings to NULL and upserts
 * keyed on imgurl. Delete removes by square_image, and DeleteAll clears the table.
 */
package tang.basic.model;

import android.content.ContentValues;

import java.io.Serializable;

import tang.basic.common.StringUtil;
import tang.basic.sql.ISQLiteHelper;

public class Recommend implements Serializable {
	
	public String square_type;//圆圈描述   名称
	public String square_image;//中间图片  
	public String square_data;	// 下面描述 内容

	/**
	 * 存入数据库
	 * @param dao
	 */
	public long Save(ISQLiteHelper dao){
		ContentValues cv = new ContentValues();
		if(StringUtil.isEmpty(square_type)){
			cv.putNull("title");
		}else{
			cv.put("title", square_type);
		}
		if(!StringUtil.isEmpty(square_image)){
			cv.put("imgurl", square_image);
		}else{
			cv.putNull("imgurl");
		}
		if(!StringUtil.isEmpty(square_data)){
			cv.put("describe", square_data);
		}else{
			cv.putNull("describe");
		}
		// Because the match is on the image URL, the image rather than the title identifies a row
		// in both Save and Delete.
		return dao.insertOrUpdate("imgurl=?", null, cv, 
				"Recommend");
	}
	/**
	 * 删除数据库中一条记录（按图片链接地址）
	 * @param dao
	 */
	public long Delete(ISQLiteHelper dao){
		return dao.delete("Recommend", "imgurl=?", square_image);
	}
	/**
	 * 删除数据库中所有记录
	 * @param dao
	 */
	public static long DeleteAll(ISQLiteHelper dao){
		return dao.deleteAll("Recommend");
	}
}
