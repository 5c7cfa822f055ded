package tang.huayizu.common;

import tang.basic.netstate.TANGNetWorkUtil;

/**
 * A title-bar screen that BaseApplication tells of network connect and disconnect.
 */
public interface ActivityBarBase {

	/**
	 * Tells of a connection together with its network type.
	 */
	void onConnect(TANGNetWorkUtil.netType type);

	void onConnect();

	/**
	 * Tells that the network connection was lost.
	 */
	void onDisConnect();
}
