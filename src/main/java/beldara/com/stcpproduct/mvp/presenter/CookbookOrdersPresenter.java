/*
 * Sends two cookbook-order queries for a view. Each public method shows the loading indicator and
 * builds a string map holding the fixed service name, a command name, and the caller's customer
 * code and user id. It hands that map to the inherited request model together with a callback. On
 * success the JSON reply is parsed by Gson into a bean and passed to the view, and only then is
 * the loading indicator hidden. On failure the error text goes to showError and loading is hidden
 * too, so each request pairs one showLoad with one hideLoad.
 */
package beldara.com.stcpproduct.mvp.presenter;

import beldara.com.stcpproduct.bean.BuyerCookBookOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.CookBookOrderCalendarBean;
import beldara.com.stcpproduct.mvp.contract.CookbookOrdersContract;
import beldara.com.stcpproduct.retrofit.BasePresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Description: 菜谱开单
 */
public class CookbookOrdersPresenter extends BasePresenter<CookbookOrdersContract.View> implements CookbookOrdersContract.Presenter {

    public CookbookOrdersPresenter(CookbookOrdersContract.View view) {
        super(view);
    }

    @Override
    public void getBuyerCookBookOrderDetailByDate(String customerCode, String userId, String orderDate) {
        mvpView.showLoad();
        HashMap<String,String> map = new HashMap<>();
        map.put("service","stcpservice");
        map.put("cmd","getBuyerCookBookOrderDetailByDate");
        map.put("customerCode",customerCode);
        map.put("userId",userId);
        map.put("orderDate",orderDate);
        commonModel.startRequest(map, "getBuyerCookBookOrderDetailByDate", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String result) {
                Gson gson = new Gson();
                // A fresh Gson instance is created for every reply, and the TypeToken tells it
                // which bean type to build from the raw result string.
                BuyerCookBookOrderDetailByDateBean buyerCookBookOrderDetailByDateBean = gson.fromJson(result,new TypeToken<BuyerCookBookOrderDetailByDateBean>(){}.getType());
                L.e("根据配送日期获取食堂菜谱","成功-" + result);
                mvpView.getBuyerCookBookOrderDetailByDateOK(buyerCookBookOrderDetailByDateBean);
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("根据配送日期获取食堂菜谱","失败-" + error);
                mvpView.showError(error);
                mvpView.hideLoad();
            }
        });
    }

    @Override
    public void getCookBookOrderCalendar(String customerCode, String userId, String initDate,int flag) {
        mvpView.showLoad();
        HashMap<String,String> map = new HashMap<>();
        map.put("service","stcpservice");
        map.put("cmd","getCookBookOrderCalendar");
        map.put("customerCode",customerCode);
        map.put("userId",userId);
        map.put("initDate",initDate);
        commonModel.startRequest(map, "getCookBookOrderCalendar", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String result) {
                Gson gson = new Gson();
                CookBookOrderCalendarBean cookBookOrderCalendarBean = gson.fromJson(result,new TypeToken<CookBookOrderCalendarBean>(){}.getType());
                L.e("获取菜谱订单日历下单状态","成功-" + result);
                // The view gets the calendar before hideLoad runs, so any work the view does in
                // this callback happens while the indicator is still shown.
                mvpView.getCookBookOrderCalendarOK(cookBookOrderCalendarBean,flag);
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("获取菜谱订单日历下单状态","失败-" + error);
                mvpView.showError(error);
                mvpView.hideLoad();
            }
        });
    }
}
