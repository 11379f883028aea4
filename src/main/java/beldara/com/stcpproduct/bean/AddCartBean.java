/*
 * Builds one cart line for an addCart request. The class has setters and no getters, so nothing in
 * it reads the values back.
 */
package beldara.com.stcpproduct.bean;

/**
 * One cart line sent with addCart (goodsItems).
 */
public class AddCartBean {
    private String id;
    private String goodsNo;
    private String goodsName;
    /**
     * goodsType is the only numeric field, so if it is never set it stays 0, while unset string
     * fields stay null.
     */
    private int goodsType;
    /**
     * price and orderQty are strings, so no rounding or number formatting happens here; the text
     * set is the text kept.
     */
    private String price;
    private String orderQty;
    private String remark;
    private String replaceGoodsNo;
    private String unitId;
    private String unitName;

    public void setId(String id) {
        this.id = id;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOrderQty(String orderQty) {
        this.orderQty = orderQty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReplaceGoodsNo(String replaceGoodsNo) {
        this.replaceGoodsNo = replaceGoodsNo;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
