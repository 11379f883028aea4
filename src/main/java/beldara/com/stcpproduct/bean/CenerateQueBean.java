/*
 * Builds one goods line for a cookbook order request. The class has setters only, so nothing in it
 * reads the values back.
 */
package beldara.com.stcpproduct.bean;

/**
 * A goods line as sent with a cookbook order (goodsItems).
 */
public class CenerateQueBean {
    /**
     * id is an int, so an unset id stays 0 rather than null.
     */
    private int id;
    private String orderQty;
    private String remark;
    private String customerCode;

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderQty(String orderQty) {
        this.orderQty = orderQty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }
}
