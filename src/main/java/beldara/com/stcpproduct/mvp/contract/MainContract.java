/*
 * Contract for the main screen. The Presenter requests a buyer's order-status counts for a user
 * and token, and the View receives the counts or an error.
 */
package beldara.com.stcpproduct.mvp.contract;

import beldara.com.stcpproduct.bean.OrderStatusCountBean;

public interface MainContract {

    interface Model{

    }

    interface View{

        void setError(String msg);

        void setOrderStatusCount(OrderStatusCountBean orderStatusCountBean);
    }

    interface Presenter{

        void getBuyerOrderStatusCount(String userId,String token);

    }
}
