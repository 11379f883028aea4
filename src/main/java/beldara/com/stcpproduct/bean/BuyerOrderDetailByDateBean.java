package beldara.com.stcpproduct.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart or order lines of every canteen for one date.
 */
public class BuyerOrderDetailByDateBean {
    private List<ItemsBeanX> items;

    public List<ItemsBeanX> getItems() {
        return items;
    }

    /**
     * One canteen with its lines.
     */
    public static class ItemsBeanX {
        private int canteenId;
        private String canteenName;
        private String batchNo;
        private int goodsCount;
        private int operateStatus;
        private String orderDate;
        // client only: the canteen is ticked on the checkout screen
        private boolean xuan;
        // empty rather than null when the answer leaves it out; callers read it unchecked
        private ArrayList<VarietyBean> items = new ArrayList<>();

        public int getCanteenId() {
            return canteenId;
        }

        public void setCanteenId(int canteenId) {
            this.canteenId = canteenId;
        }

        public String getCanteenName() {
            return canteenName;
        }

        public void setCanteenName(String canteenName) {
            this.canteenName = canteenName;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }

        public boolean isXuan() {
            return xuan;
        }

        public void setXuan(boolean xuan) {
            this.xuan = xuan;
        }

        public void setOperateStatus(int operateStatus) {
            this.operateStatus = operateStatus;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public ArrayList<VarietyBean> getItems() {
            return items;
        }

        public void setItems(ArrayList<VarietyBean> items) {
            this.items = items;
        }
    }
}
