/*
 * Wraps the user's dish categories with the shared result. Each category has an int id, a name and
 * an on flag that can be set after reading.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;
import java.util.ArrayList;

/**
 * The user's dish categories (cookbook/getCookbookCategoryList).
 */
public class CaiPinBean {
    private ResultBean result;
    /**
     * Starts as an empty list, so getData returns a list even when data is never assigned.
     */
    private List<DataBean> data = new ArrayList<>();

    public ResultBean getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int categoryId;
        private String categoryName;
        /**
         * on starts false and is the only state meant to change on the client.
         */
        private boolean on;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public boolean isOn() {
            return on;
        }

        public void setOn(boolean on) {
            this.on = on;
        }
    }
}
