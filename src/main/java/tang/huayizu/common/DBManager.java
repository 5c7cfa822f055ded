package tang.huayizu.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens and closes the app's local area database for the area pickers.
 */
public class DBManager {
	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		// Opens "area.db" in app-private storage, creating it if needed. getDatabase returns null
		// and closeDatabase fails until this has run.
		database = context.openOrCreateDatabase("area.db", Context.MODE_PRIVATE, null);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		database.close();
	}
}
