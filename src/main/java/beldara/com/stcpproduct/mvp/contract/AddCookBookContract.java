/*
 * Declares the layers of the cookbook editing screen. The Presenter takes a user id, token and
 * form fields as strings. The Model sends edit requests as a string map and reports the outcome to
 * a CallbackListener instead of returning it. The View receives each result through a matching
 * callback, and also exposes loading hooks and an error message. editCookBook has two overloads in
 * both the Model and the Presenter: one for an image given as a string and one for an image given
 * as a File.
 */
package beldara.com.stcpproduct.mvp.contract;

import beldara.com.stcpproduct.bean.AddCustomerGoodsBean;
import beldara.com.stcpproduct.bean.CookBookCategoryBean;
import beldara.com.stcpproduct.bean.GoodsCategoryBean;
import beldara.com.stcpproduct.bean.SearchVarietyBean;
import beldara.com.stcpproduct.bean.ViewCookBookBean;
import beldara.com.stcpproduct.retrofit.CallbackListener;

import java.io.File;
import java.util.HashMap;

public interface AddCookBookContract {

    interface Model {

        /**
         * Request fields arrive as a string-to-string map, and the result goes to the listener
         * rather than being returned.
         */
        void editCookBook(HashMap<String, String> params, String imageUrl, CallbackListener listener);

        /**
         * Takes both an image path and the File itself, unlike the overload above, which takes
         * only an image URL string.
         */
        void editCookBook(HashMap<String, String> params, String imagePath, File imageFile, CallbackListener listener);

    }

    interface View {

        void showAddFoodPopup(CookBookCategoryBean cookBookCategoryBean);

        void showError(String msg);

        void showAddGoodsPopup(String keywords, GoodsCategoryBean goodsCategoryBean);

        void searchedVariety(SearchVarietyBean searchVarietyBean);

        void addGoodsed(AddCustomerGoodsBean addCustomerGoodsBean);

        void showLoad();

        void hideLoad();

        void editCookBookOK();

        void viewCookBookOK(ViewCookBookBean viewCookBookBean);

        /**
         * Receives an int position, the same type that the Presenter's deleteCookBookGoods accepts
         * as its last argument.
         */
        void deleteCookBookGoodsOK(int position);

        void deleteCookBookOK();

        void deleteCookBookCategoryOK(int position);
    }

    interface Presenter {

        void findCookBookCategory(String userId, String token);

        void findGoodsCategory(String userId, String token,String parentId);

        void findGoods(String userId, String token,String categoryId, String name, String page);

        void addCustomerGoods(String userId, String token,String customerId,String goodsId, String goodsName, String price);

        void editCookBook(String userId, String token, String cookbookId, String cookBookName,
                          String description, String image, String goodsList,String validity);

        /**
         * Unlike the string-image overload above, this one accepts the image as a File and adds an
         * isPublic flag after validity.
         */
        void editCookBook(String userId, String token, String cookbookId, String cookBookName,
                          String description,File image,String goodsList, String validity,String isPublic);

        void viewCookBook(String userId, String token,String cookbookId);

        void deleteCookBookGoods(String userId, String token,String cookbookId,String goodsId,int position);

        void deleteCookBook(String userId, String token,String cookbookId);

        void deleteCookBookCategory(String userId, String token,String categoryId,int position);

        void addCookBookCategory(String userId, String token,String categoryName);
    }
}
