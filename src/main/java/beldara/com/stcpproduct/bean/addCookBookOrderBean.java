package beldara.com.stcpproduct.bean;

/**
 * One chosen cookbook sent with addCookBookOrder (items).
 */
public class addCookBookOrderBean {
    private String cookbookId;
    private String id;

    public void setCookbookId(String cookbookId) {
        this.cookbookId = cookbookId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
