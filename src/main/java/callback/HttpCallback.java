package callback;

/**
 * Receives the outcome of one request made through {@link http.HttpManager}, on the main thread.
 */
public interface HttpCallback {
    void onStart();

    void onSuccess(Object result);

    void onFail(Object message);
}
