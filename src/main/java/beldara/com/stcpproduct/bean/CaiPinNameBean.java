/*
 * Wraps the plannable cookbooks with the shared result. Each entry joins fixed cookbook facts
 * (code, name, images, category, cuisine, sale price) with meal-plan values: diner count, plan id,
 * canteen id, projected cost, cost total and a selection flag. Only the plan-side values have
 * setters, so code that edits an entry can change those but never the cookbook facts.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;
import java.util.ArrayList;

/**
 * The cookbooks that can be planned (dinningPlan/getCookbookList).
 */
public class CaiPinNameBean {
    private ResultBean result;
    /**
     * Starts empty, so getData is non-null even when data was never assigned.
     */
    private List<DataBean> data = new ArrayList<>();

    public ResultBean getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * cookbookId and categoryId are ints, while cuisineId below is a String, so the id types
         * differ within one entry.
         */
        private int cookbookId;
        private String cookbookCode;
        private String cookbookName;
        private String cookbookImage;
        private String cookbookImageView;
        private int categoryId;
        private String categoryName;
        private String cuisineId;
        private String cuisineName;
        /**
         * salePrice is text, and any arithmetic on it needs parsing by the caller.
         */
        private String salePrice;
        /**
         * The diner count is also kept as a String, so it stays exactly as entered or received.
         */
        private String diningMunber;
        /**
         * planId is an int, so an entry with no plan reads 0 rather than null.
         */
        private int planId;
        private int canteenId;
        /**
         * The projected cost and its total are separate strings, and nothing here computes one
         * from the other.
         */
        private String projectedCost;
        private String projectedCostTotal;
        /**
         * ison starts false until set.
         */
        private boolean ison;

        public int getCookbookId() {
            return cookbookId;
        }

        public String getCookbookCode() {
            return cookbookCode;
        }

        public String getCookbookName() {
            return cookbookName;
        }

        public String getCookbookImage() {
            return cookbookImage;
        }

        public String getCookbookImageView() {
            return cookbookImageView;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCuisineId() {
            return cuisineId;
        }

        public String getCuisineName() {
            return cuisineName;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getDiningMunber() {
            return diningMunber;
        }

        public void setDiningMunber(String diningMunber) {
            this.diningMunber = diningMunber;
        }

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

        public String getProjectedCost() {
            return projectedCost;
        }

        public void setProjectedCost(String projectedCost) {
            this.projectedCost = projectedCost;
        }

        public String getProjectedCostTotal() {
            return projectedCostTotal;
        }

        public void setProjectedCostTotal(String projectedCostTotal) {
            this.projectedCostTotal = projectedCostTotal;
        }

        public boolean isIson() {
            return ison;
        }

        public void setIson(boolean ison) {
            this.ison = ison;
        }
    }
}
