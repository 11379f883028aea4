package beldara.com.stcpproduct.bean;

/**
 * Request status sent next to the data: success and a message for the user.
 */
public class ResultBean {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
