package beldara.com.stcpproduct.bean;

/**
 * Answer to deleting meal-plan rows (dinningPlan/delCookbookPlan): only the result is read.
 */
public class DelCookbookPlanBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

}
