/*
 * Holds a request result, the categories of a goods page and the page's goods entries. Entries
 * implement Serializable, so one can travel on its own. They mix read-only catalogue fields with
 * client-set ones: order quantity, remark, collected flag, on flag, chosen unit, cart line and
 * pick flag. Some catalogue fields have setters too, so an entry can also be built by hand.
 */
package beldara.com.stcpproduct.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of goods with the categories they belong to.
 */
public class ShangPianBean {
    /**
     * getResult returns null if no result was set.
     */
    private ResultBean result;
    // empty rather than null when the answer leaves it out; callers read it unchecked
    private List<CategoryItemsBean> categoryItems = new ArrayList<>();
    /**
     * No default, unlike categoryItems, so this is null when no goods were given.
     */
    private List<ItemsBean> items;

    public ResultBean getResult() {
        return result;
    }

    public List<CategoryItemsBean> getCategoryItems() {
        return categoryItems;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Category entry with a read-only id, name and depth.
     */
    public static class CategoryItemsBean {
        private int categoryId;
        private String categoryName;
        private int depth;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getDepth() {
            return depth;
        }
    }

    /**
     * One goods item; travels in an Intent as Serializable. on marks it on screen.
     */
    public static class ItemsBean implements Serializable {
        /**
         * Every field is a String, boolean or int, so serializing an entry needs nothing else to
         * be Serializable.
         */
        private String goodsNo;
        private String goodsName;
        private String goodsSimpleNo;
        private String goodsType;
        private String unitId;
        private String unitType;
        private String unitName;
        private String sellerCode;
        /**
         * Price and priceStr are separate text fields. setPrice changes only price, so priceStr
         * keeps whatever it held.
         */
        private String price;
        private String priceStr;
        private String orderQty;
        private String remark;
        private String image;
        private String standardName;
        /**
         * Starts false, and setIsCollected is the only method that changes it.
         */
        private boolean isCollected;
        private boolean on;
        private String originName;
        private String gradeName;
        private String packingName;
        // client only: the unit picked for this row on the search screen
        private int carUnitId;
        /**
         * Paired with carUnitId above, but each has its own setter and nothing keeps the two in
         * step, so callers set both.
         */
        private String carUnitName;
        // client only (FoodSearchActivity): the cart line, and whether the row was picked
        private int cartId;
        /**
         * Has a setter but no getter in this class, as does cartId.
         */
        private boolean xuan;

        public void setCartId(int cartId) {
            this.cartId = cartId;
        }

        public void setXuan(boolean xuan) {
            this.xuan = xuan;
        }

        /**
         * These setters fill the catalogue fields that an entry built by hand needs. unitId,
         * sellerCode and the other getter-only fields stay null on such an entry.
         */
        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStandardName(String standardName) {
            this.standardName = standardName;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsSimpleNo() {
            return goodsSimpleNo;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUnitType() {
            return unitType;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getSellerCode() {
            return sellerCode;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public String getOrderQty() {
            return orderQty;
        }

        /**
         * Quantity and remark are read and written as text, and nothing here checks their format.
         */
        public void setOrderQty(String orderQty) {
            this.orderQty = orderQty;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getImage() {
            return image;
        }

        public String getStandardName() {
            return standardName;
        }

        public boolean isIsCollected() {
            return isCollected;
        }

        public void setIsCollected(boolean collected) {
            isCollected = collected;
        }

        public boolean isOn() {
            return on;
        }

        /**
         * Starts false, and only setOn changes it.
         */
        public void setOn(boolean on) {
            this.on = on;
        }

        public String getOriginName() {
            return originName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getPackingName() {
            return packingName;
        }

        public int getCarUnitId() {
            return carUnitId;
        }

        public void setCarUnitId(int carUnitId) {
            this.carUnitId = carUnitId;
        }

        public String getCarUnitName() {
            return carUnitName;
        }

        public void setCarUnitName(String carUnitName) {
            this.carUnitName = carUnitName;
        }
    }
}
