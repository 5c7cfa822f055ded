package tang.basic.http;

/**
 * A failed request: the error code (see ErrorCode) and the text the server or the client gave.
 */
public class TxException extends Exception {

	/**
	 * One of ErrorCode's constants, such as SERVERERROR for a failed reply.
	 */
	private int errorCode;

	public TxException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
