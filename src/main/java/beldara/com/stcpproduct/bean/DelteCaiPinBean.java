package beldara.com.stcpproduct.bean;

/**
 * Answer to deleting a dish category (app/cookbook/delCookbookCategory): only the result is read.
 */
public class DelteCaiPinBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

}
