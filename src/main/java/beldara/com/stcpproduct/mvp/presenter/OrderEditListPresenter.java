/*
 * Turns the order-editing screen's actions into remote service requests and returns the parsed
 * replies to the view. Each request method fills a HashMap of string parameters, with "service"
 * and "cmd" keys naming the operation, then passes it to the inherited commonModel together with a
 * tag string and a CallbackListener. On success the listener parses the JSON reply with Gson into
 * a bean and calls a matching mvpView method; on failure it forwards the message to showError.
 * Methods that call showLoad before the request also call hideLoad in both callbacks, so the
 * loading state clears either way. The class declares no fields of its own.
 */
package beldara.com.stcpproduct.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import beldara.com.stcpproduct.bean.AddCustomerGoodsBean;
import beldara.com.stcpproduct.bean.BuyerOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.FindVarietyBean;
import beldara.com.stcpproduct.bean.GoodsCategoryBean;
import beldara.com.stcpproduct.bean.OrderCalendarBean;
import beldara.com.stcpproduct.bean.OrderCheckListBean;
import beldara.com.stcpproduct.bean.OrderHistoryBean;
import beldara.com.stcpproduct.bean.SearchVarietyBean;
import beldara.com.stcpproduct.bean.UsedGoodsBean;
import beldara.com.stcpproduct.mvp.contract.OrderEditListContract;
import beldara.com.stcpproduct.retrofit.BasePresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class OrderEditListPresenter extends BasePresenter<OrderEditListContract.View> implements OrderEditListContract.Presenter {
    /**
     * Hands the view to BasePresenter; mvpView and commonModel, used by every method below, are
     * not declared here and so come from that base class.
     */
    public OrderEditListPresenter(OrderEditListContract.View view) {
        super(view);
    }

    /**
     * 查询商品
     */
    @Override
    public void findGoods(String customerCode, String userId, String categoryId, String keyword, String orderDate) {
        // No showLoad here, so neither callback calls hideLoad; the search runs without a loading
        // indicator.
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "findGoods");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        // categoryId is added only when it is neither null nor "", so an unset category leaves the
        // key out rather than sending an empty filter.
        if (!TextUtils.isEmpty(categoryId)) {
            map.put("categoryId", categoryId);
        }
        // The keyword is form-encoded as UTF-8 before sending: a space becomes "+" and each
        // non-ASCII character becomes its UTF-8 bytes as %XX escapes. If encoding throws, the
        // unencoded keyword is sent instead.
        if (!TextUtils.isEmpty(keyword)) {
            try {
                keyword = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Unlike categoryId, keyword is always put, so an empty or null keyword is still sent
        // under its key.
        map.put("keyword", keyword);
        map.put("orderDate", orderDate);
        Log.i("上传查询的参数", StringUtils.mapToStrMap(map));
        commonModel.startRequest(map, "findGoods", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String bean) {

                L.e("查询商品", "bean---" + bean);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass gives Gson the target type; the parsed
                // SearchVarietyBean goes straight to searchedVariety with no further checks.
                SearchVarietyBean fromJson = gson.fromJson(bean, new TypeToken<SearchVarietyBean>() {
                }.getType());
                mvpView.searchedVariety(fromJson);
            }

            @Override
            public void onCallbackFailed(String mesg) {
                L.e("查询商品", "失败" + mesg);
                mvpView.showError(mesg);
            }
        });
    }

    /**
     * 生成采购计划
     */
    @Override
    public void addCart(String customerCode, String userId, String orderDate, String canteenId, String goodsItems, String deletedCartIds) {
        // The loading state is shown before the map is built; both callbacks below hide it again
        // once the request finishes.
        mvpView.showLoad();
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "addCart");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        map.put("orderDate", orderDate);
        map.put("canteenId", canteenId);
        // deletedCartIds is optional and omitted when empty, so a plain add sends no deletion
        // list.
        if (!TextUtils.isEmpty(deletedCartIds)) {
            map.put("deletedCartIds", deletedCartIds);
        }
        // goodsItems is encoded with no empty check, so it must be non-null: URLEncoder.encode
        // throws NullPointerException on null.
        try {
            goodsItems = URLEncoder.encode(goodsItems, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("goodsItems", goodsItems);
        commonModel.startRequest(map, "addCart", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String mesg) {
                L.e("生成采购计划", "成功--" + mesg);
                // The reply body is only logged, not parsed; the view learns of success through
                // addCartSuccess alone and then the loading state is cleared.
                mvpView.addCartSuccess();
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String mesg) {
                L.e("生成采购计划", "失败--" + mesg);
                mvpView.showError(mesg);
                mvpView.hideLoad();
            }
        });
    }

    /**
     * 查看商品详情
     */
    @Override
    public void viewGoods(String customerCode, String userId, String goodsType, String goodsNo, int position) {
        mvpView.showLoad();
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "viewGoods");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        map.put("goodsType", goodsType);
        map.put("goodsNo", goodsNo);
        // position is not sent to the server. The callback captures it and returns it with the
        // bean, so the view knows which list row the details belong to.
        commonModel.startRequest(map, "viewGoods", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String mesg) {
                L.e("查询商品详情bean----", mesg);
                Gson gson = new Gson();
                FindVarietyBean findVarietyBean = gson.fromJson(mesg, new TypeToken<FindVarietyBean>() {
                }.getType());
                mvpView.setViewGoods(findVarietyBean, position);
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String mesg) {
                L.e("查询商品详情失败---", mesg);
                mvpView.showError(mesg);
                mvpView.hideLoad();
            }
        });
    }

    @Override
    public void getBuyerOrderDetail(String customerCode, String userId, String canteenId) {

    }

    @Override
    public void getBuyerOrderDetailByDate(String customerCode, String userId, String canteenId, final String sendDate, final String categoryDisplay, String currDate) {
        // sendDate is sent under the "orderDate" key, and categoryDisplay decides below how the
        // reply is parsed. Both are captured by the callback.
        mvpView.showLoad();
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "getBuyerOrderDetailByDate");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        map.put("canteenId", canteenId);
        map.put("orderDate", sendDate);
        map.put("categoryDisplay", categoryDisplay);
        // currDate is optional and only sent when non-empty.
        if (!TextUtils.isEmpty(currDate)) {
            map.put("currDate", currDate);
        }
        commonModel.startRequest(map, "getBuyerOrderDetailByDate", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String bean) {
                L.e("订单明细---", bean);
                // When categoryDisplay is "1", the reply is read as an OrderHistoryBean and handed
                // to setHistoryData together with the requested sendDate.
                if ("0".equals(categoryDisplay)) {
                    BuyerOrderDetailByDateBean fromJson = new Gson().fromJson(bean, new TypeToken<BuyerOrderDetailByDateBean>() {
                    }.getType());
                } else if ("1".equals(categoryDisplay)) { //历史
                    OrderHistoryBean fromJson = new Gson().fromJson(bean, new TypeToken<OrderHistoryBean>() {
                    }.getType());
                    mvpView.setHistoryData(fromJson, sendDate);
                }
                // hideLoad runs after the branch whatever categoryDisplay was, so the loading
                // state is cleared even when no view method received data.
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String errorMsg) {
                L.e("errorMsg---" + errorMsg);
                // On failure hideLoad comes before showError, the reverse of addCart and
                // viewGoods.
                mvpView.hideLoad();
                mvpView.showError(errorMsg);
            }
        });
    }

    @Override
    public void getBuyerHistoryOrderDetailByDate(String customerCode, String userId, String canteenId, final String sendDate, String currDate) {
        // Sends the same parameters as getBuyerOrderDetailByDate except categoryDisplay, and
        // always treats the reply as history data.
        mvpView.showLoad();
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "getBuyerHistoryOrderDetailByDate");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        map.put("canteenId", canteenId);
        map.put("orderDate", sendDate);
        if (!TextUtils.isEmpty(currDate)) {
            map.put("currDate", currDate);
        }
        commonModel.startRequest(map, "getBuyerOrderDetailByDate", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String bean) {
                L.e("订单明细---", bean);
                OrderHistoryBean fromJson = new Gson().fromJson(bean, new TypeToken<OrderHistoryBean>() {
                }.getType());
                // sendDate, captured when the request was made, is passed back so the view can
                // match the history to the date it asked for.
                mvpView.setHistoryData(fromJson, sendDate);
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String errorMsg) {
                L.e("errorMsg---" + errorMsg);
                mvpView.hideLoad();
                mvpView.showError(errorMsg);
            }
        });
    }

    /**
     * 添加自主商品
     */
    @Override
    public void addCustomerGoods(String customerCode, String userId, String categoryId, String goodsName, String unitName, String unitId) {
        // All six parameters are put unconditionally, so null arguments go into the map as null
        // values.
        mvpView.showLoad();
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "addCustomerGoods");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        map.put("categoryId", categoryId);
        map.put("goodsName", goodsName);
        map.put("unitName", unitName);
        map.put("unitId", unitId);
        commonModel.startRequest(map, "addCustomerGoods", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String mesg) {
                L.e("添加自主商品", "成功--" + mesg);
                AddCustomerGoodsBean addCustomerGoodsBean = new Gson().fromJson(mesg, new TypeToken<AddCustomerGoodsBean>() {
                }.getType());
                // Here the loading state is hidden before addGoodsed is called, so the view's
                // handler runs with the indicator already cleared.
                mvpView.hideLoad();
                mvpView.addGoodsed(addCustomerGoodsBean);
            }

            @Override
            public void onCallbackFailed(String mesg) {
                L.e("添加自主商品", "失败--" + mesg);
                mvpView.hideLoad();
                mvpView.showError(mesg);
            }
        });
    }

    /**
     * 查询商品分类
     */
    @Override
    public void findGoodsCategory(String customerCode, String userId, final String name) {
        // name is not sent. The callback captures it and passes it with the fetched categories to
        // showAddGoodsPopup, so the popup opens only after the category list arrives.
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "findGoodsCategory");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        commonModel.startRequest(map, "findGoodsCategory", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String mesg) {
                L.e("查询商品分类", "成功--" + mesg);
                GoodsCategoryBean goodsCategoryBean = new Gson().fromJson(mesg, new TypeToken<GoodsCategoryBean>() {
                }.getType());
                mvpView.showAddGoodsPopup(name, goodsCategoryBean);
            }

            @Override
            public void onCallbackFailed(String mesg) {
                L.e("查询商品分类", "失败--" + mesg);
                mvpView.showError(mesg);
            }
        });
    }

    /**
     * 删除采购计划或订单商品接口
     */
    @Override
    public void deleteCartOrOrderGoods(String customerCode, String userId, String orderNo, String canteenId, String id, final int position) {
        // Only orderNo is optional; canteenId and id are always put.
        mvpView.showLoad();
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "deleteCartOrOrderGoods");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        // When orderNo is empty the key is left out, so the request then carries just
        // customerCode, userId, canteenId and id.
        if (!TextUtils.isEmpty(orderNo)) {
            map.put("orderNo", orderNo);
        }
        map.put("canteenId", canteenId);
        map.put("id", id);
        commonModel.startRequest(map, "deleteCartOrOrderGoods", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String mesg) {

                L.e("删除采购计划或订单商品接口", "成功-" + mesg);
                // The reply is only logged; the captured position tells the view which row to
                // drop.
                mvpView.deleteCartOrOrderGoodsOK(position);
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String mesg) {

                L.e("删除采购计划或订单商品接口", "失败-" + mesg);
                mvpView.showError(mesg);
                mvpView.hideLoad();
            }
        });
    }

    /**
     * 获取采购日历
     */
    @Override
    public void getOrderCalendar(String customerCode, String userId, String initDate, final String date) {
        // No loading state is shown. Only initDate goes to the server; date is captured and
        // returned with the calendar to getOrderCalendarOK.
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "getOrderCalendar");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        map.put("initDate", initDate);
        commonModel.startRequest(map, "getOrderCalendar", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String mesg) {
                OrderCalendarBean orderCalendarBean = new Gson().fromJson(mesg, new TypeToken<OrderCalendarBean>() {
                }.getType());
                mvpView.getOrderCalendarOK(orderCalendarBean, date);
            }

            @Override
            public void onCallbackFailed(String mesg) {
                mvpView.showError(mesg);
            }
        });
    }

    @Override
    public void getOrderCalendar2(String customerCode, String userId, String initDate, final String date) {
        // Builds exactly the same request as getOrderCalendar, with the same cmd and tag. The only
        // difference is that the result goes to getOrderCalendar2OK, which lets the view send two
        // calendar loads to different handlers.
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "getOrderCalendar");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        map.put("initDate", initDate);
        commonModel.startRequest(map, "getOrderCalendar", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String mesg) {
                OrderCalendarBean orderCalendarBean = new Gson().fromJson(mesg, new TypeToken<OrderCalendarBean>() {
                }.getType());
                mvpView.getOrderCalendar2OK(orderCalendarBean, date);
            }

            @Override
            public void onCallbackFailed(String mesg) {
                mvpView.showError(mesg);
            }
        });
    }

    /**
     * 根据采购商批次号码获取订单明细
     */
    @Override
    public void getBuyerOrderDetailByBatchNo(String customerCode, String userId, String batchNo, String orderDate, String canteenId, String onlyShowCart) {
        // Shows the loading state; both callbacks below clear it after informing the view.
        mvpView.showLoad();
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "getBuyerOrderDetailByBatchNo");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        map.put("batchNo", batchNo);
        map.put("orderDate", orderDate);
        map.put("canteenId", canteenId);
        // onlyShowCart is sent as given, with no empty check, unlike the optional keys in other
        // methods.
        map.put("onlyShowCart", onlyShowCart);
        commonModel.startRequest(map, "getBuyerOrderDetailByBatchNo", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String mesg) {

                L.e("根据采购商批次号码获取订单明细", "成功-" + mesg);
                // The reply is parsed as an OrderCheckListBean and passed unchanged to
                // getBuyerOrderDetailByBatchNoOK before the loading state is hidden.
                OrderCheckListBean orderCheckListBean = new Gson().fromJson(mesg, new TypeToken<OrderCheckListBean>() {
                }.getType());
                mvpView.getBuyerOrderDetailByBatchNoOK(orderCheckListBean);
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String mesg) {

                L.e("根据采购商批次号码获取订单明细", "失败-" + mesg);
                mvpView.showError(mesg);
                mvpView.hideLoad();
            }
        });
    }

    @Override
    public void queryCommonUsedGoods(String customerCode, String userId, String orderDate) {
        // The "cmd" value here is getCommonUsedGoods, and the reply is parsed as a UsedGoodsBean
        // for queryCommonUsedGoodsOK.
        mvpView.showLoad();
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "getCommonUsedGoods");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        map.put("orderDate", orderDate);
        commonModel.startRequest(map, "getBuyerOrderDetailByBatchNo", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String mesg) {
                L.e("根据采购商批次号码获取订单明细", "成功-" + mesg);
                UsedGoodsBean usedGoodsBean = new Gson().fromJson(mesg, new TypeToken<UsedGoodsBean>() {
                }.getType());
                // The view gets the parsed bean before hideLoad, matching the order used in
                // getBuyerOrderDetailByBatchNo.
                mvpView.queryCommonUsedGoodsOK(usedGoodsBean);
                mvpView.hideLoad();
            }

            @Override
            public void onCallbackFailed(String mesg) {
                L.e("根据采购商批次号码获取订单明细", "失败-" + mesg);
                // On failure the message is shown first and the loading state cleared after, so
                // both paths always end with hideLoad.
                mvpView.showError(mesg);
                mvpView.hideLoad();
            }
        });
    }
}
