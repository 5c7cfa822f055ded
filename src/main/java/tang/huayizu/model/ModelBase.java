/*
 * Base response with an integer status and a message, extended by other models.
 */
package tang.huayizu.model;

import java.io.Serializable;

/**
 * 基础模版
 * 
 * 
 */
public class ModelBase implements Serializable {
	public int status;
	public String msg;
}
