package beldara.com.stcpproduct.retrofit;

/**
 * 接口请求回调: 成功时返回原始的 JSON 字符串, 失败时返回可读的错误信息.
 * CommonModel 在主线程上回调这两个方法.
 */
public interface CallbackListener {

    void onCallbackSuccess(String result);

    void onCallbackFailed(String error);
}
