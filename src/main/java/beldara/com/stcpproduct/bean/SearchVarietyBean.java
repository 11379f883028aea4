/*
 * Holds search results as groups of goods entries, each entry a read-only record with its units.
 * Neither list level has a default.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * Goods found by findGoods, grouped.
 */
public class SearchVarietyBean {
    /**
     * Null when unset, as is each group's inner list, so callers must check both levels.
     */
    private List<ItemsBeanX> items;

    public List<ItemsBeanX> getItems() {
        return items;
    }

    public static class ItemsBeanX {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String goodsNo;
            private String goodsName;
            private String goodsShortNo;
            private int goodsType;
            /**
             * Units use the shared UnitItemsBean type and are null when none were given.
             */
            private List<UnitItemsBean> unitItems;

            public String getGoodsNo() {
                return goodsNo;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsShortNo() {
                return goodsShortNo;
            }

            public int getGoodsType() {
                return goodsType;
            }

            public List<UnitItemsBean> getUnitItems() {
                return unitItems;
            }
        }
    }
}
