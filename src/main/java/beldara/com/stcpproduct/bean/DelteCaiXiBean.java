package beldara.com.stcpproduct.bean;

/**
 * Answer to deleting a cuisine (app/cookbook/delCookbookCuisine): only the result is read.
 */
public class DelteCaiXiBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

}
