package beldara.com.stcpproduct.bean;

/**
 * A meal-plan row as sent to be saved (jsonFormats); planId only for saved rows.
 */
public class BaoCunCaiBean {
    private String planId;
    private String canteenId;
    private String cookbookId;
    private String diningMunber;

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setCanteenId(String canteenId) {
        this.canteenId = canteenId;
    }

    public void setCookbookId(String cookbookId) {
        this.cookbookId = cookbookId;
    }

    public void setDiningMunber(String diningMunber) {
        this.diningMunber = diningMunber;
    }
}
