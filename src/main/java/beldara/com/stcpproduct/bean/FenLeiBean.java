/*
 * Holds a request result and a two-level category tree: a list of top-level categories, each
 * owning a list of sub-categories. Top-level entries expose getters only for their name and
 * children. Sub-categories have full accessors and an on flag that screens set to mark a row.
 * Nothing in these classes keeps more than one row on at a time.
 */
package beldara.com.stcpproduct.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level goods category tree; the first tab holds the common goods.
 */
public class FenLeiBean {
    private ResultBean result;
    /**
     * There is no default here, unlike childItems, so this stays null until something fills it.
     * setItems stores the given list itself.
     */
    private List<ItemsBean> items;

    public ResultBean getResult() {
        return result;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * First-level category (a tab).
     */
    public static class ItemsBean {
        /**
         * Top-level id and depth can be set but have no getter in this class.
         */
        private int categoryId;
        private String categoryName;
        private int depth;
        // empty rather than null when the answer leaves it out; callers read it unchecked
        private List<ChildItemsBean> childItems = new ArrayList<>();

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setDepth(int depth) {
            this.depth = depth;
        }

        public List<ChildItemsBean> getChildItems() {
            return childItems;
        }

        public void setChildItems(List<ChildItemsBean> childItems) {
            this.childItems = childItems;
        }

        /**
         * Second-level category (left list). on marks the chosen row on screen.
         */
        public static class ChildItemsBean {
            private int categoryId;
            private String categoryName;
            private int depth;
            /**
             * Starts false, and only setOn changes it.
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

            public int getDepth() {
                return depth;
            }

            public void setDepth(int depth) {
                this.depth = depth;
            }

            public boolean isOn() {
                return on;
            }

            public void setOn(boolean on) {
                this.on = on;
            }
        }
    }
}
