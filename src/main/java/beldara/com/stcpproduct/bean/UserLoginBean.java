/*
 * Holds the logged-in user, the list of permission ids and an int display mode that is 0 when
 * absent.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * Login answer: the user, the permission ids and the order mode.
 */
public class UserLoginBean {
    private UserBean user;
    private List<FuncIdListBean> funcIdList;
    private int appShowType;

    public UserBean getUser() {
        return user;
    }

    public List<FuncIdListBean> getFuncIdList() {
        return funcIdList;
    }

    public int getAppShowType() {
        return appShowType;
    }

    /**
     * Wraps each permission id as a string in its own object.
     */
    public static class FuncIdListBean {
        private String funcId;

        public String getFuncId() {
            return funcId;
        }
    }
}
