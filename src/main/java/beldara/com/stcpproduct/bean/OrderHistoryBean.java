package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * What each canteen ordered on a past date, grouped by category.
 */
public class OrderHistoryBean {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private int canteenId;
        private List<GoodsItemsBean> items;

        public int getCanteenId() {
            return canteenId;
        }

        public List<GoodsItemsBean> getItems() {
            return items;
        }
    }
}
