/*
 * Contract for the order check list. The Presenter loads order detail by date and batch, submits
 * the cart, updates an order's remark, and removes goods from a cart or an order. Each of these
 * takes a user id and token.
 */
package beldara.com.stcpproduct.mvp.contract;

import beldara.com.stcpproduct.bean.OrderCheckListBean;

public interface OrderCheckListContract {

    interface Model{

    }

    interface View{

        void showLoad();

        void hideLoad();

        void showError(String msg);

        void getBuyerOrderDetailByBatchNoOK(OrderCheckListBean orderCheckListBean);

        void submitCartOK();

        void updateOrderOK();

        void deleteCartOrOrderGoodsOK();
    }

    interface Presenter{

        /**
         * Takes a remark along with date, batch and customer; submitCart takes the same fields
         * except the date.
         */
        void getBuyerOrderDetailByBatchNo(String userId,String token,String date,String batchNo,String customerId,String remark);

        void submitCart(String userId, String token,String customerId,String batchNo,String remark);

        void updateOrder(String userId, String token,String orderId, String remark);

        /**
         * Takes both an orderId and a cartId, so one call signature covers goods in a cart or in
         * an order.
         */
        void deleteCartOrOrderGoods(String userId, String token,String orderId, String cartId,String goodsId);
    }
}
