/*
 * Login contract. The Presenter takes the login fields as strings, and the Model posts them as a
 * string map whose outcome goes to a callback. The View either shows an error or proceeds with the
 * login bean.
 */
package beldara.com.stcpproduct.mvp.contract;

import beldara.com.stcpproduct.bean.UserLoginBean;
import beldara.com.stcpproduct.retrofit.CallbackListener;

import java.util.HashMap;

public interface LoginContract {

    interface Model{

        void login(HashMap<String, String> params, CallbackListener listener);

    }

    interface View{

        void showError(String msg);

        void toNextView(UserLoginBean userLoginBean);

    }

    interface Presenter{

        void login(String loginNo,String loginType,String password,String userName,String userLogo,String registrationId, String uuId);
    }
}
