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

    /**
     * Request status sent next to the data: success and a message for the user.
     */
    public static class ResultBean {
        private boolean success;
        private String message;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
