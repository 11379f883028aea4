/*
 * Holds a cookbook's detail: the shared result plus one data object with the cookbook's names,
 * ids, price, cooking steps, images and ingredient list. Every id and price here is a String.
 * Ingredients are Serializable, so they can be passed as Bundle or Intent extras; the outer detail
 * object is not. After reading, only an ingredient's foodType and usageUnitType can be changed.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;
import java.io.Serializable;

/**
 * A cookbook's detail (app/cookbook/getCookbookDetail).
 */
public class CaiPuXqBean {
    private ResultBean result;
    private DataBean data;

    public ResultBean getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean does not implement Serializable, so only the ingredient beans, not the whole
     * detail, can travel as Serializable values.
     */
    public static class DataBean {
        private String cuisineId;
        private String cuisineName;
        /**
         * categoryId is a String here, while CaiPinBean holds an int categoryId, so comparing the
         * two needs a conversion.
         */
        private String categoryId;
        private String categoryName;
        private String cookbookCode;
        private String cookbookName;
        private String salePrice;
        /**
         * cookieStep holds all cooking steps as a single string.
         */
        private String cookieStep;
        private String cookbookImage;
        private String cookbookImageView;
        /**
         * This list has no initial value, so it is null until assigned; check it before iterating.
         */
        private List<CookbookGoodsBean> cookbookGoods;

        public String getCuisineId() {
            return cuisineId;
        }

        public String getCuisineName() {
            return cuisineName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCookbookCode() {
            return cookbookCode;
        }

        public String getCookbookName() {
            return cookbookName;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getCookieStep() {
            return cookieStep;
        }

        public String getCookbookImage() {
            return cookbookImage;
        }

        public String getCookbookImageView() {
            return cookbookImageView;
        }

        public List<CookbookGoodsBean> getCookbookGoods() {
            return cookbookGoods;
        }

        /**
         * An ingredient of the cookbook, with its share (main, side, seasoning) and its usage per serving.
         */
        public static class CookbookGoodsBean implements Serializable {
            /**
             * The class declares no serialVersionUID, so the JVM derives one from the class shape.
             * Changing the fields makes copies serialized before the change fail to deserialize.
             */
            private String goodsName;
            private String goodsNo;
            private String price;
            private String unitName;
            private String originName;
            private String standardName;
            /**
             * logicId is the ingredient's only int id; goodsNo is a String.
             */
            private int logicId;
            /**
             * foodType and usageUnitType are the only fields with setters, so a row's share and
             * unit type can change in memory while the usage weight and rates stay as read.
             */
            private int foodType;
            private int usageUnitType;
            /**
             * usageWeight, productRate and both convert rates are strings, and callers must parse
             * them before doing any math.
             */
            private String usageWeight;
            private String productRate;
            private String convertRateBig;
            private String convertRateSmall;

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsNo() {
                return goodsNo;
            }

            public String getPrice() {
                return price;
            }

            public String getUnitName() {
                return unitName;
            }

            public String getOriginName() {
                return originName;
            }

            public String getStandardName() {
                return standardName;
            }

            public int getLogicId() {
                return logicId;
            }

            public int getFoodType() {
                return foodType;
            }

            public void setFoodType(int foodType) {
                this.foodType = foodType;
            }

            public int getUsageUnitType() {
                return usageUnitType;
            }

            public void setUsageUnitType(int usageUnitType) {
                this.usageUnitType = usageUnitType;
            }

            public String getUsageWeight() {
                return usageWeight;
            }

            public String getProductRate() {
                return productRate;
            }

            public String getConvertRateBig() {
                return convertRateBig;
            }

            public String getConvertRateSmall() {
                return convertRateSmall;
            }
        }
    }
}
