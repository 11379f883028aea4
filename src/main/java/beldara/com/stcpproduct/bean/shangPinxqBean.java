/*
 * Holds the descriptive fields of a goods item: name, standard, origin, grade, packing, food name
 * and free description, all as read-only strings.
 */
package beldara.com.stcpproduct.bean;

/**
 * Goods detail from viewGoods.
 */
public class shangPinxqBean {
    private String goodsName;
    private String standardName;
    private String originName;
    private String gradeName;
    private String packingName;
    private String foodName;
    /**
     * Free text, not split into parts.
     */
    private String desc;

    public String getGoodsName() {
        return goodsName;
    }

    public String getStandardName() {
        return standardName;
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

    public String getFoodName() {
        return foodName;
    }

    public String getDesc() {
        return desc;
    }
}
