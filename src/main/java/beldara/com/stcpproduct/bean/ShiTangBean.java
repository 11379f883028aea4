/*
 * Combines the buyer's canteen list, the default canteen and the cart lines of the chosen canteen
 * with their count and price total. Canteens come as CanteenItemsBean id and name pairs, and cart
 * lines as ItemsBean. Only qtyCount and priceSum at the top level can be changed after the bean is
 * built, so callers can recompute the totals locally while everything else stays as received.
 */
package beldara.com.stcpproduct.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The buyer's canteens and the cart of the chosen canteen.
 */
public class ShiTangBean {
    /**
     * Request status; it is exposed here next to the cart data.
     */
    private ResultBean result;
    /**
     * Has a setter so the count can be rewritten after lines change locally.
     */
    private int qtyCount;
    /**
     * A double, unlike the string prices on each line, so line prices must be converted before
     * they are added into this total.
     */
    private double priceSum;
    /**
     * An int, so a missing value reads as 0 rather than null.
     */
    private int defaultCanteenId;
    private String defaultCanteenName;
    // empty rather than null when the answer leaves it out; callers read it unchecked
    private List<CanteenItemsBean> canteenItems = new ArrayList<>();
    /**
     * Unlike canteenItems it has no initializer, so it can be null when no lines were given; check
     * it before iterating.
     */
    private List<ItemsBean> items;

    public ResultBean getResult() {
        return result;
    }

    public int getQtyCount() {
        return qtyCount;
    }

    public void setQtyCount(int qtyCount) {
        this.qtyCount = qtyCount;
    }

    public double getPriceSum() {
        return priceSum;
    }

    public void setPriceSum(double priceSum) {
        this.priceSum = priceSum;
    }

    public int getDefaultCanteenId() {
        return defaultCanteenId;
    }

    public String getDefaultCanteenName() {
        return defaultCanteenName;
    }

    public List<CanteenItemsBean> getCanteenItems() {
        return canteenItems;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Same id and name shape as ShiTang2Bean.CanteensBean, but a separate type.
     */
    public static class CanteenItemsBean {
        private int canteenId;
        private String canteenName;

        public int getCanteenId() {
            return canteenId;
        }

        public String getCanteenName() {
            return canteenName;
        }
    }

    /**
     * One cart line.
     */
    public static class ItemsBean {
        private int cartId;
        private String goodsNo;
        private String goodsName;
        private int goodsType;
        /**
         * Numeric id of the chosen unit, with unitName as its label; the two are set independently
         * and nothing keeps them in step.
         */
        private int unitId;
        private String unitName;
        private int unitType;
        private String sellerCode;
        /**
         * Price comes twice as text: price and priceStr, which can be set apart from each other.
         */
        private String price;
        private String priceStr;
        /**
         * Quantity as text; parse it before doing arithmetic.
         */
        private String orderQty;
        private String remark;
        /**
         * Settable but has no getter in this class.
         */
        private String image;

        public int getCartId() {
            return cartId;
        }

        public void setCartId(int cartId) {
            this.cartId = cartId;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public int getUnitId() {
            return unitId;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public int getUnitType() {
            return unitType;
        }

        public void setUnitType(int unitType) {
            this.unitType = unitType;
        }

        public String getSellerCode() {
            return sellerCode;
        }

        public void setSellerCode(String sellerCode) {
            this.sellerCode = sellerCode;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public void setPriceStr(String priceStr) {
            this.priceStr = priceStr;
        }

        public String getOrderQty() {
            return orderQty;
        }

        public void setOrderQty(String orderQty) {
            this.orderQty = orderQty;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
