/*
 * Holds a request result and a data block listing cookbooks. Each cookbook has display text, a
 * diner count, an is flag and a list of ingredient usages. All fields are read-only except is, the
 * one field with a setter.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * A day's menu: its cookbooks with their ingredients.
 */
public class MenuOrderBean {
    private ResultBean result;
    private DataBean data;

    public ResultBean getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * No default, so this is null when no cookbooks were given; the same holds for each
         * goodsArr.
         */
        private List<CookbookArrBean> cookbookArr;

        public List<CookbookArrBean> getCookbookArr() {
            return cookbookArr;
        }

        public static class CookbookArrBean {
            private String cookbookName;
            private String cuisineName;
            private String categoryName;
            private String diningMunber;
            /**
             * Starts false and changes only through setIs.
             */
            private boolean is;
            private List<GoodsArrBean> goodsArr;

            public String getCookbookName() {
                return cookbookName;
            }

            public String getCuisineName() {
                return cuisineName;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getDiningMunber() {
                return diningMunber;
            }

            /**
             * The accessor names follow the field name: isIs reads it and setIs writes it.
             */
            public boolean isIs() {
                return is;
            }

            public void setIs(boolean is) {
                this.is = is;
            }

            public List<GoodsArrBean> getGoodsArr() {
                return goodsArr;
            }

            public static class GoodsArrBean {
                private String goodsName;
                /**
                 * Unit type is an int code and the weight is text; nothing here links the code to
                 * a unit name.
                 */
                private int usageUnitType;
                private String usageWeight;

                public String getGoodsName() {
                    return goodsName;
                }

                public int getUsageUnitType() {
                    return usageUnitType;
                }

                public String getUsageWeight() {
                    return usageWeight;
                }
            }
        }
    }
}
