package beldara.com.stcpproduct.bean;

/**
 * Answer to deleting meal-plan rows (dinningPlan/delCookbookPlan): only the result is read.
 */
public class DelCookbookPlanBean {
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
