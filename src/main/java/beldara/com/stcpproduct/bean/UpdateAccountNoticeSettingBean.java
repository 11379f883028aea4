package beldara.com.stcpproduct.bean;

/**
 * Answer to saving the notice switches: only the request status.
 */
public class UpdateAccountNoticeSettingBean {
    private AccountNoticeSettingBean.ResultBean result;

    public AccountNoticeSettingBean.ResultBean getResult() {
        return result;
    }
}
