package beldara.com.stcpproduct.bean;

/**
 * Answer of submitCart; tip is a warning to confirm.
 */
public class SubmitCartBean {
    private String tip;

    public String getTip() {
        return tip;
    }
}
