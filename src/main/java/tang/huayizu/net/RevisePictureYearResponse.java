/*
 * Reply carrying one RevisePictureYear in datas plus a string type field.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.RevisePictureYear;

public class RevisePictureYearResponse extends ResponseBase{

	public RevisePictureYear datas;
	public String type;
}
