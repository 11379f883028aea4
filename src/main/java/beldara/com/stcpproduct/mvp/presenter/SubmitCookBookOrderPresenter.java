/*
 * Submits the cook book order for one order date to the stcpservice backend and tells the view
 * whether it worked. The call is wrapped in showLoad and hideLoad.
 */
package beldara.com.stcpproduct.mvp.presenter;

import android.text.TextUtils;

import beldara.com.stcpproduct.mvp.contract.SubmitCookBookOrderContract;
import beldara.com.stcpproduct.retrofit.BasePresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;

import java.util.HashMap;

public class SubmitCookBookOrderPresenter extends BasePresenter<SubmitCookBookOrderContract.View> implements SubmitCookBookOrderContract.Presenter {

    public SubmitCookBookOrderPresenter(SubmitCookBookOrderContract.View view) {
        super(view);
    }

    @Override
    public void submitCookBookOrder(String customerCode, String userId, String orderDate, String submitStatus) {
        // The indicator is raised before the map is built, and both callbacks lower it only after
        // notifying the view.
        mvpView.showLoad();
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("service", "stcpservice");
        reqParams.put("cmd", "submitCookBookOrder");
        reqParams.put("customerCode", customerCode);
        reqParams.put("userId", userId);
        reqParams.put("orderDate", orderDate);
        // submitStatus is optional. When it is empty or null the key is left out, so the server
        // receives only service, cmd, customerCode, userId and orderDate.
        if (!TextUtils.isEmpty(submitStatus)){
            reqParams.put("submitStatus", submitStatus);
        }
        commonModel.startRequest(reqParams, "submitCookBookOrder", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String bean) {
                L.e("提交菜谱订单","成功--"+bean);
                // Success carries no data to the view; the reply body is only logged.
                mvpView.submitCookBookOrderOK();
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String errorMsg) {
                L.e("提交菜谱订单","失败--"+errorMsg);
                mvpView.showError(errorMsg);
                mvpView.hideLoad();
            }
        });
    }
}
