package beldara.com.stcpproduct.bean;

/**
 * Answer of submitCart; tip is a warning to confirm.
 */
public class SubmitCartBean {
    private ResultBean result;
    private String tip;

    public ResultBean getResult() {
        return result;
    }

    public String getTip() {
        return tip;
    }

}
