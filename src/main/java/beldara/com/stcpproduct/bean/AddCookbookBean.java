/*
 * Plain data holder for a cookbook entry being added: goods id and number, goods type, unit id,
 * and a dosage range kept as two strings.
 */
package beldara.com.stcpproduct.bean;

public class AddCookbookBean {


    /**
     * id : 131
     * goodsType : 3
     * goodsNo : 1-1-01-1-1-1068
     * unitId : 1
     */
    private String id;
    /**
     * Exposed through getGoodsCode and setGoodsCode, so a mapper going by accessor names sees
     * goodsCode, while one going by fields sees goodsNo.
     */
    private String goodsNo;
    private int goodsType;
    private int unitId;
    /**
     * Min and max dosage are free text; nothing here checks that they parse or that min does not
     * exceed max.
     */
    private String minDosage;
    private String maxDosage;

    public AddCookbookBean() {

    }

    /**
     * Argument order differs from field order; id and goodsNo are both Strings, so swapping them
     * still compiles.
     */
    public AddCookbookBean(String id, int goodsType , String goodsNo, int unitId, String minDosage,String maxDosage) {
        this.id = id;
        this.goodsType = goodsType;
        this.goodsNo = goodsNo;
        this.unitId = unitId;
        this.minDosage = minDosage;
        this.maxDosage = maxDosage;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goods_type) {
        this.goodsType = goods_type;
    }

    public String getGoodsCode() {
        return goodsNo;
    }

    public void setGoodsCode(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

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
}
