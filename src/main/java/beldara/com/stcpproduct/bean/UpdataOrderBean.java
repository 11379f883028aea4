/*
 * Carries one order line as eight strings, set once in the constructor and never exposed again.
 */
package beldara.com.stcpproduct.bean;

/**
 * One order line sent with updateOrder.
 */
public class UpdataOrderBean {
    private String id;
    private String goodsType;
    private String goodsNo;
    private String goodsName;
    private String unitId;
    private String unitName;
    private String orderQty;
    private String remark;

    /**
     * Every value, ids and quantity included, is passed as a string; the argument order must match
     * the parameter list exactly, since all are the same type.
     */
    public UpdataOrderBean(String id, String goodsType, String goodsNo, String goodsName, String unitId, String unitName, String orderQty, String remark) {
        this.id = id;
        this.goodsType = goodsType;
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.unitId = unitId;
        this.unitName = unitName;
        this.orderQty = orderQty;
        this.remark = remark;
    }
}
