package beldara.com.stcpproduct.bean;

/**
 * Answer to saving the notice switches: only the request status.
 */
public class UpdateAccountNoticeSettingBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }
}
