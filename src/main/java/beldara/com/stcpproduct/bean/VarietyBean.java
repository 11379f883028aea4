/*
 * Data holder for one goods line of a variety listing, carrying the keys in the sample of its
 * class comment plus fields the sample lacks. Those extras are two price strings, a replacement
 * goods number, an image reference, descriptive names for standard, origin, grade and packing, a
 * total, a unit type and an on flag. The sample's unitItems offers two units, and its unitId of 1
 * matches the first entry's id, but the class keeps unitId and unitItems independent. Compared
 * with CookbookVarietyBean it has no dosage range.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * actualQty: null
 * remark: null
 * unitName: 颗
 * categoryId: 20
 * orderGoodsNo: null
 * goodsNo: 2-1-20-2-1-1008
 * goodsName: 台湾青枣木瓜
 * orderQty: null
 * goodsType: 2
 * goodsSimpleNo: 2-1-20-2-1-1008
 * unitId: 1
 * unitItems:
 * [
 * {
 * id: 1,
 * name: 颗
 * },
 * {
 * id: 20,
 * name: 千克
 * }
 * ]
 * id: 25
 */

public class VarietyBean {
    /**
     * Quantities and ids are Strings, so the sample's null quantities stay null; goodsType and
     * unitId are ints and read 0 until set.
     */
    private String actualQty;
    private String remark;
    private String unitName;
    private String categoryId;
    private String orderGoodsNo;
    private String goodsNo;
    private String goodsName;
    private String orderQty;
    private int goodsType;
    private String goodsSimpleNo;

    /**
     * goodsUnitName is stored apart from unitName, and neither is filled from the other.
     */
    public String getGoodsUnitName() {
        return goodsUnitName;
    }

    public void setGoodsUnitName(String goodsUnitName) {
        this.goodsUnitName = goodsUnitName;
    }

    private String goodsUnitName;

    /**
     * priceStr and price are two independent strings; neither is computed from the other or from a
     * number.
     */
    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    private String priceStr;

    /**
     * replaceGoodsNo is plain text stored apart from goodsNo and goodsSimpleNo, with no check that
     * it differs from either.
     */
    public String getReplaceGoodsNo() {
        return replaceGoodsNo;
    }

    public void setReplaceGoodsNo(String replaceGoodsNo) {
        this.replaceGoodsNo = replaceGoodsNo;
    }

    private String replaceGoodsNo;

    public VarietyBean() {


    }

    /**
     * Fills only the thirteen sample fields. price, priceStr, replaceGoodsNo, goodsUnitName,
     * image, the name fields, total and unitType stay null, and on stays false.
     */
    public VarietyBean(String actualQty, String remark, String unitName, String categoryId, String orderGoodsNo, String goodsNo, String goodsName, String orderQty, int goodsType, String goodsSimpleNo, int unitId, List<UnitItemsBean> unitItems, String id) {
        this.actualQty = actualQty;
        this.remark = remark;
        this.unitName = unitName;
        this.categoryId = categoryId;
        this.orderGoodsNo = orderGoodsNo;
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.orderQty = orderQty;
        this.goodsType = goodsType;
        this.goodsSimpleNo = goodsSimpleNo;
        this.unitId = unitId;
        this.unitItems = unitItems;
        this.id = id;
    }

    private int unitId;
    private List<UnitItemsBean> unitItems;
    private String id;


    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so a caller who edits it changes this bean.
     */
    public List<UnitItemsBean> getUnitItems() {
        return unitItems;
    }

    public void setUnitItems(List<UnitItemsBean> unitItems) {
        this.unitItems = unitItems;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getGoodsSimpleNo() {
        return goodsSimpleNo;
    }

    public void setGoodsSimpleNo(String goodsSimpleNo) {
        this.goodsSimpleNo = goodsSimpleNo;
    }

    public String getActualQty() {
        return actualQty;
    }

    public void setActualQty(String actualQty) {
        this.actualQty = actualQty;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getOrderGoodsNo() {
        return orderGoodsNo;
    }

    public void setOrderGoodsNo(String orderGoodsNo) {
        this.orderGoodsNo = orderGoodsNo;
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

    public String getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(String orderQty) {
        this.orderQty = orderQty;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public String getImage() {
        return image;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * originName, gradeName, packingName, total and unitType have getters but no setters, so they
     * can be filled only by a mapper that writes fields directly; neither constructor sets them.
     */
    public String getOriginName() {
        return originName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getPackingName() {
        return packingName;
    }

    public String getTotal() {
        return total;
    }

    public String getUnitType() {
        return unitType;
    }

    /**
     * Starts false for every new instance, since neither constructor sets it.
     */
    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    /**
     * image is returned exactly as stored; whether it holds a URL or a path is decided by the code
     * that sets it.
     */
    private String image;
    private String standardName;
    private String originName;
    private String gradeName;
    private String packingName;
    private String total;
    private String unitType;
    // client only: the line's detail row is expanded
    private boolean on;
}
