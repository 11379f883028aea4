/*
 * Drives the cookbook editing screen: it turns each view request into a parameter map, sends it to
 * the stcpservice backend and reports the outcome back through the view. Every method fills a
 * HashMap with the fixed service key, a cmd naming the operation, and the caller's customerCode
 * and userId, then adds its own fields. The map goes to the inherited commonModel.startRequest,
 * or, for saving a cookbook, to a new AddCookBookModel. Success callbacks that carry data parse
 * the JSON reply with Gson into a bean and pass it to a matching view method, and failures pass
 * the error text to showError. Most methods bracket the request with showLoad and hideLoad on the
 * shared mvpView.
 */
package beldara.com.stcpproduct.mvp.presenter;

import android.text.TextUtils;

import beldara.com.stcpproduct.bean.AddCustomerGoodsBean;
import beldara.com.stcpproduct.bean.CookBookCategoryBean;
import beldara.com.stcpproduct.bean.GoodsCategoryBean;
import beldara.com.stcpproduct.bean.SearchVarietyBean;
import beldara.com.stcpproduct.bean.ViewCookBookBean;
import beldara.com.stcpproduct.mvp.contract.AddCookBookContract;
import beldara.com.stcpproduct.mvp.model.AddCookBookModel;
import beldara.com.stcpproduct.retrofit.BasePresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own. The view is handed to BasePresenter through super, and commonModel is
 * inherited, so every callback below reports to the view given at construction.
 */
public class AddCookBookPresenter extends BasePresenter<AddCookBookContract.View> implements AddCookBookContract.Presenter{

    public AddCookBookPresenter(AddCookBookContract.View  mvpView ) {
        super(mvpView);
    }

    /**
     * Loads the cookbook categories and, on success, opens the add-food popup with them. The list
     * is fetched on every call, because nothing is cached here.
     */
    @Override
    public void findCookBookCategory(String customerCode, String userId) {
        // The indicator is opened before the request so that either callback can close it with
        // hideLoad.
        mvpView.showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "findCookBookCategory");
        params.put("customerCode", customerCode);
        params.put("userId", userId);
         // The second argument repeats the cmd value, and exactly one of the two listener methods
         // receives the reply string.
         commonModel.
         startRequest(
                params,
                "findCookBookCategory",
           new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successData) {
                        L.e("查询菜谱分类", "成功-" + successData);
                        Gson gson = new Gson();
                        // The TypeToken tells Gson the target bean type. A null reply yields a
                        // null bean, and malformed JSON throws before the popup opens and before
                        // hideLoad is reached.
                        Type type = new TypeToken<CookBookCategoryBean>() {}.getType();
                        CookBookCategoryBean bean = gson.fromJson(successData,type);
                        // The popup is shown first and the indicator is hidden afterwards, an
                        // order the other success paths in this class mostly follow.
                        mvpView.showAddFoodPopup(bean);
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

    /**
     * Creates a cookbook category named categoryName. On success the reply is only logged and the
     * indicator hidden, so the view gets no bean back from this call.
     */
    @Override
    public void addCookBookCategory(String customerCode, String userId, String categoryName) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "addCookBookCategory");
        params.put("customerCode", customerCode);
        params.put("userId", userId);
        params.put("categoryName", categoryName);
        commonModel.
                startRequest(
                        params,
                        "addCookBookCategory",
                        new CallbackListener() {
                            @Override
                            public void onCallbackSuccess(String successData) {
                                L.e("添加菜谱分类", "成功-" + successData);
                                mvpView.hideLoad();
                            }

                            @Override
                            public void onCallbackFailed(String errorData) {
                                L.e("添加菜谱分类", "失败-" + errorData);
                                mvpView.showError(errorData);
                                mvpView.hideLoad();
                            }
                        }
                );
    }

    /**
     * Saves a cookbook together with an image file under cmd editCookBook. The overload below
     * builds the same map key for key, but sends no file.
     */
    @Override
    public void editCookBook(String customerCode,
                             String userId,
                             String cookBookId,
                             String categoryId,
                             String cookBookName,
                             File imgFile,
                             String deletedIds,
                             String goodsItems,
                             String categoryName) {
        mvpView.showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "editCookBook");
        params.put("customerCode", customerCode);
        params.put("userId", userId);

        // TextUtils.isEmpty is true for both null and "", so a missing cookBookId leaves the key
        // out of the map instead of sending an empty value.
        if(!TextUtils.isEmpty(cookBookId)){
            params.put("cookBookId", cookBookId);
        }

        // categoryId and cookBookName are put unconditionally, so a null argument becomes a null
        // value in the HashMap.
        params.put("categoryId", categoryId);
        params.put("cookBookName", cookBookName);

        // deletedIds and categoryName follow the same rule as cookBookId: null or "" means the key
        // is absent, and any other text is sent as given.
        if(!TextUtils.isEmpty(deletedIds)){
            params.put("deletedIds", deletedIds);
        }
        if(!TextUtils.isEmpty(categoryName)){
            params.put("categoryName", categoryName);
        }

        // goodsItems is always sent exactly as the caller built it, as one string value.
        params.put("goodsItems", goodsItems);

        // The save goes through a new AddCookBookModel made for this call rather than commonModel,
        // and that model's editCookBook variant is the one that accepts the image file.
        AddCookBookModel addCookBookModel = new AddCookBookModel();
        addCookBookModel.editCookBook(
                params,
                "editCookBook",
                imgFile,
                new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successData) {
                        L.e("编辑菜谱", "成功-" + successData);
                        // The view is told of success before the indicator closes. The reply
                        // itself is only logged and is not parsed.
                        mvpView.editCookBookOK();
                        mvpView.hideLoad();
                    }

                    @Override
                    public void onCallbackFailed(String errorData) {
                        L.e("编辑菜谱", "失败-" + errorData);
                        mvpView.showError(errorData);
                        mvpView.hideLoad();
                    }
                }
        );

    }
    /**
     * Same request as the overload above, minus the image: it calls the
     * AddCookBookModel.editCookBook variant that takes no file argument.
     */
    @Override
    public void editCookBook(String customerCode,
                             String userId,
                             String cookBookId,
                             String categoryId,
                             String cookBookName,
                             String deletedIds,
                             String goodsItems,
                             String categoryName) {
        mvpView.showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "editCookBook");
        params.put("customerCode", customerCode);
        params.put("userId", userId);

        // Same empty-key rule as the file overload: a null or empty cookBookId, deletedIds or
        // categoryName is omitted, while categoryId, cookBookName and goodsItems are always put.
        if(!TextUtils.isEmpty(cookBookId)){
            params.put("cookBookId", cookBookId);
        }

        params.put("categoryId", categoryId);
        params.put("cookBookName", cookBookName);

        if(!TextUtils.isEmpty(deletedIds)){
            params.put("deletedIds", deletedIds);
        }
        if(!TextUtils.isEmpty(categoryName)){
            params.put("categoryName", categoryName);
        }

        params.put("goodsItems", goodsItems);

        AddCookBookModel addCookBookModel = new AddCookBookModel();
        // Success and failure handling match the file overload exactly, so the view cannot tell
        // from the callbacks which overload was used.
        addCookBookModel.editCookBook(
                params,
                "editCookBook",
                new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successData) {
                        L.e("编辑菜谱", "成功-" + successData);
                        mvpView.editCookBookOK();
                        mvpView.hideLoad();
                    }

                    @Override
                    public void onCallbackFailed(String errorData) {
                        L.e("编辑菜谱", "失败-" + errorData);
                        mvpView.showError(errorData);
                        mvpView.hideLoad();
                    }
                }
        );

    }

    /**
     * Fetches the goods categories. The name parameter is not sent to the backend; the callback
     * captures it and hands it back with the parsed categories to showAddGoodsPopup.
     */
    @Override
    public void findGoodsCategory(String customerCode, String userId, String name) {
        mvpView.showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "findGoodsCategory");
        params.put("customerCode", customerCode);
        params.put("userId", userId);
        commonModel.
                startRequest(
                        params,
                        "findGoodsCategory",
                        new CallbackListener() {
                            @Override
                            public void onCallbackSuccess(String successData) {
                                L.e("查询商品分类", "成功--" + successData);
                                Gson gson = new Gson();
                                // A null reply gives a null bean, and malformed JSON throws before
                                // showAddGoodsPopup and hideLoad run.
                                Type type = new TypeToken<GoodsCategoryBean>() {}.getType();
                                GoodsCategoryBean bean = gson.fromJson(successData, type);
                                mvpView.showAddGoodsPopup(name,bean);
                                mvpView.hideLoad();
                            }

                            @Override
                            public void onCallbackFailed(String errorData) {
                                L.e("查询商品分类", "失败--" + errorData);
                                mvpView.showError(errorData);
                                mvpView.hideLoad();
                            }
                        }
                );

    }

    /**
     * Searches goods by keyword, optionally within a category and for an order date. No loading
     * indicator is opened or closed here, so results and errors reach the view without one.
     */
    @Override
    public void findGoods(String customerCode, String userId, String categoryId, String keyword, String orderDate) {

        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "findGoods");
        params.put("customerCode", customerCode);
        params.put("userId", userId);
        // categoryId and orderDate are dropped when null or empty. keyword is always put, so an
        // empty keyword is sent as an empty value rather than left out.
        if(!TextUtils.isEmpty(categoryId)){
            params.put("categoryId", categoryId);
        }
        params.put("keyword",keyword);
        if(!TextUtils.isEmpty(orderDate)){
            params.put("orderDate", orderDate);
        }
        commonModel.
                startRequest(
                        params,
                        "findGoods",
                        new CallbackListener() {
                            @Override
                            public void onCallbackSuccess(String successData) {
                                L.e("查询商品", "bean---" + successData);
                                Gson gson = new Gson();
                                Type type = new TypeToken<SearchVarietyBean>() {}.getType();
                                SearchVarietyBean bean = gson.fromJson(successData, type);
                                // searchedVariety is the only view call on success; the indicator
                                // is not touched.
                                mvpView.searchedVariety(bean);
                            }

                            @Override
                            public void onCallbackFailed(String errorData) {
                                L.e("查询商品", "失败" + errorData);
                                mvpView.showError(errorData);

                            }
                        }
                );

    }

    /**
     * Adds a custom goods entry with its category and unit, and all six arguments are put
     * unconditionally. Both callbacks hide the indicator before notifying the view, the reverse of
     * most methods here.
     */
    @Override
    public void addCustomerGoods(String customerCode,
                                 String userId,
                                 String categoryId,
                                 String goodsName,
                                 String unitName,
                                 String unitId) {
        mvpView.showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "addCustomerGoods");
        params.put("customerCode", customerCode);
        params.put("userId", userId);
        params.put("categoryId", categoryId);
        params.put("goodsName", goodsName);
        params.put("unitName", unitName);
        params.put("unitId", unitId);
        commonModel.
                startRequest(
                        params,
                        "addCustomerGoods",
                        new CallbackListener() {
                            @Override
                            public void onCallbackSuccess(String successData) {
                                L.e("添加自主商品", "成功--" + successData);
                                Gson gson = new Gson();
                                // The reply is parsed into AddCustomerGoodsBean before hideLoad.
                                // Malformed JSON therefore throws before the indicator closes and
                                // before addGoodsed runs.
                                Type type = new TypeToken<AddCustomerGoodsBean>() {}.getType();
                                AddCustomerGoodsBean bean = gson.fromJson(successData, type);
                                mvpView.hideLoad();
                                mvpView.addGoodsed(bean);

                            }

                            @Override
                            public void onCallbackFailed(String errorData) {
                                L.e("添加自主商品", "失败--" + errorData);
                                mvpView.hideLoad();
                                mvpView.showError(errorData);

                            }
                        }
                );

    }

    /**
     * Fetches one cookbook's details by cookBookId and passes the parsed ViewCookBookBean to
     * viewCookBookOK, then closes the indicator.
     */
    @Override
    public void viewCookBook(String customerCode, String userId, String cookBookId) {
        mvpView.showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "viewCookBook");
        params.put("customerCode", customerCode);
        params.put("userId", userId);
        params.put("cookBookId", cookBookId);
        commonModel.
                startRequest(
                        params,
                        "viewCookBook",
                        new CallbackListener() {
                            @Override
                            public void onCallbackSuccess(String successData) {
                                L.e("查询食谱详情", "成功--" + successData);
                                Gson gson = new Gson();
                                Type type = new TypeToken<ViewCookBookBean>() {}.getType();
                                ViewCookBookBean bean = gson.fromJson(successData, type);
                                mvpView.viewCookBookOK(bean);
                                mvpView.hideLoad();
                            }

                            @Override
                            public void onCallbackFailed(String errorData) {
                                L.e("查询食谱详情", "失败--" + errorData);
                                mvpView.showError(errorData);
                                mvpView.hideLoad();
                            }
                         }
        );
    }

    /**
     * The ids argument is sent under the key categoryIds. position never reaches the backend: it
     * is captured by the success callback and returned to deleteCookBookCategoryOK so the view
     * knows which list entry the call concerned. The failure path ignores it.
     */
    @Override
    public void deleteCookBookCategory(String customerCode, String userId, String ids, int position) {
        mvpView.showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "deleteCookBookCategory");
        params.put("customerCode", customerCode);
        params.put("userId", userId);
        params.put("categoryIds", ids);
        commonModel
                .startRequest(
                       params,
                        "deleteCookBookCategory",
                        new CallbackListener() {
                            @Override
                            public void onCallbackSuccess(String successData) {
                                L.e("删除食谱分类", "成功--" + successData);
                                mvpView.deleteCookBookCategoryOK(position);
                                mvpView.hideLoad();
                            }

                            @Override
                            public void onCallbackFailed(String errorData) {
                                L.e("删除食谱分类", "失败--" + errorData);
                                mvpView.showError(errorData);
                                mvpView.hideLoad();
                            }
                        }
                );
    }

    /**
     * Deletes cookbooks by ids, sent under the key ids. The success reply carries nothing the view
     * uses, so deleteCookBookOK takes no argument.
     */
    @Override
    public void deleteCookBook(String customerCode, String userId, String ids) {
        mvpView.showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "deleteCookBook");
        params.put("customerCode", customerCode);
        params.put("userId", userId);
        params.put("ids", ids);
        commonModel.startRequest(
                params,
                "deleteCookBook",
                new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successData) {
                        L.e("删除食谱", "成功--" + successData);
                        mvpView.deleteCookBookOK();
                        mvpView.hideLoad();
                    }

                    @Override
                    public void onCallbackFailed(String errorData) {
                        L.e("删除食谱", "失败--" + errorData);
                        mvpView.showError(errorData);
                        mvpView.hideLoad();
                    }
                }
        );
    }

    /**
     * Removes goods from one cookbook. Unlike in editCookBook, deletedIds is always put here even
     * when empty, and position only returns to deleteCookBookGoodsOK on success.
     */
    @Override
    public void deleteCookBookGoods(String customerCode, String userId, String cookBookId, String deletedIds, int position) {
        mvpView.showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "deleteCookBookGoods");
        params.put("customerCode", customerCode);
        params.put("userId", userId);
        params.put("cookBookId", cookBookId);
        params.put("deletedIds",deletedIds);
        commonModel.startRequest(params,
                "deleteCookBookGoods",
                new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successData) {
                        L.e("删除食谱商品", "成功--" + successData);
                        mvpView.deleteCookBookGoodsOK(position);
                        mvpView.hideLoad();
                    }

                    @Override
                    public void onCallbackFailed(String errorData) {
                        L.e("删除食谱商品", "失败--" + errorData);
                        mvpView.showError(errorData);
                        mvpView.hideLoad();
                    }
                }
        );
    }
}
