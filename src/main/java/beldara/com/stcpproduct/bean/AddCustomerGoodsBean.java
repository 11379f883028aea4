/*
 * Carries the goods item that addCustomerGoods answers with: its name, numbers, type and the units
 * it can be ordered in. It has getters only.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * The customer's own goods item created by addCustomerGoods.
 */
public class AddCustomerGoodsBean {
    private String goodsName;
    private String goodsNo;
    private String goodsSimpleNo;
    private int goodsType;
    /**
     * UnitItemsBean here resolves to the package's top-level class, not DanWeiBean's nested class
     * of the same name.
     */
    private List<UnitItemsBean> unitItems;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getGoodsSimpleNo() {
        return goodsSimpleNo;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public List<UnitItemsBean> getUnitItems() {
        return unitItems;
    }
}
