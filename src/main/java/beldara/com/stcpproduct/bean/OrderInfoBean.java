/*
 * Holds one order's header, its goods lines, remarks and approval log, each field exposed through
 * a getter, with no setters anywhere in the file. approvalLogJson and items stay null when not
 * filled. Approval entries implement Serializable, so the log list can go through Java
 * serialization apart from the order, which does not implement it.
 */
package beldara.com.stcpproduct.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One order with its lines, remarks and approval log.
 */
public class OrderInfoBean {
    private String orderNo;
    private String orderDate;
    private String orderTime;
    /**
     * Status is an int code, next to statusName and approvalStatusText, which carry the text
     * shown.
     */
    private int status;
    private String statusName;
    private String approvalStatusText;
    private String approvalUserName;
    /**
     * Null when absent, so check it before looping, unlike remarkItems below.
     */
    private List<ApprovalLogJsonBean> approvalLogJson;
    // empty rather than null when the answer leaves it out; callers read it unchecked
    private List<RemarkItemsBean> remarkItems = new ArrayList<>();
    /**
     * Goods lines, typed with VarietyBean; there is no default, so this can be null.
     */
    private List<VarietyBean> items;
    private String sellerName;
    private String canteenName;
    private int canteenId;
    private String createName;
    /**
     * Count is an int while total and totalStr are both text. The two totals are separate fields,
     * so one can be present without the other.
     */
    private int goodsCount;
    private String total;
    private String totalStr;
    private String buyerCode;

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

    public String getApprovalStatusText() {
        return approvalStatusText;
    }

    public String getApprovalUserName() {
        return approvalUserName;
    }

    public List<ApprovalLogJsonBean> getApprovalLogJson() {
        return approvalLogJson;
    }

    public List<RemarkItemsBean> getRemarkItems() {
        return remarkItems;
    }

    public List<VarietyBean> getItems() {
        return items;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getCanteenName() {
        return canteenName;
    }

    public int getCanteenId() {
        return canteenId;
    }

    public String getCreateName() {
        return createName;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalStr() {
        return totalStr;
    }

    public String getBuyerCode() {
        return buyerCode;
    }

    /**
     * One approval step; travels in an Intent as Serializable.
     */
    public static class ApprovalLogJsonBean implements Serializable {
        /**
         * Every field is a String, so an entry serializes without needing other Serializable
         * members.
         */
        private String logContent;
        private String remark;
        private String createTime;
        private String createName;

        public String getLogContent() {
            return logContent;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateName() {
            return createName;
        }
    }

    /**
     * Not Serializable, unlike the approval entries, so remark lists cannot be put through Java
     * serialization.
     */
    public static class RemarkItemsBean {
        private String remark;
        private String createName;
        private String createTime;
        private String logicId;

        public String getRemark() {
            return remark;
        }

        public String getCreateName() {
            return createName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getLogicId() {
            return logicId;
        }
    }
}
