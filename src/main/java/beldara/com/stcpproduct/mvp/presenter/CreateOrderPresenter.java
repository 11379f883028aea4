/*
 * Drives the purchase-order screen's server calls: adding goods to a cart, submitting the cart,
 * updating an order and deleting a cart or order line. Each call builds a string map with the
 * fixed service name and a command, logs it through StringUtils.mapToStrMap, and passes it to the
 * inherited request model with a callback. Submit and update show failures through a TishiDialog
 * kept in one shared field, and submit also shows any server tip that way. After a successful
 * addCart the presenter only calls the view's sendOrder, leaving the next step to the view.
 */
package beldara.com.stcpproduct.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import beldara.com.stcpproduct.bean.SubmitCartBean;
import beldara.com.stcpproduct.mvp.contract.CreateOrderContract;
import beldara.com.stcpproduct.retrofit.BasePresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.widget.popupwindow.TishiDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Description:创建采购订单
 */
public class CreateOrderPresenter extends BasePresenter<CreateOrderContract.View> implements CreateOrderContract.Presenter {
    /**
     * Shared by every dialog this presenter creates. The click listeners read this field when
     * clicked rather than holding their own dialog, so they dismiss whichever dialog was stored
     * last.
     */
    private TishiDialog tsdialog;

    public CreateOrderPresenter(CreateOrderContract.View view) {
        super(view);
    }

    @Override
    public void submitCart(final Context context, String customerCode, String userId, String orderDate, String canteenIds, String submitStatus,
                           String deliverStartHour, String deliverStartMinute, String deliverEndHour, String deliverEndMinute, String remarkItems) {
        mvpView.showLoad();
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "submitCart");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        map.put("orderDate", orderDate);
        map.put("canteenIds", canteenIds);
        map.put("submitStatus", submitStatus);
        // Empty delivery-window parts fall back to a whole day, 00:00 to 23:59. For example, if
        // only deliverEndHour "18" is given, the server receives 00, 00, 18 and 59, meaning 00:00
        // to 18:59.
        map.put("deliverStartHour", StringUtils.isEmpty(deliverStartHour) ? "00" : deliverStartHour);
        map.put("deliverStartMinute", StringUtils.isEmpty(deliverStartMinute) ? "00" : deliverStartMinute);
        map.put("deliverEndHour", StringUtils.isEmpty(deliverEndHour) ? "23" : deliverEndHour);
        map.put("deliverEndMinute", StringUtils.isEmpty(deliverEndMinute) ? "59" : deliverEndMinute);
        map.put("remarkItems", remarkItems);
        Log.i("上传订单的参数", StringUtils.mapToStrMap(map));
        commonModel.startRequest(map, "submitCart", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String result) {
                L.e("提交采购计划", "成功-" + result);
                Gson gson = new Gson();
                SubmitCartBean submitCartBean = gson.fromJson(result, new TypeToken<SubmitCartBean>() {
                }.getType());
                mvpView.hideLoad();
                // A non-empty tip makes success wait for the user. The second button dismisses the
                // dialog and then calls addSuccess, while the first button only dismisses, so
                // addSuccess is not reached through that button. Without a tip, addSuccess is
                // called at once.
                if(!StringUtils.isEmpty(submitCartBean.getTip()))
                {
                    tsdialog = new TishiDialog.Builder(context)
                            .setTitleText(submitCartBean.getTip())
                            .setOnClickLinstener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tsdialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tsdialog.dismiss();
                                    mvpView.addSuccess();
                                }
                            }).creat();
                    tsdialog.show();
                }else
                {
                    mvpView.addSuccess();
                }
            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("提交采购计划", "失败-" + error);
                mvpView.hideLoad();
                // A failure is shown in the same kind of dialog with the server's error as its
                // title. Both buttons only dismiss it, and the view's showError is not called on
                // this path.
                tsdialog = new TishiDialog.Builder(context)
                        .setTitleText( error)
                        .setOnClickLinstener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tsdialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tsdialog.dismiss();

                            }
                        }).creat();
                tsdialog.show();
            }
        });
    }

    /**
     * A LinkedHashMap keeps the parameters in insertion order for mapToStrMap and any iteration
     * over the map. orderItems is passed as given without URL encoding, no loading indicator is
     * shown, and success is only logged, with no view callback.
     */
    public void updateOrder(final Context context, String customerCode, String userId, String submitStatus, String orderItems) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "updateOrder");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        map.put("submitStatus", submitStatus);
        map.put("orderItems", orderItems);
        Log.i("上传更新订单111的参数", StringUtils.mapToStrMap(map));
        commonModel.startRequest(map, "updateOrder", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String result) {
                L.e("更新订单111---", "成功=" + result);

            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("更新订单111---", "失败=" + error);
                // A failure is reported only through a dialog whose buttons both just dismiss it;
                // the view itself is not told.
                tsdialog = new TishiDialog.Builder(context)
                        .setTitleText( error)
                        .setOnClickLinstener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tsdialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tsdialog.dismiss();

                            }
                        }).creat();
                tsdialog.show();


            }
        });
    }

    public void deleteCartOrOrderGoods(String customerCode, String userId, String orderNo, String canteenId, String id,
                                       final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "deleteCartOrOrderGoods");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        // TextUtils.isEmpty is true for both null and an empty string, so in either case the
        // orderNo key is left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(orderNo)) {
            map.put("orderNo", orderNo);
        }
        map.put("canteenId", canteenId);
        map.put("id", id);
        Log.i("删除采购计划或订单商品接口参数", StringUtils.mapToStrMap(map));
        // This call neither shows nor hides the loading indicator, unlike addCart and submitCart.
        commonModel.startRequest(map, "deleteCartOrOrderGoods", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String result) {
                L.e("删除采购计划或订单商品接口", "成功-" + result);
                // The position argument is never sent to the server; the callback captures it and
                // returns it so the view knows which row the deletion applied to.
                mvpView.deleteCartOrOrderGoodsOK(position);
            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("删除采购计划或订单商品接口", "失败-" + error);
                mvpView.showError(error);
            }
        });
    }

    public void addCart(String customerCode, String userId, String orderDate, String canteenId, String goodsItems, String deletedCartIds) {
        mvpView.showLoad();
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "addCart");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        map.put("orderDate", orderDate);
        map.put("canteenId", canteenId);
        // deletedCartIds is added only when non-empty, while goodsItems is always added. Both
        // arrive as ready-made strings, so building any list format is left to the caller.
        if (!TextUtils.isEmpty(deletedCartIds)) {
            map.put("deletedCartIds", deletedCartIds);
        }
        map.put("goodsItems", goodsItems);
        Log.i("生成采购计划接口参数", StringUtils.mapToStrMap(map));
        commonModel.startRequest(map, "addCart", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String result) {
                L.e("生成采购计划", "成功--" + result);
                mvpView.hideLoad();
                // hideLoad runs before sendOrder, so the indicator is already cleared when the
                // view starts its next step.
                mvpView.sendOrder();
            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("生成采购计划", "失败--" + error);
                mvpView.showError(error);
                mvpView.hideLoad();
            }
        });
    }
}
