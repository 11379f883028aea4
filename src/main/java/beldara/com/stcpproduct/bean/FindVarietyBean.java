/*
 * Holds one goods record as descriptive text plus its list of units. Every field has a getter and
 * none has a setter, so values cannot be changed through the class's own methods.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * Goods detail from viewGoods.
 */
public class FindVarietyBean {
    private String goodsName;
    private String standardName;
    private String originName;
    private String gradeName;
    private String packingName;
    private String foodName;
    private String desc;
    /**
     * Not defaulted, so callers get null when no units were supplied.
     */
    private List<UnitItemsBean> unitItems;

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

    public List<UnitItemsBean> getUnitItems() {
        return unitItems;
    }
}
