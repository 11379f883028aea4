/*
 * Wraps one list of cookbook entries, typed with CookBookCategoryBean's nested ItemsBean, read
 * through a single getter.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * Cookbooks found by findCookBook.
 */
public class FindCookbookBean {
    private List<CookBookCategoryBean.ItemsBeanX.ItemsBean> items;

    public List<CookBookCategoryBean.ItemsBeanX.ItemsBean> getItems() {
        return items;
    }
}
