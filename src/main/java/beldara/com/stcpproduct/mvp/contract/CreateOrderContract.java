/*
 * Declares the contract between the create-order screen and its presenter. Only the presenter's
 * submitCart call is defined, and the view gets loading, error, success and line-removal
 * callbacks. The Model part is empty.
 */
package beldara.com.stcpproduct.mvp.contract;

import android.content.Context;

/**
 * 创建采购订单
 */
public interface CreateOrderContract {

    interface Model {

    }

    interface View {

        void showLoad();

        void hideLoad();

        void showError(String msg);

        /** 购物车提交成功 */
        void addSuccess();

        /** 采购计划保存成功, 接着下单 */
        void sendOrder();

        /**
         * Gets the list position of the removed line so the view can update that row.
         */
        void deleteCartOrOrderGoodsOK(int position);
    }

    interface Presenter {

        /**
         * All values are strings, including the ids, date, hours and minutes; canteenIds carries
         * every chosen canteen in one string.
         */
        void submitCart(Context context, String customerCode, String userId, String orderDate, String canteenIds, String submitStatus,
                        String deliverStartHour, String deliverStartMinute, String deliverEndHour, String deliverEndMinute, String remarkItems);
    }
}
