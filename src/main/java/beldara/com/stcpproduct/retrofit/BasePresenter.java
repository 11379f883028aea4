package beldara.com.stcpproduct.retrofit;

import beldara.com.stcpproduct.mvp.model.CommonModel;

/**
 * Presenter 基类: 持有 View 和发请求用的 CommonModel.
 */
public class BasePresenter<V> {

    protected V mvpView;
    protected CommonModel commonModel;

    public BasePresenter(V view) {
        this.mvpView = view;
        this.commonModel = new CommonModel();
    }

    /**
     * 页面销毁时释放 View. 未完成的请求一并取消, 它们的回调不再送达 (回调里不判空 mvpView).
     */
    public void detachView() {
        commonModel.cancel();
        mvpView = null;
    }
}
