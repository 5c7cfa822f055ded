package tang.huayizu.model;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the EN string, a list of string arrays and a list of Area records.
 */
public class CityList implements Serializable {
	public String EN;
	public List<String[]> area;
	public List<Area> area_list;
}
