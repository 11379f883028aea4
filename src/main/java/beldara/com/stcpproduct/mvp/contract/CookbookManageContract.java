/*
 * Contract for browsing cookbooks and ordering from one. The Presenter looks up categories under a
 * parent id, filters cookbooks by category, name and price bounds, and places an order. The View
 * receives each result or an error message.
 */
package beldara.com.stcpproduct.mvp.contract;

import beldara.com.stcpproduct.bean.CookBookCategoryBean;
import beldara.com.stcpproduct.bean.FindCookbookBean;

public interface CookbookManageContract {

    interface Model {

    }

    interface View {

        void showLoad();

        void hideLoad();

        void showError(String msg);

        void findCookBookCategoryOK(CookBookCategoryBean bean);

        void findCookBookOK(FindCookbookBean bean);

        void addCookBookOrderOK();
    }

    interface Presenter {

        void findCookBookCategory(String userId,String token,String parentId);

        /**
         * The minimum and maximum prices are passed as strings, not numbers.
         */
        void findCookBook(String userId, String token, String categoryId, String cookBookName, String minPrice,String maxPrice);

        void addCookBookOrder(String userId, String token,String cookbookId,String date,String batchNo,String address, String remark,String goodsList);
    }
}
