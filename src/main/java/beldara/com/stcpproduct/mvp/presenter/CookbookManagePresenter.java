/*
 * Backs the cookbook management screen with three backend requests: listing cookbook categories,
 * searching cookbooks and submitting a cookbook order. Each method opens the loading indicator on
 * the shared view and builds a parameter map with the stcpservice key, a cmd naming the operation,
 * and the caller's customerCode and userId. The map is sent through the inherited
 * commonModel.startRequest. Query replies are parsed with Gson into beans for
 * findCookBookCategoryOK and findCookBookOK, and the order reply only triggers addCookBookOrderOK.
 * Every callback ends with hideLoad, after the view has been notified.
 */
package beldara.com.stcpproduct.mvp.presenter;

import android.text.TextUtils;

import beldara.com.stcpproduct.bean.CookBookCategoryBean;
import beldara.com.stcpproduct.bean.FindCookbookBean;
import beldara.com.stcpproduct.mvp.contract.CookbookManageContract;
import beldara.com.stcpproduct.retrofit.BasePresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CookbookManagePresenter extends BasePresenter<CookbookManageContract.View> implements CookbookManageContract.Presenter{


    public CookbookManagePresenter(CookbookManageContract.View mvpView) {
        super(mvpView);
    }

    /**
     * includeCookBook is passed through as a string only when it is non-empty; otherwise the key
     * is absent from the request.
     */
    @Override
    public void findCookBookCategory(String customerCode, String userId, String includeCookBook) {
        mvpView.showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "findCookBookCategory");
        params.put("customerCode", customerCode);
        params.put("userId", userId);
        if(!TextUtils.isEmpty(includeCookBook)){
            params.put("includeCookBook", includeCookBook);
        }
        commonModel.startRequest(
                params,
                "findCookBookCategory",
                new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successData) {
                        L.e("查询菜谱分类", "成功-" + successData);
                        Gson gson = new Gson();
                        Type type = new TypeToken<CookBookCategoryBean>() {}.getType();
                        CookBookCategoryBean bean = gson.fromJson(successData,type);
                        mvpView.findCookBookCategoryOK(bean);
                        mvpView.hideLoad();
                    }

                    @Override
                    public void onCallbackFailed(String errorData) {
                        L.e("查询菜谱分类", "失败-" + errorData);
                        mvpView.showError(errorData);
                        mvpView.hideLoad();
                    }
                }
        );
    }

    @Override
    public void findCookBook(String customerCode, String userId, String categoryId, String keyword, String pageIndex, String pageSize) {
        mvpView.showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "findCookBook");
        params.put("customerCode", customerCode);
        params.put("userId", userId);
        // A null or empty categoryId leaves the search unrestricted by category, since the key is
        // not sent at all.
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }
        // The keyword is percent-encoded as UTF-8 before it goes into the map, so "beef stew"
        // becomes "beef+stew". The catch cannot fire in practice, because every Java platform
        // supports UTF-8; if it did, the raw keyword would still be sent.
        if (!TextUtils.isEmpty(keyword)) {
           try{
               keyword = URLEncoder.encode(keyword, "UTF-8");
           }catch (UnsupportedEncodingException e) {
               e.printStackTrace();
           }
            params.put("keyword", keyword);
        }

        commonModel.startRequest(
                params,
                "findCookBook",
                new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successData) {
                        L.e("查询菜谱", "成功-" + successData);
                        Gson gson = new Gson();
                        Type type = new TypeToken<FindCookbookBean>() {}.getType();
                        // A null reply gives a null bean, and malformed JSON throws before
                        // findCookBookOK and hideLoad run.
                        FindCookbookBean bean = gson.fromJson(successData,type);
                        mvpView.findCookBookOK(bean);
                        mvpView.hideLoad();
                    }

                    @Override
                    public void onCallbackFailed(String errorData) {
                        L.e("查询菜谱", "失败-" + errorData);
                        mvpView.showError(errorData);
                        mvpView.hideLoad();
                    }
                }
        );

    }

    /**
     * cookBookOrderNo and deletedIds are optional and omitted when null or empty. orderDate,
     * canteenId, dinersQty and items are always put as given, with items sent as one string.
     */
    @Override
    public void addCookBookOrder(String customerCode, String userId, String cookBookOrderNo, String orderDate, String canteenId, String dinersQty, String deletedIds, String items) {
        mvpView.showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "addCookBookOrder");
        params.put("customerCode", customerCode);
        params.put("userId", userId);
        if (!TextUtils.isEmpty(cookBookOrderNo)) {
            params.put("cookBookOrderNo", cookBookOrderNo);
        }
        if (!TextUtils.isEmpty(deletedIds)) {
            params.put("deletedIds", deletedIds);
        }
        params.put("orderDate", orderDate);
        params.put("canteenId", canteenId);
        params.put("dinersQty", dinersQty);
        params.put("items",items);
        commonModel.startRequest(
                params,
                "addCookBookOrder",
                new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successData) {
                        L.e("加入菜谱订单", "成功-" + successData);
                        // The reply is only logged, so the view gets no data back from a
                        // successful order.
                        mvpView.addCookBookOrderOK();
                        mvpView.hideLoad();
                    }

                    @Override
                    public void onCallbackFailed(String errorData) {
                        L.e("加入菜谱订单", "失败-" + errorData);
                        mvpView.showError(errorData);
                        mvpView.hideLoad();
                    }
                }
        );

    }
}
