/*
 * Serializable, so parsed responses can travel as Intent extras.
 */
package tang.basic.http;

import java.io.Serializable;

public class ResponseBase implements Serializable {

	public int ret;
	public String message;
	public String jump;
	public int code;
	public String msg;
	
}
