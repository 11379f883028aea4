/*
 * Holds one ingredient line: goods identity, price, standard name, usage unit and weight, product
 * rate and two conversion rates. It has setters only, so values go in field by field and nothing
 * in the shown code reads them back.
 */
package beldara.com.stcpproduct.bean;

/**
 * An ingredient line as sent with a saved cookbook (goodsFormats).
 */
public class ShiCaiBean {
    private String goodsName;
    private String goodsNo;
    /**
     * Price is kept as text and is never checked as a number here.
     */
    private String price;
    private String standardName;
    /**
     * The only numeric field; it stays 0 if no setter call is made.
     */
    private int logicId;
    private String foodType;
    private String usageUnitType;
    private String usageWeight;
    private String productRate;
    /**
     * This and convertRateSmall are separate strings; nothing here relates one to the other.
     */
    private String convertRateBig;
    private String convertRateSmall;

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public void setLogicId(int logicId) {
        this.logicId = logicId;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public void setUsageUnitType(String usageUnitType) {
        this.usageUnitType = usageUnitType;
    }

    public void setUsageWeight(String usageWeight) {
        this.usageWeight = usageWeight;
    }

    public void setProductRate(String productRate) {
        this.productRate = productRate;
    }

    public void setConvertRateBig(String convertRateBig) {
        this.convertRateBig = convertRateBig;
    }

    public void setConvertRateSmall(String convertRateSmall) {
        this.convertRateSmall = convertRateSmall;
    }
}
