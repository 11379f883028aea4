/*
 * Holds search results as a list of groups, each group a list of goods entries. Both levels start
 * as empty lists rather than null. Each entry is read-only except choosed, the one field with a
 * setter.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;
import java.util.ArrayList;

/**
 * Goods found by keyword (findGoods), grouped by category.
 */
public class FoodsBean {
    private ResultBean result;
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
            private String goodsNo;
            private String goodsName;
            private String propertys;
            private String unitName;
            /**
             * Starts false, and setChoosed is the only way it changes, so selection lives on the
             * entry objects themselves.
             */
            private boolean choosed;

            public String getGoodsNo() {
                return goodsNo;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getPropertys() {
                return propertys;
            }

            public String getUnitName() {
                return unitName;
            }

            public boolean isChoosed() {
                return choosed;
            }

            public void setChoosed(boolean choosed) {
                this.choosed = choosed;
            }
        }
    }
}
