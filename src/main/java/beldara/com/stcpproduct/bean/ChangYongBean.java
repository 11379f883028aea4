/*
 * Holds the customer's common goods as groups of items, with each item reduced to its name, plus
 * the shared result.
 */
package beldara.com.stcpproduct.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's common goods, in groups; the search screens use only the names.
 */
public class ChangYongBean {
    private ResultBean result;
    /**
     * Both this list and each group's list start empty, so walking groups and items needs no null
     * check when they were never assigned.
     */
    private List<ItemsBeanX> items = new ArrayList<>();

    public ResultBean getResult() {
        return result;
    }

    public List<ItemsBeanX> getItems() {
        return items;
    }

    public static class ItemsBeanX {
        private List<ItemsBean> items = new ArrayList<>();

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String goodsName;

            public String getGoodsName() {
                return goodsName;
            }
        }
    }
}
