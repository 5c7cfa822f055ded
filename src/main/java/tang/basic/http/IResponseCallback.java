package tang.basic.http;

public interface IResponseCallback<T> {
    /**
     * Receives the parsed response together with a string.
     */
    void onResponse(T response, String t);
    /**
     * Receives the error object together with its message.
     */
    void onError(TxException err, String errMsg);
}
