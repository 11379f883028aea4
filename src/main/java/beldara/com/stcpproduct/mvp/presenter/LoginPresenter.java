/*
 * Sends the login command with the user's credentials and device details through the inherited
 * request model, packed as a string map with the fixed service name. A successful reply is parsed
 * by Gson into a login bean and handed to the view's toNextView. A failure passes the error text
 * to showError. No loading indicator is shown or hidden around this request.
 */
package beldara.com.stcpproduct.mvp.presenter;

import beldara.com.stcpproduct.bean.UserLoginBean;
import beldara.com.stcpproduct.mvp.contract.LoginContract;
import beldara.com.stcpproduct.retrofit.BasePresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Description:登录
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void login(String userName,String passWord,String deviceNo,String deviceModel,String osName,String osVersion,String appVersion) {
        HashMap<String, String> map = new HashMap<>();
        map.put("service","stcpservice");
        map.put("cmd","login");
        map.put("userName",userName);
        map.put("passWord",passWord);
        map.put("deviceNo",deviceNo);
        map.put("deviceModel",deviceModel);
        map.put("osName",osName);
        map.put("osVersion",osVersion);
        map.put("appVersion",appVersion);
        commonModel.startRequest(map, "login", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String result) {
                Gson gson = new Gson();
                UserLoginBean userLoginBean = gson.fromJson(result,new TypeToken<UserLoginBean>(){}.getType());
                mvpView.toNextView(userLoginBean);
            }

            @Override
            public void onCallbackFailed(String error) {
                mvpView.showError(error);
            }
        });
    }
}
