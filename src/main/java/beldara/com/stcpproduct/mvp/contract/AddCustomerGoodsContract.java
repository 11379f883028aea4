/*
 * Contract for adding a goods item to a customer. The Presenter takes every field as a string,
 * including unit, and the View gets loading, error and success callbacks.
 */
package beldara.com.stcpproduct.mvp.contract;

import beldara.com.stcpproduct.bean.AddCustomerGoodsBean;

public interface AddCustomerGoodsContract {

    interface Model{

    }

    interface View{
        void showLoad();

        void hideLoad();

        void showError(String msg);

        void addCustomerGoodsOK(AddCustomerGoodsBean bean);
    }

    interface Presenter{

        void addCustomerGoods(String userId, String token, String goodsId, String goodsName, String price, String customerId, String unit);

    }
}
