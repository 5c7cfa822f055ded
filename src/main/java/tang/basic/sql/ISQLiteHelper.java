package tang.basic.sql;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * @Description: sqllite 接口方法
 */

public interface ISQLiteHelper {
	/**
	 * 更新或插入
	 */
	public long insertOrUpdate(String where, String[] columns,
			ContentValues values, String tableName);

	/**
	 * 执行sql语句
	 */
	public Cursor query(String sql);

	/**
	 * 插入
	 */
	public long insert(String where, String[] columns,
			ContentValues values, String tableName);

	/**
	 * 删除表中所有数据
	 */
	public long deleteAll(String tableName);

	/**
	 * 删除满足条件的集合 where条件
	 */
	public long delete(String tableName, String where, String whereValue[]);

	/**
	 * 删除满足条件的集合 where条件
	 */
	public long delete(String tableName, String where, String whereValue);

	/**
	 * 判断是否存在数据
	 */
	public boolean exist(String sql, String selectionArgs,
			String selectionValues[]);
}
