package tang.basic.http;

public interface IResponseCallback<T> {
    /**
     * Receives the parsed response together with its text.
     */
    void onResponse(T response, String text);
    /**
     * Receives the error object together with its message.
     */
    void onError(TxException err, String errMsg);
}
