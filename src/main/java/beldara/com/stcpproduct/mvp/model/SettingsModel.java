/*
 * Asks the server for the latest app version through a CommonModel of its own and turns the
 * success text into an UpdateVresionBean. Transport and result-flag errors from CommonModel pass
 * through unchanged, and a parse failure becomes "数据解析失败". Both outcomes arrive on the main
 * thread, since CommonModel posts its callbacks there.
 */
package beldara.com.stcpproduct.mvp.model;

import beldara.com.stcpproduct.bean.UpdateVresionBean;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.retrofit.CallbackListener2;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置: 查询最新的 app 版本.
 */
public class SettingsModel {

    private final CommonModel commonModel = new CommonModel();

    /**
     * 结果在主线程上回调.
     */
    public void getUpdateVersion(final CallbackListener2<UpdateVresionBean> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "stcpservice");
        params.put("cmd", "getUpdateVersion");
        // The success text is the whole response, result object included, so the version fields
        // are read from the top level of that JSON.
        commonModel.startRequest(params, "getUpdateVersion", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String result) {
                UpdateVresionBean bean;
                try {
                    bean = new Gson().fromJson(result, UpdateVresionBean.class);
                } catch (JsonParseException e) {
                    bean = null;
                }
                if (bean == null) {
                    listener.onCallbackFailed("数据解析失败");
                } else {
                    listener.onCallbackSuccess(bean);
                }
            }

            @Override
            public void onCallbackFailed(String error) {
                // The message is passed through as is, so the caller sees CommonModel's text.
                listener.onCallbackFailed(error);
            }
        });
    }
}
