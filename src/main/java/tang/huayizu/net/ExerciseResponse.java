/*
 * Paged response with the total count, the current page number and that page's Exercise entries.
 */
package tang.huayizu.net;

import java.util.List;

import tang.basic.http.ResponseBase;
import tang.basic.model.Exercise;

/**
 * 最新的视频
 * 
 
 * 最新的视频
 * 
 */
public class ExerciseResponse extends ResponseBase  {


	public int total;// 总数
	public int curpage; // 当前页码
	public List<Exercise> datas;
}
