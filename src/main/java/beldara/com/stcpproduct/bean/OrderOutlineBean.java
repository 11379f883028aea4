/*
 * Holds one page of order summaries together with three waiting counts. The counts are stored
 * values, not derived from items, so they can differ from the page's size. Each summary is
 * read-only.
 */
package beldara.com.stcpproduct.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the order list with the tab counts.
 */
public class OrderOutlineBean {
    /**
     * Counts arrive with the page as plain ints and default to 0 when not set.
     */
    private int waitSubmitCount;
    private int waitConfirmCount;
    private int waitApprovalCount;
    // empty rather than null when the answer leaves it out; callers read it unchecked
    private List<ItemsBean> items = new ArrayList<>();

    public int getWaitSubmitCount() {
        return waitSubmitCount;
    }

    public int getWaitConfirmCount() {
        return waitConfirmCount;
    }

    public int getWaitApprovalCount() {
        return waitApprovalCount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One summary row, read-only like the outer class; its reference fields stay null when not
     * filled.
     */
    public static class ItemsBean {
        private String orderNo;
        private String orderDate;
        private String orderTime;
        private int status;
        private String statusName;
        /**
         * approvalStatus is text, not an int like status, so comparisons on it must be string
         * comparisons.
         */
        private String approvalStatus;
        private String approvalStatusText;
        private String sellerName;
        private String canteenName;
        private int goodsCount;

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getApprovalStatus() {
            return approvalStatus;
        }

        public String getApprovalStatusText() {
            return approvalStatusText;
        }

        public String getSellerName() {
            return sellerName;
        }

        public String getCanteenName() {
            return canteenName;
        }

        public int getGoodsCount() {
            return goodsCount;
        }
    }
}
