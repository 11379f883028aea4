package beldara.com.stcpproduct.retrofit;

/**
 * Answer of a RetrofitUtils request, delivered on the UI thread: the response body, or a failure
 * (no connection, HTTP error status, unreadable answer).
 */
public interface HttpLoadCallBackInterFace {
    String onSuccess(String result);

    void onError();
}
