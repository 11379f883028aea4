/*
 * Typed callback pair: parsed result on success, error text on failure.
 */
package beldara.com.stcpproduct.retrofit;

/**
 * 带类型的请求回调: 成功时返回已解析好的对象. 两个方法都在主线程上回调.
 */
public interface CallbackListener2<T> {

    void onCallbackSuccess(T result);

    void onCallbackFailed(String error);
}
