package beldara.com.stcpproduct.bean;

/**
 * Answer to saving a cookbook (app/cookbook/editCookbook): only the result is read.
 */
public class EditcbBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

}
