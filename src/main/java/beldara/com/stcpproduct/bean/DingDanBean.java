/*
 * Holds every canteen's cart for one date: the shared result, and per canteen a goods count and
 * its cart lines. Each line carries goods identity, quantities, two price fields, two unit names
 * and display data. All members are read through getters only.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * Every canteen's cart for one date (checkout).
 */
public class DingDanBean {
    private ResultBean result;
    /**
     * This list has no initial value, so it is null until assigned; check it before iterating.
     */
    private List<ItemsBeanX> items;

    public ResultBean getResult() {
        return result;
    }

    public List<ItemsBeanX> getItems() {
        return items;
    }

    /**
     * One canteen.
     */
    public static class ItemsBeanX {
        private int canteenId;
        private String canteenName;
        /**
         * goodsCount is its own field and is not derived from items, so it can differ from the
         * list's size.
         */
        private int goodsCount;
        /**
         * Likewise null until assigned.
         */
        private List<ItemsBean> items;

        public int getCanteenId() {
            return canteenId;
        }

        public String getCanteenName() {
            return canteenName;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One cart line.
         */
        public static class ItemsBean {
            /**
             * id and goodsNo are Strings, while unitId below is an int.
             */
            private String id;
            private String goodsNo;
            private String goodsName;
            private int goodsType;
            private String goodsSimpleNo;
            private String categoryId;
            /**
             * orderQty and actualQty are separate strings; this class never compares or converts
             * them.
             */
            private String orderQty;
            private String actualQty;
            /**
             * price and priceStr are stored separately, and nothing here derives one from the
             * other.
             */
            private String price;
            private String priceStr;
            private String remark;
            /**
             * An unset unitId reads 0.
             */
            private int unitId;
            /**
             * unitName and goodsUnitName are two independent unit names; the caller picks which
             * one to show.
             */
            private String unitName;
            private String goodsUnitName;
            private String standardName;
            private String image;

            public String getId() {
                return id;
            }

            public String getGoodsNo() {
                return goodsNo;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public int getGoodsType() {
                return goodsType;
            }

            public String getGoodsSimpleNo() {
                return goodsSimpleNo;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public String getOrderQty() {
                return orderQty;
            }

            public String getActualQty() {
                return actualQty;
            }

            public String getPrice() {
                return price;
            }

            public String getPriceStr() {
                return priceStr;
            }

            public String getRemark() {
                return remark;
            }

            public int getUnitId() {
                return unitId;
            }

            public String getUnitName() {
                return unitName;
            }

            public String getGoodsUnitName() {
                return goodsUnitName;
            }

            public String getStandardName() {
                return standardName;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
