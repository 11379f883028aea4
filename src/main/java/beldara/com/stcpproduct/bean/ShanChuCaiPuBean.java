package beldara.com.stcpproduct.bean;

/**
 * Answer to deleting a cookbook (app/cookbook/delCookbook): only the result is read.
 */
public class ShanChuCaiPuBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

}
