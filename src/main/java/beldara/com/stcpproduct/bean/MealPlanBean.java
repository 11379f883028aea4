/*
 * Holds a request result and a data block with a list of planned cookbooks; the plan list starts
 * empty rather than null. Each plan carries identifiers, display text and money figures. Most
 * fields have setters, so a plan can be built or edited on the client. The two projected-cost
 * fields and the ingredient list are read-only. Ingredients are the only type here that is
 * Serializable.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;
import java.util.ArrayList;
import java.io.Serializable;

/**
 * A canteen's meal plan for one day (dinningPlan/getcookbookPlanList).
 */
public class MealPlanBean {
    private ResultBean result;
    private DataBean data;

    public ResultBean getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Sits between the result and the plan list. getData returns null if no data block was set, so
     * callers reach the plans only after checking it.
     */
    public static class DataBean {
        private List<PlansListBean> plansList = new ArrayList<>();

        public List<PlansListBean> getPlansList() {
            return plansList;
        }

        /**
         * One planned cookbook with its number of diners.
         */
        public static class PlansListBean {
            /**
             * Ids are ints, except cuisineId, which is a String like the money and diner-count
             * fields, so callers converting it must parse it themselves.
             */
            private int planId;
            private int canteenId;
            private int cookbookId;
            private String cookbookCode;
            private String cookbookName;
            private String cookbookImage;
            private int categoryId;
            private String categoryName;
            private String cuisineId;
            private String cuisineName;
            private String salePrice;
            /**
             * Diner count is kept as text, not a number, so any arithmetic on it needs parsing
             * first.
             */
            private String diningMunber;
            /**
             * Projected cost and its total have getters only, so a plan built through setters
             * leaves both null.
             */
            private String projectedCost;
            private String projectedCostTotal;
            /**
             * No default, unlike plansList, so this is null when no ingredients were given.
             */
            private List<CookbookGoodsListBean> cookbookGoodsList;

            public int getPlanId() {
                return planId;
            }

            public void setPlanId(int planId) {
                this.planId = planId;
            }

            public int getCanteenId() {
                return canteenId;
            }

            public void setCanteenId(int canteenId) {
                this.canteenId = canteenId;
            }

            public int getCookbookId() {
                return cookbookId;
            }

            public void setCookbookId(int cookbookId) {
                this.cookbookId = cookbookId;
            }

            public String getCookbookCode() {
                return cookbookCode;
            }

            public void setCookbookCode(String cookbookCode) {
                this.cookbookCode = cookbookCode;
            }

            public String getCookbookName() {
                return cookbookName;
            }

            public void setCookbookName(String cookbookName) {
                this.cookbookName = cookbookName;
            }

            public String getCookbookImage() {
                return cookbookImage;
            }

            public void setCookbookImage(String cookbookImage) {
                this.cookbookImage = cookbookImage;
            }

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

            public String getCuisineId() {
                return cuisineId;
            }

            public void setCuisineId(String cuisineId) {
                this.cuisineId = cuisineId;
            }

            public String getCuisineName() {
                return cuisineName;
            }

            public void setCuisineName(String cuisineName) {
                this.cuisineName = cuisineName;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public String getDiningMunber() {
                return diningMunber;
            }

            public void setDiningMunber(String diningMunber) {
                this.diningMunber = diningMunber;
            }

            public String getProjectedCost() {
                return projectedCost;
            }

            public String getProjectedCostTotal() {
                return projectedCostTotal;
            }

            public List<CookbookGoodsListBean> getCookbookGoodsList() {
                return cookbookGoodsList;
            }

            /**
             * An ingredient of the planned cookbook and its price.
             */
            public static class CookbookGoodsListBean implements Serializable {
                /**
                 * The class implements Serializable on its own while PlansListBean and DataBean do
                 * not. An ingredient list can therefore go through Java serialization, but a whole
                 * plan would throw NotSerializableException.
                 */
                private String goodsName;
                /**
                 * Price is text, so formatting and sums are left to the caller.
                 */
                private String price;

                public String getGoodsName() {
                    return goodsName;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
