/*
 * A settings screen that shows the service phone and the app version, and holds an order-mode
 * switch whose state lives in the "appShowType" preference (2 when on, 1 when off). Toggling the
 * switch sends the new mode to the server on a background thread, and the preference is written
 * only when that request succeeds. One click handler routes four views: back closes the screen,
 * logout asks for confirmation and then clears the stored session keys, check-update compares the
 * server's version code with the installed one, and the phone text opens the dialer.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldara.com.stcpproduct.MyApplication;
import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.UpdateVresionBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.mvp.model.SettingsModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.retrofit.CallbackListener2;
import beldara.com.stcpproduct.servise.DownloadService;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.PhoneUtils;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.widget.popupwindow.CallPhoneDialog;

import com.githang.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置(设置)
 */

public class SettingActivity extends AppCompatActivity {
    private static final String TAG = "SettingActivity";
    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null until that call runs.
     */
    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_right_img)
    TextView tvRightImg;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_notescontact)
    TextView tvNotescontact;
    @BindView(R.id.tv_service_phone)
    TextView tvServicePhone;
    @BindView(R.id.rl_notescontact)
    RelativeLayout rlNotescontact;
    @BindView(R.id.bt_check_update)
    Button btCheckUpdate;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_check_update)
    RelativeLayout rlCheckUpdate;
    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;
    @BindView(R.id.rl_login_out)
    RelativeLayout rlLoginOut;
    @BindView(R.id.activity_setting)
    LinearLayout activitySetting;
    /**
     * The switch is not part of the binding, so it is looked up by hand after setContentView.
     */
    private Switch switch1;
    /**
     * True only between onResume and onPause.
     */
    boolean mIsCurrentActivity = false;
    public static boolean isDs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run before any bound field is touched, such as ivLeftImg a few lines down, or those
        // calls throw on null.
        ButterKnife.bind(this);
        //添加到activity栈中
        MyApplication.addActivity(this);
        Log.i("下单模式：", SharedPreferencesUtil.getInt(MyApplication.context, "appShowType") + "");
        switch1 = findViewById(R.id.switch1);

        // The switch is checked only when the stored value is exactly 2. It is set before the
        // listener is attached, so restoring the saved state does not send a request to the
        // server.
        switch1.setChecked(SharedPreferencesUtil.getInt(MyApplication.context, "appShowType") == 2);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);
        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);
        tvTitleText.setText(R.string.settings);
        tvRightImg.setVisibility(View.INVISIBLE);
        // Only the phone-number string is wrapped in the colored font tag. The second string
        // follows it in the default text color.
        String s = "<font color='#ff9a1a'>" + getString(R.string.service_phone) + "</font>" + getString(R.string.service_phone_date);
        tvServicePhone.setText(Html.fromHtml(s));
        String versionName = PhoneUtils.getVersionName();
        // Strips the ".debug" marker and appends the version code. For example, name "1.2.debug"
        // with code 15 shows as "1.2.15".
        String ss = versionName.contains(".debug") ? versionName.replace(".debug", "") : versionName;
        versionName = ss + "." + PhoneUtils.getVersionCode();
        tvVersion.setText(String.format(getResources().getString(R.string.versions), versionName));
        // Fires on every user toggle, and each toggle starts its own request.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //下单模式：选中为2，否则为1
                cardata(isChecked);
            }
        });
    }

    //请求网络接口
    private void cardata(boolean isChecked) {
        // Each call starts a new thread that is neither kept nor cancelled, so several toggles can
        // have requests in flight at once.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("service", "stcpservice");
                paramsMap.put("cmd", "updateAppShowType");
                // The activity must be started with a UserBean under the extra key "userBean".
                // Without it, the call on null throws inside this thread.
                paramsMap.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                paramsMap.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                // Sent as the string "2" or "1", while the preference stores the same choice as an
                // int.
                paramsMap.put("appShowType", isChecked ? "2" : "1");
                commonModel.startRequest(paramsMap, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {

                        L.e("返回的数据sfsdfsgsgdfg"
                                + "返回的数据sfsdfsgsgdfg"
                                + "返回的数据sfsdfsgsgdfg"
                                + "返回的数据sfsdfsgsgdfg"
                                + "-" + result);
                        // The preference changes only on success. After a failure it keeps its
                        // earlier value even though the switch shows the new state.
                        SharedPreferencesUtil.putInt(SettingActivity.this, "appShowType", isChecked ? 2 : 1);
                        // Reads the value back with 9999 as the default, so 9999 in the log means
                        // the key is missing.
                        Log.i("下单模式：", SharedPreferencesUtil.getInt(MyApplication.context, "appShowType", 9999) + "");


                    }

                    @Override
                    public void onCallbackFailed(String message) {
                        // Failure is only logged and nothing is shown to the user.
                        L.e("添加购物车报错", "失败-" + message);

                    }
                });
            }
        });
        thread.start();

    }


    /**
     * One handler serves four views, chosen by view id.
     */
    @OnClick({R.id.iv_left_img, R.id.rl_login_out, R.id.bt_check_update, R.id
            .tv_service_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                // The back icon closes the screen without setting a result, unlike a confirmed
                // logout.
                finish();
                break;
            case R.id.rl_login_out:
                loginOut();
                break;
            case R.id.bt_check_update:
                getUpdateVersion();
                break;
            case R.id.tv_service_phone:
                // Dials the same service_phone string that is shown in the colored text.
                showCallDialog(getString(R.string.service_phone));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsCurrentActivity = true;
        // Reports the resume to the MobclickAgent analytics session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsCurrentActivity = false;
    }

    private void showCallDialog(String string) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. NEW_TASK starts the dialer in its own task.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + string));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void loginOut() {
        // Confirmation dialog: the left (cancel) button does nothing, and the right (affirm)
        // button logs out.
        CallPhoneDialog.getInstance(this, "确认退出?", getString(R.string.cancel),
                getString(R.string.affirm), new CallPhoneDialog.CallPhoneListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        // Clears the stored session: userBean, funcIdList and loginUserId become
                        // empty strings, and mainFlag becomes 0.
                        SharedPreferencesUtil.putString(SettingActivity.this, "userBean", "");
                        SharedPreferencesUtil.putString(SettingActivity.this, "funcIdList", "");
                        SharedPreferencesUtil.putInt(SettingActivity.this, "mainFlag", 0);
                        SharedPreferencesUtil.putString(SettingActivity.this, "loginUserId", "");
                        // 数据清空后返回结果并关闭页面
                        setResult(RESULT_OK);
                        // setResult must run before finish so that RESULT_OK reaches the caller.
                        finish();
                    }
                }).show();

    }

    private Dialog dialog22;

    /**
     * 检查是否有读写文件权限
     */
    private void checkPermission() {
        // If write access is missing, a toast explains why when the system says a rationale should
        // be shown, then access is requested with request code 1. The update check runs here only
        // when access is already granted.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT)
                        .show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            getUpdateVersion();
        }

    }

    /**
     * Asks SettingsModel for the newest version and, on success, compares its version code with
     * the installed one.
     */
    public void getUpdateVersion() {
        //检查更新
        SettingsModel m = new SettingsModel();
        m.getUpdateVersion(new CallbackListener2<UpdateVresionBean>() {
            @Override
            public void onCallbackSuccess(final UpdateVresionBean response) {
                L.e("SettingActivity", response.toString());
                PackageManager pm = getPackageManager();
                PackageInfo packInfo = null;
                // Stays 0 if the package lookup fails, so any server version code above 0 then
                // counts as newer.
                int versionCode = 0;
                try {
                    //得到应用的包信息

                    packInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
                    // The integer build version code of the installed package, not the display
                    // name.
                    versionCode = packInfo.versionCode;
                    Log.i("版本号多少", packInfo.versionCode + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                //lacal versionCode原版本号   response.getVersionCode()更新服务端的版本号
                if (response.getVersionCode() > versionCode) {
                    // An update is offered only when the server code is strictly greater. Server
                    // 16 against local 15 shows the dialog, while 15 against 15 shows the "no
                    // update" toast.
                    CallPhoneDialog.getInstance(SettingActivity.this,
                            getString(R.string.update_vresion),
                            getString(R.string.cancel),
                            getString(R.string.update),
                            new CallPhoneDialog.CallPhoneListener() {
                                @Override
                                public void onLeftClick() {
                                }

                                @Override
                                public void onRightClick() {
                                    // The download service gets the URL and a file name built from
                                    // the server's version. For example, versionName "1.3" with
                                    // code 16 gives "chinaap_stcp_1.3_16.apk".
                                    Intent intent = new Intent(SettingActivity.this, DownloadService.class);
                                    intent.putExtra("version_url", response.getUrl());
                                    intent.putExtra("app_name", "chinaap_stcp_" + response.getVersionName() + "_" +
                                            response.getVersionCode() + ".apk");
                                    startService(intent);
                                    // The same URL is also opened in an external viewer, in
                                    // addition to the service download.
                                    Uri uri = Uri.parse(response.getUrl());
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                }
                            }
                    ).show();

                } else {
                    // Shown when the server version is not newer.
                    T.showLong(SettingActivity.this, R.string.not_update_vresion);
                }
            }

            @Override
            public void onCallbackFailed(String message) {
                // A failed check shows the same message as "no update", so the two cases look the
                // same to the user.
                T.showLong(SettingActivity.this, R.string.not_update_vresion);
            }
        });
    }

}
