/*
 * Contract for the cookbook-order calendar. The Presenter requests the calendar around a date, or
 * the buyer's cookbook order detail for a date. The View receives each bean, loading hooks and
 * errors.
 */
package beldara.com.stcpproduct.mvp.contract;

import beldara.com.stcpproduct.bean.BuyerCookBookOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.CookBookOrderCalendarBean;

public interface CookbookOrdersContract {

    interface Model {

    }

    interface View {

        void showLoad();

        void hideLoad();

        /**
         * Carries an int type next to the bean, the same type that getCookBookOrderCalendar
         * accepts.
         */
        void getCookBookOrderCalendarOK(CookBookOrderCalendarBean calendarBean,int type);

        void getBuyerCookBookOrderDetailByDateOK(BuyerCookBookOrderDetailByDateBean orderCalendarBean);

        void showError(String msg);
    }

    interface Presenter {

        void getCookBookOrderCalendar(String userId,String token,String date,int type);

        void getBuyerCookBookOrderDetailByDate(String userId,String token,String date);
    }
}
