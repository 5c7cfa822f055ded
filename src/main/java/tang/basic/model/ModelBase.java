/*
 * Holds the status int and msg string that every subclass inherits.
 */
package tang.basic.model;

import java.io.Serializable;

/**
 * 实体模型基类
 * 
 *
 */
public class ModelBase implements Serializable{
	public int status;
	public String msg;//服务器返回的消息
}
