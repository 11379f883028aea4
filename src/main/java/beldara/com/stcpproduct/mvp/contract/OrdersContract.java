/*
 * Contract for the orders calendar. The Presenter requests a calendar for a date, or the buyer's
 * order detail for a date and customer. The Model sends each request as a string map whose outcome
 * goes to a callback. The View receives each bean, loading hooks and errors.
 */
package beldara.com.stcpproduct.mvp.contract;

import beldara.com.stcpproduct.bean.BuyerOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.OrderCalendarBean;
import beldara.com.stcpproduct.retrofit.CallbackListener;

import java.util.HashMap;

public interface OrdersContract {

    interface Model{

        void getOrderCalendar(HashMap<String, String> params, CallbackListener listener);

        void getBuyerOrderDetail(HashMap<String, String> params, CallbackListener listener);

    }

    interface View{

        void showLoad();

        void hideLoad();

        /**
         * The int type matches the type argument of the Presenter's getOrderCalendar.
         */
        void setOrderCalendar(OrderCalendarBean orderCalendarBean,int type);

        void setBuyerOrderDetail(BuyerOrderDetailByDateBean buyerOrderDetailByDateBean);

        void showError(String msg);
    }

    interface Presenter{

        void getOrderCalendar(String userId,String token,String date,int type);

        void getBuyerOrderDetailByDate(String userId,String token,String date,String customerId);
    }
}
