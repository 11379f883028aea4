/*
 * Contract for a single order's detail screen. The Presenter loads, updates or deletes an order,
 * deletes goods from it, and searches goods. The View receives the order bean, completion notices,
 * search results and errors. Only updateOrder takes an Android Context.
 */
package beldara.com.stcpproduct.mvp.contract;

import android.content.Context;

import beldara.com.stcpproduct.bean.GoodsCategoryBean;
import beldara.com.stcpproduct.bean.OrderInfoBean;
import beldara.com.stcpproduct.bean.SearchVarietyBean;

public interface OrderInfoContract {

    interface Model{

    }

    interface View{

        void setOrderInfo(OrderInfoBean orderInfoBean);

        void updateOrdered();

        void deleteOrdered();

        void showError(String msg);

        void searchedVariety(SearchVarietyBean searchVarietyBean);

        void showAddGoodsPopup(String keywords, GoodsCategoryBean goodsCategoryBean);

        void deleteCartOrOrderGoodsOK(int position);
    }

    interface Presenter{

        void getBuyerOrderDetail(String userId,String token, String orderId);

        void updateOrder(Context context, String userId,String token, String orderId, String remark);

        void deleteOrder(String userId,String token,String orderId);

        /**
         * Identifies the goods by order, batch and customer rather than by a goods id. The int
         * position matches the one that deleteCartOrOrderGoodsOK receives.
         */
        void deleteCartOrOrderGoods(String userId, String token,String orderId, String batchNo,String customerId,int position);

        void findGoods(String userId, String token,String categoryId, String name, String page);
    }
}
