/*
 * Fetches the buyer's order status counts for the main screen. The customer code and user id go
 * into a string map with the fixed service name and command, and the inherited request model sends
 * it. The callback hands the Gson-parsed counts bean to setOrderStatusCount, or the error text to
 * setError. No loading indicator is involved.
 */
package beldara.com.stcpproduct.mvp.presenter;

import beldara.com.stcpproduct.bean.OrderStatusCountBean;
import beldara.com.stcpproduct.mvp.contract.MainContract;
import beldara.com.stcpproduct.retrofit.BasePresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Description:主界面
 */
public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    public MainPresenter(MainContract.View view) {
        super(view);
    }

    @Override
    public void getBuyerOrderStatusCount(String customerCode, String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("service","stcpservice");
        map.put("cmd","getBuyerOrderStatusCount");
        map.put("customerCode",customerCode);
        map.put("userId",userId);
        commonModel.startRequest(map, "getBuyerOrderStatusCount", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String result) {
                // The raw reply is logged before it is parsed, so the server's text is on record
                // even if parsing then throws.
                L.e("订单状态统计","成功--" + result);
                Gson gson = new Gson();
                OrderStatusCountBean orderStatusCountBean = gson.fromJson(result,new TypeToken<OrderStatusCountBean>(){}.getType());
                mvpView.setOrderStatusCount(orderStatusCountBean);
            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("订单状态统计","失败--" + error);
                mvpView.setError(error);
            }
        });
    }
}
