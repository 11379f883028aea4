/*
 * Sends the requests behind one order's detail screen to the stcpservice backend and hands the
 * results to the view. Each method builds a string map with service and cmd keys plus the caller's
 * identifiers. It passes the map with a command tag to commonModel and reacts in an anonymous
 * CallbackListener. On success the JSON reply is parsed with Gson where the view needs data, and
 * then the matching view method is called. On failure the message goes to showError, except in
 * updateOrder, which shows a dialog instead; the only state kept between calls is that dialog
 * field.
 */
package beldara.com.stcpproduct.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import beldara.com.stcpproduct.adapter.OrderInfoAdapter;
import beldara.com.stcpproduct.bean.GoodsCategoryBean;
import beldara.com.stcpproduct.bean.OrderInfoBean;
import beldara.com.stcpproduct.bean.SearchVarietyBean;
import beldara.com.stcpproduct.mvp.contract.OrderInfoContract;
import beldara.com.stcpproduct.retrofit.BasePresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.widget.popupwindow.TishiDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class OrderInfoPresenter extends BasePresenter<OrderInfoContract.View> implements OrderInfoContract.Presenter {

    /**
     * Passes the view up to BasePresenter; mvpView and commonModel used below are not declared in
     * this class.
     */
    public OrderInfoPresenter(OrderInfoContract.View view) {
        super(view);
    }


    /**
     * Fetches the lines of one order by orderNo; all three identifiers are put into the map as
     * given, even when empty.
     */
    @Override
    public void getBuyerOrderDetail(String customerCode, String userId, String orderNo) {
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("service", "stcpservice");
        reqParams.put("cmd", "getBuyerOrderDetail");
        reqParams.put("customerCode", customerCode);
        reqParams.put("userId", userId);
        reqParams.put("orderNo", orderNo);
        commonModel.startRequest(reqParams, "getBuyerOrderDetail", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String bean) {
                L.e("根据订单号码获取订单明细---", "成功=" + bean);
                Gson gson = new Gson();
                // The anonymous TypeToken supplies the target type to Gson, and the parsed
                // OrderInfoBean goes to the view unchanged.
                OrderInfoBean infoBean = gson.fromJson(bean, new TypeToken<OrderInfoBean>() {
                }.getType());
                mvpView.setOrderInfo(infoBean);
            }

            @Override
            public void onCallbackFailed(String errorMsg) {
                L.e("订单明细---", "失败=" + errorMsg);
                mvpView.showError(errorMsg);
            }
        });
    }

    /**
     * Searches goods for an order date, optionally narrowed by category and keyword. categoryId is
     * left out when empty, but keyword and orderDate are always put, so an empty keyword is still
     * sent under its key.
     */
    @Override
    public void findGoods(String customerCode, String userId, String categoryId, String keyword, String orderDate) {
        String typeBasicApi = "stcpservice";
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("service", typeBasicApi);
        reqParams.put("cmd", "findGoods");
        reqParams.put("customerCode", customerCode);
        reqParams.put("userId", userId);
        if (!TextUtils.isEmpty(categoryId)) {
            reqParams.put("categoryId", categoryId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword is percent-encoded as UTF-8 before sending, e.g. "a b" becomes "a+b"; if
            // encoding throws, the unencoded keyword is sent.
            try {
                keyword = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        reqParams.put("keyword", keyword);
        reqParams.put("orderDate", orderDate);
        // Logs the whole parameter map, already holding the encoded keyword, before the request
        // goes out.
        Log.i("上传查询的参数", StringUtils.mapToStrMap(reqParams));
        commonModel.startRequest(reqParams, "findGoods", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String bean) {
                L.e("查询商品", "bean---" + bean);
                Gson gson = new Gson();
                SearchVarietyBean mRegisterResultBean = gson.fromJson(bean, new TypeToken<SearchVarietyBean>() {
                }.getType());
                mvpView.searchedVariety(mRegisterResultBean);
            }

            @Override
            public void onCallbackFailed(String errorMsg) {
                L.e("查询商品", "失败" + errorMsg);
                mvpView.showError(errorMsg);
            }
        });
    }

    /**
     * Loads the goods categories and opens the add-goods popup with them. name is not sent to the
     * server; it is captured as final so the callback can pass it to showAddGoodsPopup together
     * with the parsed categories.
     */
    public void findGoodsCategory(String customerCode, String userId, final String name){
        String typeBasicApi = "stcpservice";
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("service", typeBasicApi);
        reqParams.put("cmd", "findGoodsCategory");
        reqParams.put("customerCode", customerCode);
        reqParams.put("userId", userId);
        commonModel.startRequest(reqParams, "findGoodsCategory", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String bean) {
                L.e("查询商品分类","成功--"+bean);
                Gson gson = new Gson();
                GoodsCategoryBean bean1 = gson.fromJson(bean, new TypeToken<GoodsCategoryBean>() {
                }.getType());
                mvpView.showAddGoodsPopup(name, bean1);
            }

            @Override
            public void onCallbackFailed(String errorMsg) {
                L.e("查询商品分类","失败--"+errorMsg);
                mvpView.showError(errorMsg);
            }
        });
    }

    /**
     * Saves edited order lines: orderItems is a prebuilt string sent as is, and submitStatus is
     * passed through. The Context is used only on failure, to build the error dialog, which is why
     * it is final.
     */
    @Override
    public void updateOrder(final Context context, String customerCode, String userId, String submitStatus, String orderItems) {
        String typeBasicApi = "stcpservice";
        // A LinkedHashMap keeps the parameters in insertion order when iterated, as in the log
        // line below, while the declared type stays HashMap.
        HashMap<String, String> reqParams = new LinkedHashMap<>();
        reqParams.put("service", typeBasicApi);
        reqParams.put("cmd", "updateOrder");
        reqParams.put("customerCode", customerCode);
        reqParams.put("userId", userId);
        reqParams.put("submitStatus", submitStatus);
        reqParams.put("orderItems", orderItems);
        Log.i("上传更新订单111的参数", StringUtils.mapToStrMap(reqParams));
        commonModel.startRequest(reqParams, "updateOrder", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String bean) {
                Gson gson = new Gson();
                OrderInfoBean infoBean = gson.fromJson(bean, new TypeToken<OrderInfoBean>() {
                }.getType());
                L.e("更新订单111---", "成功=" + bean);
                // Success only notifies the view; nothing from the reply is passed on.
                mvpView.updateOrdered();
            }

            @Override
            public void onCallbackFailed(String errorMsg) {
                L.e("更新订单111---", "失败=" + errorMsg);
                // A failure here is shown in a TishiDialog titled with the error message instead
                // of going through showError, and both buttons only dismiss it.
                tsdialog = new TishiDialog.Builder(context)
                        .setTitleText(errorMsg)
                        .setOnClickLinstener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tsdialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tsdialog.dismiss();
                            }
                        })
                        .creat();
                tsdialog.show();
            }
        });
    }

    /**
     * Holds the latest failure dialog so the button listeners can reach it. They read the field
     * when clicked, after the assignment has run, and each new failure replaces the reference.
     */
    private TishiDialog tsdialog;

    /**
     * Deletes a whole order by orderNo; on success the view is told without any data from the
     * reply.
     */
    @Override
    public void deleteOrder(String customerCode, String userId, String orderNo) {
        String typeBasicApi = "stcpservice";
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("service", typeBasicApi);
        reqParams.put("cmd", "deleteOrder");
        reqParams.put("customerCode", customerCode);
        reqParams.put("userId", userId);
        reqParams.put("orderNo", orderNo);
        commonModel.startRequest(reqParams, "deleteOrder", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String bean) {
                L.e("删除订单---", "成功=" + bean);
                mvpView.deleteOrdered();
            }

            @Override
            public void onCallbackFailed(String errorMsg) {
                L.e("删除订单---", "失败=" + errorMsg);
                mvpView.showError(errorMsg);
            }
        });
    }

    private OrderInfoAdapter infoAdapter;

    /**
     * Removes one goods line identified by id and canteenId. orderNo is added only when non-empty,
     * so the same call serves lines with and without an order number. position is never sent; it
     * is captured so the view gets it back, e.g. position 2 returns as
     * deleteCartOrOrderGoodsOK(2).
     */
    @Override
    public void deleteCartOrOrderGoods(String customerCode, String userId, String orderNo, String canteenId, String id, final int position) {
        String buyerApi = "stcpservice";
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("service", buyerApi);
        reqParams.put("cmd", "deleteCartOrOrderGoods");
        reqParams.put("customerCode", customerCode);
        reqParams.put("userId", userId);
        if(!TextUtils.isEmpty(orderNo)){
            reqParams.put("orderNo",orderNo);
        }
        reqParams.put("canteenId", canteenId);
        reqParams.put("id", id);
        commonModel.startRequest(reqParams, "deleteCartOrOrderGoods", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String bean) {
                L.e("删除采购计划或订单商品接口", "成功-" + bean);
                mvpView.deleteCartOrOrderGoodsOK(position);
            }

            @Override
            public void onCallbackFailed(String errorMsg) {
                L.e("删除采购计划或订单商品接口", "失败-" + errorMsg);
                mvpView.showError(errorMsg);
            }
        });
    }
}
