/*
 * Sends one addCustomerGoods request to the stcpservice backend and reports the outcome to the
 * view. The method builds a parameter map from the caller's values and adds standardName only when
 * it is non-empty. It then passes the map to the inherited commonModel.startRequest and parses a
 * successful reply with Gson into an AddCustomerGoodsBean.
 */
package beldara.com.stcpproduct.mvp.presenter;

import android.text.TextUtils;

import beldara.com.stcpproduct.bean.AddCustomerGoodsBean;
import beldara.com.stcpproduct.mvp.contract.AddCustomerGoodsContract;
import beldara.com.stcpproduct.retrofit.BasePresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AddCustomerGoodsPresenter extends BasePresenter<AddCustomerGoodsContract.View>
        implements AddCustomerGoodsContract.Presenter{

    public AddCustomerGoodsPresenter(AddCustomerGoodsContract.View  mvpView) {
        super(mvpView);
    }
    /**
     * Both callbacks close the indicator opened here before telling the view the result, so
     * addCustomerGoodsOK and showError run with it already hidden.
     */
    @Override
    public void addCustomerGoods(String customerCode,
                                 String userId,
                                 String categoryId,
                                 String goodsName,
                                 String unitName,
                                 String unitId,
                                 String standardName) {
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
        // A null or empty standardName leaves the key out rather than sending an empty value.
        if(!TextUtils.isEmpty(standardName)){
            params.put("standardName", standardName);
        }

        commonModel.startRequest(
                params,
                "addCustomerGoods",
                new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successData) {
                        L.e("添加自主商品", "成功--" + successData);
                        Gson gson = new Gson();
                        Type type = new TypeToken<AddCustomerGoodsBean>() {}.getType();
                        // Malformed JSON makes fromJson throw before hideLoad is reached, and a
                        // null reply yields a null bean.
                        AddCustomerGoodsBean bean = gson.fromJson(successData,type);
                        mvpView.hideLoad();
                        mvpView.addCustomerGoodsOK(bean);
                    }

                    @Override
                    public void onCallbackFailed(String errorData) {
                        L.e("添加自主商品", "失败--" + errorData);
                        mvpView.hideLoad();
                        mvpView.showError(errorData);
                    }
                });
    }
}
