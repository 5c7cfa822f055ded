package tang.basic.model;

import android.content.ContentValues;

import java.io.Serializable;

import tang.basic.common.StringUtil;
import tang.basic.sql.ISQLiteHelper;

/**
 * The logged-in member, as login and register return it. Stored in the "User" table: username
 * in the Membername column, key in token.
 */
public class User implements Serializable {

	public int status;
	public String msg;
	public String error;
	public String username;
	public String key;

	/**
	 * Blank username or key is stored as SQL NULL, never as an empty string. The return value is
	 * whatever the helper's insertOrUpdate gives back.
	 */
	public long Save(ISQLiteHelper dao) {
		ContentValues cv = new ContentValues();
		if (StringUtil.isEmpty(username)) {
			cv.putNull("Membername");
		} else {
			cv.put("Membername", username);
		}
		if (StringUtil.isEmpty(key)) {
			cv.putNull("token");
		} else {
			cv.put("token", key);
		}
		return dao.insertOrUpdate("Membername=?", null, cv, "User");
	}

	public static long deleteAll(ISQLiteHelper dao) {
		return dao.deleteAll("User");
	}
}
