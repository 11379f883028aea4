/*
 * Collects the fields of one order line (goods, unit, seller, quantity and remark) through setters
 * alone. With no getters defined, code outside the class can fill a line but cannot read it back
 * through its methods.
 */
package beldara.com.stcpproduct.bean;

/**
 * One cart line sent with addCart from the goods screens (goodsItems).
 */
public class DownOrderBean {
    private String goodsNo;
    private String goodsName;
    private String goodsType;
    private String unitId;
    private String unitName;
    private String sellerCode;
    /**
     * Quantity is held as text, so any number formatting or checking happens before setOrderQty is
     * called.
     */
    private String orderQty;
    private String remark;

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setSellerCode(String sellerCode) {
        this.sellerCode = sellerCode;
    }

    public void setOrderQty(String orderQty) {
        this.orderQty = orderQty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
