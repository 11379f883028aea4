/*
 * Contract for paging a buyer's order list. The Presenter takes status, keywords, page and page
 * size, and the View receives the outline bean or an error.
 */
package beldara.com.stcpproduct.mvp.contract;

import beldara.com.stcpproduct.bean.OrderOutlineBean;

public interface OrderListContract {

    interface Model{

    }

    interface View{

        void setBuyerOrder(OrderOutlineBean orderOutlineBean);

        void showError(String msg);
    }

    interface Presenter{

        void getBuyerOrderList(String userId,String token,int status,String keywords,int page,int pageSize);
    }
}
