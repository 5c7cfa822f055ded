/*
 * Keeps one shared helper for the local SQLite cache file, which creates ten tables on first
 * creation. It implements generic insert, update, delete and exists calls on top of that, plus
 * per-table readers that copy rows into model objects. Read and write handles are cached in mRDB
 * and mWDB. The open methods open them on demand and reopen them once closed. closeDb closes both
 * and runs at the end of every tabbleIsExist call. Cursors returned by query belong to the caller,
 * who must close them.
 */
package tang.basic.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tang.basic.model.Banner;
import tang.basic.model.ClassFarther;
import tang.basic.model.ClassSon;
import tang.basic.model.Exercise;
import tang.basic.model.IndexMenu;
import tang.basic.model.Recommend;
import tang.basic.model.ScreeningOne;
import tang.basic.model.ScreeningTwo;
import tang.basic.model.User;

/**
 * @Description: 数据库
 */

public class MSQLiteOpenHelper extends SQLiteOpenHelper implements ISQLiteHelper {

	/**
	 * Set once by getInstance and reused afterwards.
	 */
	public static MSQLiteOpenHelper mHelper;
	// 数据库名
	private static final String DATABASE_NAME = "localstore.db";
	// 版本号
	public static int VERSION = 1;

	/**
	 * Null until first opened, and set back to null by closeDb so the next open call fetches fresh
	 * handles.
	 */
	public SQLiteDatabase mRDB, mWDB;
	
	/**
	 * These names are concatenated straight into the DDL and SELECT text below.
	 */
	private static final String DB_Banner = "Banner";
	private static final String DB_Menu = "Menu";
	private static final String DB_Recommend = "Recommend";
	private static final String DB_Exercise = "Exercise";
	private static final String DB_NCPublic = "NCPublic";
	private static final String DB_ClassFarther = "ClassFarther";
	private static final String DB_ClassSon = "ClassSon";
	private static final String DB_ScreeningOne = "ScreeningOne";
	private static final String DB_ScreeningTwo = "ScreeningTwo";
	private static final String DB_User = "User";

	
	
	/**
	 * 构造方法
	 */
	private MSQLiteOpenHelper(Context context) {
		// VERSION is read when the instance is built. onUpgrade only logs, so raising VERSION
		// leaves existing tables as they are.
		super(context, DATABASE_NAME, null, VERSION);
	}

	/**
	 * 单例模式
	 */
	public static synchronized MSQLiteOpenHelper getInstance(Context context) {
		// Synchronized so concurrent first callers share one instance. Only the first caller's
		// context is kept, and later contexts are ignored.
		if (mHelper == null) {
			mHelper = new MSQLiteOpenHelper(context);
		}
		return mHelper;
	}

	/**
	 * 建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("xx", "onCreate");
		if (!tabbleIsExist(DB_Banner)) {
			// "if not exists" makes each statement a no-op when the table is already present.
			db.execSQL("create table if not exists " + DB_Banner
					+ "(title varchar(500),imgurl varchar(500),sid varchar(50),type varchar(500))");
		}
		if (!tabbleIsExist(DB_Menu)) {
			db.execSQL("create table if not exists " + DB_Menu
					+ "(gc_id varchar(50),img varchar(500),gc_name varchar(500))");
		}
		if (!tabbleIsExist(DB_Recommend)) {
			db.execSQL("create table if not exists " + DB_Recommend
					+ "(title varchar(500),imgurl varchar(500),describe varchar(500),sid varchar(50))");
		}
		if (!tabbleIsExist(DB_Exercise)) {
			db.execSQL("create table if not exists " + DB_Exercise
					+ "(title varchar(500),imgurl varchar(500),sid varchar(50),describe varchar(500),activitytime varchar(500),activitystatus varchar(50),city varchar(500),special_image varchar(500),special_title varchar(500),special_content varchar(500),special_id varchar(500))");
		}
		if (!tabbleIsExist(DB_NCPublic)) {
			db.execSQL("create table if not exists " + DB_NCPublic
					+ "(title varchar(500),content varchar(5000),app_hash varchar(500))");
		}
		if (!tabbleIsExist(DB_ClassFarther)) {
			db.execSQL("create table if not exists " + DB_ClassFarther
					+ "(cid varchar(50),title varchar(500),imgurl varchar(500))");
		}
		if (!tabbleIsExist(DB_ClassSon)) {
			db.execSQL("create table if not exists " + DB_ClassSon
					+ "(cid varchar(50),title varchar(500),imgurl varchar(500),fid varchar(50))");
		}
		if (!tabbleIsExist(DB_ScreeningOne)) {
			db.execSQL("create table if not exists " + DB_ScreeningOne
					+ "(key varchar(50),name varchar(500))");
		}
		if (!tabbleIsExist(DB_ScreeningTwo)) {
			db.execSQL("create table if not exists " + DB_ScreeningTwo
					+ "(key varchar(50),vid varchar(50),value varchar(500))");
		}
		if (!tabbleIsExist(DB_User)) {
			db.execSQL("create table if not exists " + DB_User
					+ "(ID varchar(50),Membernum varchar(50),Membername varchar(50),Membersex varchar(50),Membercard varchar(500),Email varchar(500),Membertel varchar(500),Memberadd varchar(500),QQ varchar(500),Mstate varchar(500),EndTime varchar(500),token varchar(500))");
		}
	}

	/**
	 * 更新表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so columns stay as created by onCreate.
		Log.d("xx", "onUpgrade");
	}

	/**
	 * 关闭数据库
	 */
	public void closeDb() {
		if (mRDB != null && mRDB.isOpen()) {
			mRDB.close();
			mRDB = null;
		}
		if (mWDB != null && mWDB.isOpen()) {
			mWDB.close();
			mWDB = null;
		}
	}

	/**
	 * 打开只读的数据库
	 */
	public SQLiteDatabase openReadable() {
		// Reopens when the handle is null or has been closed elsewhere, for example by closeDb.
		if (mRDB == null) {
			mRDB = getReadableDatabase();
		} else if (!mRDB.isOpen()) {
			mRDB = getReadableDatabase();
		}
		return mRDB;
	}

	/**
	 * 打开可读可写的数据库
	 */
	public SQLiteDatabase openWritable() {
		if (mWDB == null) {
			mWDB = getWritableDatabase();
		} else if (!mWDB.isOpen()) {
			mWDB = getWritableDatabase();
		}
		return mWDB;
	}

	/**
	 * 判断表是否存在
	 */
	public boolean tabbleIsExist(String tableName) {
		boolean result = false;
		// Returns false for a null name and also when any exception is caught below. The name is
		// trimmed before it is matched against sqlite_master.
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			openReadable();
			String sql = "select count(*) as c from Sqlite_master where type ='table' and name = ? ";
			cursor = mRDB.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Closes both cached handles, so later callers reopen them through openReadable or
			// openWritable.
			closeDb();
		}
		return result;
	}

	/**
	 * where names the match column, as "cid=?"; its value is taken from values. The row that
	 * matches is updated, or else a new one is inserted.
	 */
	@Override
	public long insertOrUpdate(String where, String[] columns, ContentValues values, String tableName) {
		// The match column is the text before '=', trimmed. For example, with where "cid = ?" and
		// values holding cid "12", rows with cid '12' are updated and 0 is returned. Otherwise the
		// row is inserted and insert's result is returned. A null value skips the update. A where
		// with no '=' makes substring throw.
		String value = values.getAsString(where.substring(0, where.indexOf('=')).trim());
		if (value != null && openWritable().update(tableName, values, where, new String[] { value }) > 0) {
			return 0;
		}
		return insert(where, columns, values, tableName);
	}

	@Override
	public Cursor query(String sql) {
		// The caller must close the returned cursor.
		return openReadable().rawQuery(sql, null);
	}

	@Override
	public long insert(String where, String[] columns, ContentValues values, String tableName) {
		// Returns the new rowid, or -1 when SQLite reports a failed insert.
		return openWritable().insert(tableName, null, values);
	}

	@Override
	public long deleteAll(String tableName) {
		// A null where clause deletes every row and returns how many were removed.
		return openWritable().delete(tableName, null, null);
	}

	@Override
	public long delete(String tableName, String where, String[] whereValue) {
		return openWritable().delete(tableName, where, whereValue);
	}

	@Override
	public long delete(String tableName, String where, String whereValue) {
		// Wraps the single value as the only bind argument.
		return delete(tableName, where, new String[] { whereValue });
	}

	/** Whether the table sql has a row that matches selectionArgs, as "key=?", with its values. */
	@Override
	public boolean exist(String sql, String selectionArgs, String[] selectionValues) {
		// The first argument is used as the table name. moveToFirst is true when at least one row
		// matches, and the cursor is closed in all cases.
		Cursor cursor = openReadable().query(sql, null, selectionArgs, selectionValues, null, null, null);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/** The stored login, or null when nobody is logged in. */
	public User getUserinfo() {
		// rowid desc limit 1 picks the most recently inserted user row. Membername goes into
		// username and token into key.
		Cursor cursor = query("select Membername, token from " + DB_User + " order by rowid desc limit 1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			User user = new User();
			user.username = cursor.getString(0);
			user.key = cursor.getString(1);
			return user;
		} finally {
			cursor.close();
		}
	}

	public List<Banner> QueryBanner() {
		List<Banner> list = new ArrayList<Banner>();
		// sid is stored as text. getInt converts it, and non-numeric text reads as 0.
		Cursor cursor = query("select sid, type, title, imgurl from " + DB_Banner);
		while (cursor.moveToNext()) {
			Banner banner = new Banner();
			banner.sid = cursor.getInt(0);
			banner.type = cursor.getString(1);
			// The title column is copied into data and imgurl into image.
			banner.data = cursor.getString(2);
			banner.image = cursor.getString(3);
			list.add(banner);
		}
		cursor.close();
		return list;
	}

	public List<IndexMenu> QueryMenu() {
		List<IndexMenu> list = new ArrayList<IndexMenu>();
		Cursor cursor = query("select gc_id, gc_name, img from " + DB_Menu);
		while (cursor.moveToNext()) {
			IndexMenu menu = new IndexMenu();
			menu.gc_id = cursor.getString(0);
			menu.gc_name = cursor.getString(1);
			menu.img = cursor.getString(2);
			list.add(menu);
		}
		cursor.close();
		return list;
	}

	public List<Recommend> QueryRecommend() {
		List<Recommend> list = new ArrayList<Recommend>();
		Cursor cursor = query("select title, imgurl, describe from " + DB_Recommend);
		while (cursor.moveToNext()) {
			Recommend recommend = new Recommend();
			// Rows map positionally: title to square_type, imgurl to square_image, describe to
			// square_data.
			recommend.square_type = cursor.getString(0);
			recommend.square_image = cursor.getString(1);
			recommend.square_data = cursor.getString(2);
			list.add(recommend);
		}
		cursor.close();
		return list;
	}

	public List<Exercise> QueryExercise() {
		List<Exercise> list = new ArrayList<Exercise>();
		// Only the special_* columns are read; the other Exercise columns stay in the table.
		Cursor cursor = query("select special_id, special_title, special_image from " + DB_Exercise);
		while (cursor.moveToNext()) {
			Exercise exercise = new Exercise();
			exercise.special_id = cursor.getString(0);
			exercise.special_title = cursor.getString(1);
			exercise.special_image = cursor.getString(2);
			list.add(exercise);
		}
		cursor.close();
		return list;
	}

	public List<ClassFarther> QueryClassFarther() {
		List<ClassFarther> list = new ArrayList<ClassFarther>();
		Cursor cursor = query("select cid, title, imgurl from " + DB_ClassFarther);
		while (cursor.moveToNext()) {
			ClassFarther farther = new ClassFarther();
			farther.gc_id = cursor.getString(0);
			farther.gc_name = cursor.getString(1);
			farther.img = cursor.getString(2);
			list.add(farther);
		}
		cursor.close();
		return list;
	}

	public List<ClassSon> QueryClassSon(String fid) {
		List<ClassSon> list = new ArrayList<ClassSon>();
		// fid is bound as a parameter. Android's rawQuery throws IllegalArgumentException when a
		// bind value is null.
		Cursor cursor = openReadable().rawQuery("select cid, title, imgurl, fid from " + DB_ClassSon
				+ " where fid = ?", new String[] { fid });
		while (cursor.moveToNext()) {
			ClassSon son = new ClassSon();
			son.gc_id = cursor.getString(0);
			son.gc_name = cursor.getString(1);
			son.img = cursor.getString(2);
			son.fid = cursor.getString(3);
			list.add(son);
		}
		cursor.close();
		return list;
	}

	public List<ScreeningOne> QueryScreeningOne() {
		List<ScreeningOne> list = new ArrayList<ScreeningOne>();
		Cursor cursor = query("select key, name from " + DB_ScreeningOne);
		while (cursor.moveToNext()) {
			ScreeningOne one = new ScreeningOne();
			// key becomes attr_id and name becomes attr_name.
			one.attr_id = cursor.getString(0);
			one.attr_name = cursor.getString(1);
			list.add(one);
		}
		cursor.close();
		return list;
	}

	public List<ScreeningTwo> QueryScreeningTwo(String key) {
		List<ScreeningTwo> list = new ArrayList<ScreeningTwo>();
		// Only rows whose key column equals the argument are returned. A null key throws, as with
		// fid above.
		Cursor cursor = openReadable().rawQuery("select key, vid, value from " + DB_ScreeningTwo
				+ " where key = ?", new String[] { key });
		while (cursor.moveToNext()) {
			ScreeningTwo two = new ScreeningTwo();
			two.key = cursor.getString(0);
			// vid is stored as text and read with getInt, so non-numeric text reads as 0.
			two.attr_value_id = cursor.getInt(1);
			two.attr_value_name = cursor.getString(2);
			list.add(two);
		}
		cursor.close();
		return list;
	}
}
