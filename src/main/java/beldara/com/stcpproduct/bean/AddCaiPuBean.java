package beldara.com.stcpproduct.bean;

/**
 * Answer to adding a cuisine or dish category (app/cookbook/addCookbookCuisine, addCookbookCategory): only the result is read.
 */
public class AddCaiPuBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

}
