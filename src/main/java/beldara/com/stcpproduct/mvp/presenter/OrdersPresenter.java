/*
 * Loads the order calendar and the order detail for one date from the stcpservice backend for the
 * orders screen. Both requests call showLoad before sending and hideLoad in each callback, success
 * or failure, so the loading indicator closes whichever way the call ends. Replies are parsed with
 * Gson into beans and handed to the view.
 */
package beldara.com.stcpproduct.mvp.presenter;

import beldara.com.stcpproduct.bean.BuyerOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.OrderCalendarBean;
import beldara.com.stcpproduct.mvp.contract.OrdersContract;
import beldara.com.stcpproduct.retrofit.BasePresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class OrdersPresenter extends BasePresenter<OrdersContract.View> implements OrdersContract.Presenter {


    public OrdersPresenter(OrdersContract.View view) {
        super(view);
    }

    /**
     * flag is not sent to the server; it is captured as final and returned unchanged with the
     * parsed calendar to setOrderCalendar.
     */
    @Override
    public void getOrderCalendar(String customerCode, String userId, String initDate, final int flag) {
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("service", "stcpservice");
        reqParams.put("cmd", "getOrderCalendar");
        reqParams.put("customerCode", customerCode);
        reqParams.put("userId", userId);
        reqParams.put("initDate", initDate);
        mvpView.showLoad();
        commonModel.startRequest(reqParams, "getOrderCalendar", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String bean) {
                Gson gson = new Gson();
                OrderCalendarBean infoBean = gson.fromJson(bean, new TypeToken<OrderCalendarBean>() {
                }.getType());
                // The view receives the data before hideLoad runs, so it is already updated when
                // the indicator closes.
                mvpView.setOrderCalendar(infoBean, flag);
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String errorMsg) {
                mvpView.showError(errorMsg);
                mvpView.hideLoad();
            }
        });
    }

    /**
     * categoryDisplay is both sent to the server and checked again in the callback to choose how
     * the reply is handled.
     */
    @Override
    public void getBuyerOrderDetailByDate(String customerCode, String userId, String orderDate, final String categoryDisplay) {
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("service", "stcpservice");
        reqParams.put("cmd", "getBuyerOrderDetailByDate");
        reqParams.put("customerCode", customerCode);
        reqParams.put("userId", userId);
        reqParams.put("orderDate", orderDate);
        reqParams.put("categoryDisplay", categoryDisplay);
        mvpView.showLoad();
        commonModel.startRequest(reqParams, "getBuyerOrderDetailByDate", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String bean) {
                L.e("订单明细---","bean" + bean);
                // Only "0" parses the reply into a BuyerOrderDetailByDateBean and passes it on.
                // For any other value, including null, the callback only logs the reply and calls
                // hideLoad.
                if ("0".equals(categoryDisplay)) {
                    Gson gson = new Gson();
                    BuyerOrderDetailByDateBean infoBean = gson.fromJson(bean, new TypeToken<BuyerOrderDetailByDateBean>() {
                    }.getType());

                    mvpView.setBuyerOrderDetail(infoBean);
                } else if ("1".equals(categoryDisplay)) {

                }
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String errorMsg) {
                // On failure the error still reaches showError before the indicator is hidden.
                L.e("errorMsg---" + errorMsg);
                mvpView.showError(errorMsg);
                mvpView.hideLoad();
            }
        });
    }
}
