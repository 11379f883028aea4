package beldara.com.stcpproduct.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders of one dispatch batch, plus the open cart row.
 */
public class OrderCheckListBean {
    private List<ItemsBeanX> items;

    public List<ItemsBeanX> getItems() {
        return items;
    }

    public static class ItemsBeanX {
        private String orderNo;
        private String orderTime;
        private int status;
        private int orderStatus;
        private int canteenId;
        private boolean show;
        // empty rather than null when the answer leaves it out; callers read it unchecked
        private List<VarietyBean> items = new ArrayList<>();

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public int getStatus() {
            return status;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getCanteenId() {
            return canteenId;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public List<VarietyBean> getItems() {
            return items;
        }
    }
}
