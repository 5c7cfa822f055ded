/*
 * Static holder for one shared goods list. set keeps the caller's list reference, get reads by
 * position, and removeAll clears the list and drops it, so get fails until set runs again.
 */
package tang.huayizu.model;

import java.util.List;

/**
 * 倒计时保存
 * 
 * 
 */
public class CountDown {
	private static List<Goods> list;

	public static void set(List<Goods> l) {
		CountDown.list = l;
	}

	public static Goods get(int position) {
		return CountDown.list.get(position);
	}

	public static void removeAll() {
		if (list != null) {
			list.clear();
		}
		CountDown.list = null;
	}

}
