/*
 * Holds the result of saving or submitting an order: the request status, an info payload and order
 * time, date, delivery and total as text.
 */
package beldara.com.stcpproduct.bean;

/**
 * Answer to saving or submitting a cookbook order (cookbookOrder/saveOrder, submitOrder).
 */
public class SubmitOrderBean {
    private ResultBean result;
    /**
     * Typed as Object, so its shape is left open and callers must inspect it before use.
     */
    private Object infoJson;
    private String orderTime;
    private String orderDate;
    private String deliver;
    private String total;

    public ResultBean getResult() {
        return result;
    }

    public Object getInfoJson() {
        return infoJson;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getDeliver() {
        return deliver;
    }

    public String getTotal() {
        return total;
    }

}
