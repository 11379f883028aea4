/*
 * Serves the purchase plan and canteen order list view with four server calls: loading order
 * details by batch, updating an order, submitting the cart and deleting a line. Each call builds a
 * string map with the fixed service name and a command, then sends it through the inherited
 * request model. Loading, submitting and deleting wrap the request in showLoad and hideLoad,
 * calling hideLoad after the view callback on both outcomes. updateOrder shows no indicator. Only
 * the detail load parses the reply; the other calls just signal success or pass the error to
 * showError.
 */
package beldara.com.stcpproduct.mvp.presenter;

import android.text.TextUtils;

import beldara.com.stcpproduct.bean.OrderCheckListBean;
import beldara.com.stcpproduct.mvp.contract.OrderCheckListContract;
import beldara.com.stcpproduct.retrofit.BasePresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Description:采购计划,食堂订单
 */
public class OrderCheckListPresenter extends BasePresenter<OrderCheckListContract.View> implements OrderCheckListContract.Presenter {

    public OrderCheckListPresenter(OrderCheckListContract.View view) {
        super(view);
    }

    @Override
    public void getBuyerOrderDetailByBatchNo(String customerCode, String userId, String batchNo, String orderDate,String supplierId,String onlyShowCart) {
        mvpView.showLoad();
        HashMap<String,String> map = new HashMap<>();
        map.put("service","stcpservice");
        map.put("cmd","getBuyerOrderDetailByBatchNo");
        map.put("customerCode",customerCode);
        map.put("userId",userId);
        map.put("batchNo",batchNo);
        map.put("orderDate",orderDate);
        map.put("canteenId",supplierId);
        map.put("onlyShowCart",onlyShowCart);
        commonModel.startRequest(map, "getBuyerOrderDetailByBatchNo", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String result) {
                L.e("根据采购商批次号码获取订单明细","成功-" + result);
                Gson gson = new Gson();
                OrderCheckListBean orderCheckListBean = gson.fromJson(result,new TypeToken<OrderCheckListBean>(){}.getType());
                mvpView.getBuyerOrderDetailByBatchNoOK(orderCheckListBean);
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("根据采购商批次号码获取订单明细","失败-" + error);
                mvpView.showError(error);
                mvpView.hideLoad();
            }
        });
    }

    @Override
    public void updateOrder(String customerCode, String userId, String submitStatus, String orderItems) {
        // A LinkedHashMap keeps the parameters in the order they are put.
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("service","stcpservice");
        map.put("cmd","updateOrder");
        map.put("customerCode",customerCode);
        map.put("userId",userId);
        map.put("submitStatus",submitStatus);
        // orderItems is URL-encoded as UTF-8 before it goes into the map; for example, a space
        // becomes "+" and "{" becomes "%7B". Java requires every platform to support UTF-8, so the
        // catch branch, which would leave the text unencoded, does not occur in practice.
        try {
            orderItems = URLEncoder.encode(orderItems,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("orderItems",orderItems);
        commonModel.startRequest(map, "updateOrder", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String result) {
                L.e("更新订单---","成功=" + result);
                // Success carries no parsed data, so the view only learns that the update was
                // accepted.
                mvpView.updateOrderOK();
            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("更新订单---","失败=" + error);
                mvpView.showError(error);
            }
        });
    }

    @Override
    public void submitCart(String customerCode, String userId, String orderDate, String canteenIds, String submitStatus) {mvpView.showLoad();
        HashMap<String,String> map = new HashMap<>();
        map.put("service","stcpservice");
        map.put("cmd","submitCart");
        map.put("customerCode",customerCode);
        map.put("userId",userId);
        map.put("orderDate",orderDate);
        map.put("canteenIds",canteenIds);
        map.put("submitStatus",submitStatus);
        commonModel.startRequest(map, "submitCart", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String result) {
                L.e("提交采购计划","成功-" + result);
                mvpView.submitCartOK();
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("提交采购计划","失败-" + error);
                mvpView.showError(error);
                mvpView.hideLoad();
            }
        });
    }

    @Override
    public void deleteCartOrOrderGoods(String customerCode, String userId, String orderNo, String canteenId, String id) {
        mvpView.showLoad();
        HashMap<String,String> map = new HashMap<>();
        map.put("service","stcpservice");
        map.put("cmd","deleteCartOrOrderGoods");
        map.put("customerCode",customerCode);
        map.put("userId",userId);
        // A null or empty orderNo leaves that key out, so the line is identified only by canteenId
        // and id.
        if(!TextUtils.isEmpty(orderNo))
        {
            map.put("orderNo",orderNo);
        }
        map.put("canteenId",canteenId);
        map.put("id",id);
        commonModel.startRequest(map, "deleteCartOrOrderGoods", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String result) {
                L.e("删除采购计划或订单商品接口","成功-" + result);
                // deleteCartOrOrderGoodsOK takes no position here, so the view has to work out for
                // itself which row to update.
                mvpView.deleteCartOrOrderGoodsOK();
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("删除采购计划或订单商品接口","失败-" + error);
                mvpView.showError(error);
                mvpView.hideLoad();
            }
        });
    }
}
