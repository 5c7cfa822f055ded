/*
 * Callback base class whose connect and disconnect hooks do nothing until overridden.
 */
package tang.basic.netstate;

public class TANGNetChangeObserver {

	/**
	 * 网络连接连接时调用
	 */
	public void onConnect(TANGNetWorkUtil.netType type) {

	}

	/**
	 * 当前没有网络连接
	 */
	public void onDisConnect() {

	}
}
