/*
 * Paged browsing history: ModelBase status and message, page counters, and GoodsNew items.
 */
package tang.huayizu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 足迹
 * 
 * 
 */
public class Footprint extends ModelBase implements Serializable {

	public int total;
	public int page;
	public int curpage;

	public List<GoodsNew> data;
}
