/*
 * Requests one page of the buyer's order list from the stcpservice backend. The JSON reply is
 * parsed into an OrderOutlineBean and handed to setBuyerOrder, or the error message goes to
 * showError.
 */
package beldara.com.stcpproduct.mvp.presenter;

import android.text.TextUtils;

import beldara.com.stcpproduct.bean.OrderOutlineBean;
import beldara.com.stcpproduct.mvp.contract.OrderListContract;
import beldara.com.stcpproduct.retrofit.BasePresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class OrderListPresenter extends BasePresenter<OrderListContract.View> implements OrderListContract.Presenter {

    public OrderListPresenter(OrderListContract.View view) {
        super(view);
    }

    @Override
    public void getBuyerOrderList(String customerCode, String userId, int status, String keyword, int firstIndex, int pageSize) {
        // The map is raw, and the int arguments are turned into strings with +"" before being put,
        // e.g. status 3 is sent as "3".
        HashMap map = new HashMap();
        map.put("service", "stcpservice");
        map.put("cmd","getBuyerOrderList");
        map.put("customerCode",customerCode);
        map.put("userId",userId);
        // Status 3 also sends the user's own id as approvalUserId; every other status sends only
        // the status value.
        if(status == 3){map.put("approvalUserId",userId);}
        map.put("status",status+"");
        // An empty or null keyword is left out of the request entirely, unlike firstIndex and
        // pageSize, which are always sent.
        if(!TextUtils.isEmpty(keyword)){map.put("keyword",keyword);}
        map.put("firstIndex",firstIndex+"");
        map.put("pageSize",pageSize+"");
        commonModel.startRequest(map, "getBuyerOrderList", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String bean) {
                Gson gson = new Gson();
                OrderOutlineBean infoBean = gson.fromJson(bean, new TypeToken<OrderOutlineBean>() {
                }.getType());
                L.e("获取订单列表成功---"+bean);
                mvpView.setBuyerOrder(infoBean);
            }

            @Override
            public void onCallbackFailed(String errorMsg) {
                L.e("获取订单列表失败---"+errorMsg);
                mvpView.showError(errorMsg);
            }
        });
    }
}
