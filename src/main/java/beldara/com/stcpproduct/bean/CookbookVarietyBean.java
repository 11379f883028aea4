/*
 * Data holder for one goods line in a cookbook variety list, shaped like the sample in its class
 * comment. Codes, names, quantities and ids are Strings, so the sample's null quantities stay null
 * instead of becoming zero. goodsType and unitId are ints and read 0 until set. Compared with
 * VarietyBean it adds a minimum and maximum dosage and lacks the price, image and display-name
 * fields.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

public class CookbookVarietyBean {


    /**
     * actualQty : null
     * remark : null
     * unitName : 盒
     * categoryId : 108
     * orderGoodsNo : null
     * goodsNo : 1-1-01-1-1-1075
     * goodsName :
     * orderQty : null
     * goodsType : 2
     * goodsSimpleNo : 1-1-01-1-1-1075
     * unitId : 1
     * unitItems : []
     * id : 104
     */

    private String actualQty;
    private String remark;
    private String unitName;
    /**
     * A String even where the sample shows a plain number such as 108, so any comparison against
     * it is textual.
     */
    private String categoryId;
    private String orderGoodsNo;
    private String goodsNo;
    private String goodsName;
    private String orderQty;
    private int goodsType;
    /**
     * In the sample goodsSimpleNo equals goodsNo; the two are stored separately and neither is
     * derived from the other.
     */
    private String goodsSimpleNo;
    private int unitId;
    /**
     * May be empty, as in the sample; unitName and unitId are stored on their own and are not
     * looked up from this list.
     */
    private List<UnitItemsBean> unitItems;
    private String id;

    public String getMinDosage() {
        return minDosage;
    }

    public void setMinDosage(String minDosage) {
        this.minDosage = minDosage;
    }

    public String getMaxDosage() {
        return maxDosage;
    }

    public void setMaxDosage(String maxDosage) {
        this.maxDosage = maxDosage;
    }

    /**
     * Declared after their accessors; both are optional text and are not checked against each
     * other.
     */
    private String minDosage;
    private String maxDosage;

    public CookbookVarietyBean() {

    }

    /**
     * Dosage comes first, then the same thirteen values in the order of VarietyBean's constructor;
     * with so many adjacent Strings, a swapped pair compiles silently.
     */
    public CookbookVarietyBean(String minDosage, String maxDosage, String actualQty, String remark, String unitName, String categoryId, String orderGoodsNo, String goodsNo, String goodsName, String orderQty, int goodsType, String goodsSimpleNo, int unitId, List<UnitItemsBean> unitItems, String id) {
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
        this.minDosage = minDosage;
        this.maxDosage = maxDosage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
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


}
