package beldara.com.stcpproduct.bean;

/**
 * Answer to saving meal-plan rows (dinningPlan/editCookbookPlan): only the result is read.
 */
public class BianjiBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

}
