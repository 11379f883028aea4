/*
 * Contract for the screen where an order is edited. The Presenter adds goods to a cart, reads
 * order calendars, history and detail, searches categories and goods, adds goods for a customer,
 * and deletes cart or order goods, each keyed by user id and token. The Model declares only
 * addCart, which reports to a callback instead of returning. The View gets a callback for each
 * kind of result, plus loading hooks and errors.
 */
package beldara.com.stcpproduct.mvp.contract;

import beldara.com.stcpproduct.bean.AddCustomerGoodsBean;
import beldara.com.stcpproduct.bean.FindVarietyBean;
import beldara.com.stcpproduct.bean.GoodsCategoryBean;
import beldara.com.stcpproduct.bean.OrderCalendarBean;
import beldara.com.stcpproduct.bean.OrderCheckListBean;
import beldara.com.stcpproduct.bean.OrderHistoryBean;
import beldara.com.stcpproduct.bean.SearchVarietyBean;
import beldara.com.stcpproduct.bean.UsedGoodsBean;
import beldara.com.stcpproduct.retrofit.CallbackListener;

public interface OrderEditListContract {

    interface Model{

        /**
         * Takes the goods name, price and quantity, whereas the Presenter's addCart takes
         * customerId, batchNo, goodsId and quantity.
         */
        void addCart(String userId, String token, String goodsId, String goodsName, String price, String quantity, CallbackListener listener);
    }

    interface View{

        void showLoad();

        void hideLoad();

        void showError(String msg);

        /**
         * Both calendar callbacks receive a date string next to the bean, matching the date
         * argument that the calendar requests take.
         */
        void getOrderCalendarOK(OrderCalendarBean orderHistoryBean, String date);

        void getOrderCalendar2OK(OrderCalendarBean orderHistoryBean, String date);

        void setHistoryData(OrderHistoryBean orderHistoryBean, String date);

        void addCartSuccess();

        void addGoodsed(AddCustomerGoodsBean addCustomerGoodsBean);

        void showAddGoodsPopup(String keywords, GoodsCategoryBean goodsCategoryBean);

        void searchedVariety(SearchVarietyBean searchVarietyBean);

        void queryCommonUsedGoodsOK(UsedGoodsBean usedGoodsBean);

        /**
         * Takes an int position, the same type that viewGoods accepts as its last argument.
         */
        void setViewGoods(FindVarietyBean findVarietyBean,int position);

        void getBuyerOrderDetailByBatchNoOK(OrderCheckListBean orderCheckListBean);

        /**
         * Its int position matches the last argument of deleteCartOrOrderGoods.
         */
        void deleteCartOrOrderGoodsOK(int position);
    }

    interface Presenter{

        void addCart(String userId, String token,String customerId,String batchNo,String goodsId, String quantity);

        void getOrderCalendar(String userId,String token,String date,String customerId);

        void getOrderCalendar2(String userId,String token,String date,String customerId);

        /**
         * The page is a string here, unlike the int page used by OrderListContract.
         */
        void getBuyerHistoryOrderDetailByDate(String userId, String token,String date,String page,String customerId);

        void findGoodsCategory(String userId, String token,String parentId);

        void findGoods(String userId, String token,String categoryId, String name, String page);

        void addCustomerGoods(String userId, String token,String customerId,String goodsId, String goodsName, String price);

        void queryCommonUsedGoods(String userId, String token,String customerId);

        void viewGoods(String userId, String token, String goodsId,String date,int position);

        void getBuyerOrderDetail(String userId, String token,String orderId);

        void deleteCartOrOrderGoods(String userId, String token,String orderId, String cartId,String goodsId,int position);

        /**
         * Has the same parameter list as getBuyerOrderDetailByBatchNo below.
         */
        void getBuyerOrderDetailByDate(String userId, String token,String date,String customerId,String batchNo,String remark);

        void getBuyerOrderDetailByBatchNo(String userId, String token,String date,String batchNo,String customerId,String remark);
    }
}
