package tang.basic.http;

import com.google.gson.Gson;

/**
 * Reads a reply's JSON text into its response class; null when the text is not that JSON.
 */
public class Jsonhelper {

	private static final Gson gson = new Gson();

	public static <T> T parseObject(String text, Class<T> clazz) {
		try {
			// Gson returns null for empty text; malformed JSON throws JsonSyntaxException, a
			// RuntimeException caught here.
			return gson.fromJson(text, clazz);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
