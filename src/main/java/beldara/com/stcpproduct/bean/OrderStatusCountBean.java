package beldara.com.stcpproduct.bean;

/**
 * Order counts shown on the home tiles.
 */
public class OrderStatusCountBean {
    private int waitSubmitCount;
    private int waitConfirmCount;

    public int getWaitSubmitCount() {
        return waitSubmitCount;
    }

    public int getWaitConfirmCount() {
        return waitConfirmCount;
    }
}
