package tang.huayizu.model;

/**
 * One step of a delivery route: what happened and when.
 */
public class LogisticsInfo {
	public String info;
	public String time;

	/**
	 * time may be empty. The row then hides the time line.
	 */
	public LogisticsInfo(String info, String time) {
		this.info = info;
		this.time = time;
	}
}
