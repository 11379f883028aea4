package beldara.com.stcpproduct.bean;

/**
 * Answer to saving a cookbook (app/cookbook/editCookbook): only the result is read.
 */
public class EditcbBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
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
