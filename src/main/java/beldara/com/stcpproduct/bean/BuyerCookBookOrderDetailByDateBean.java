/*
 * Models one date's cookbook orders as a two-level tree. Each canteen entry has its order number,
 * diner and cookbook counts, status and chosen cookbooks. Both lists are named items, so the
 * nested types ItemsBean and ItemsXBean are what tell the two levels apart. Everything is read
 * through getters only.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * Cookbooks chosen per canteen for one date.
 */
public class BuyerCookBookOrderDetailByDateBean {
    /**
     * This list has no initial value, so it is null until assigned; check it before iterating.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One canteen.
     */
    public static class ItemsBean {
        private String orderNo;
        private int canteenId;
        private String canteenName;
        private int dinersQty;
        private int cookbookQty;
        private int orderStatus;
        /**
         * Likewise null until assigned.
         */
        private List<ItemsXBean> items;

        public String getOrderNo() {
            return orderNo;
        }

        public int getCanteenId() {
            return canteenId;
        }

        public String getCanteenName() {
            return canteenName;
        }

        public int getDinersQty() {
            return dinersQty;
        }

        public int getCookbookQty() {
            return cookbookQty;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public List<ItemsXBean> getItems() {
            return items;
        }

        /**
         * One chosen cookbook.
         */
        public static class ItemsXBean {
            private String id;
            /**
             * cookBookId is a String here, while CookBookCategoryBean's cookbook type holds an int
             * cookBookId, so matching the two needs a conversion.
             */
            private String cookBookId;
            private String cookBookName;
            private String image;

            public String getId() {
                return id;
            }

            public String getCookBookId() {
                return cookBookId;
            }

            public String getCookBookName() {
                return cookBookName;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
