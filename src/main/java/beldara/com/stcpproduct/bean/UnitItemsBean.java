/*
 * Describes one selectable unit with its id, label, price text and default flag.
 */
package beldara.com.stcpproduct.bean;

/**
 * One unit offered for a goods item, with its price.
 */
public class UnitItemsBean {
    private int unitId;
    private String unitName;
    private String priceStr;
    /**
     * Read through isDefault(), not getIsDefault().
     */
    private boolean isDefault;
    /**
     * Text here, while ShiTangBean.ItemsBean keeps unitType as an int.
     */
    private String unitType;

    public int getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getUnitType() {
        return unitType;
    }
}
