package beldara.com.stcpproduct.bean;

/**
 * Budget figures shown to the approver: month total and month budget.
 */
public class PreApprovalPassOrderInfoBen {
    private String total;
    private String orderTotal;

    public String getTotal() {
        return total;
    }

    public String getOrderTotal() {
        return orderTotal;
    }
}
