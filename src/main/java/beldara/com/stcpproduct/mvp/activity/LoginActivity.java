/*
 * Login screen. ButterKnife binds the views, and the next button runs login directly below API 18
 * or after a READ_PHONE_STATE permission check on API 18 or later. login checks the two fields and
 * passes them, with device details, to LoginPresenter. The presenter answers through toNextView or
 * showError, and both hide the loading dialog. On success the user data is saved to
 * SharedPreferences, and MainActivity replaces this screen.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.UserLoginBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.LoginContract;
import beldara.com.stcpproduct.mvp.presenter.LoginPresenter;
import beldara.com.stcpproduct.util.PermissionUtil;
import beldara.com.stcpproduct.util.PhoneUtils;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.widget.ClearEditText;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;

public class LoginActivity extends MvpActivity<LoginPresenter> implements LoginContract.View {

    /**
     * Each view field is filled in by LoginActivity_ViewBinding when ButterKnife.bind runs, so the
     * fields are null until onCreate binds them.
     */
    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_right_img)
    TextView tvRightImg;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.et_phoen)
    ClearEditText etPhoen;
    @BindView(R.id.rl_phone)
    LinearLayout rlPhone;
    @BindView(R.id.iv_auth_code_img)
    ImageView ivAuthCodeImg;
    @BindView(R.id.et_auth_code)
    ClearEditText etAuthCode;
    @BindView(R.id.rl_auth_code)
    LinearLayout rlAuthCode;
    @BindView(R.id.bt_to_next)
    Button btToNext;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;


    /**
     * A new one is created on each click on API 18 or later, and it is kept so that
     * onRequestPermissionsResult can reach the listener of the latest request.
     */
    private PermissionUtil permissionUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView, because the lookups search the window that the
        // layout fills.
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);
        // The title bar stays in the layout and keeps its space, but all three of its parts are
        // hidden on this screen.
        ivLeftImg.setVisibility(View.INVISIBLE);
        tvRightImg.setVisibility(View.INVISIBLE);
        tvTitleText.setVisibility(View.INVISIBLE);

    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @OnClick(R.id.bt_to_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_to_next:
                // Below API 18, login runs at once; otherwise PermissionUtil is given request code
                // 2, and login runs only from agree.
                if (Build.VERSION.SDK_INT >= 18) {
                    permissionUtil = new PermissionUtil(Manifest.permission.READ_PHONE_STATE
                            , 2, this, new PermissionUtil.PermissionListener() {
                        @Override
                        public void forbid() {
                            // Refusing the phone-state permission ends the whole process, not just
                            // this screen.
                            System.exit(0);
                        }

                        @Override
                        public void agree() {
                            login();
                        }
                    });
                } else {
                    login();
                }
                break;
        }
    }

    private void login() {
        String phoneNum = etPhoen.getText().toString().trim();
        String authCode = etAuthCode.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and stops
        // here with a prompt; the phone field is checked before the code field.
        if (TextUtils.isEmpty(phoneNum)) {
            T.showLong(this, R.string.pls_input_username);
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            T.showLong(this, R.string.pls_input_password);
            return;
        }

        // The loading dialog is shown only after both checks pass, so an early return leaves no
        // dialog to hide.
        showLoading();
        // Besides the two inputs, the presenter receives PhoneUtils' IMEI, phone name, phone
        // version and version name, plus the fixed platform string "android", in that argument
        // order.
        presenter.login(phoneNum, authCode, PhoneUtils.getIMEI(),
                PhoneUtils.getPhoneName(), "android", PhoneUtils.getPhoneVersion(), PhoneUtils.getVersionName());
    }


    @Override
    public void toNextView(UserLoginBean userBean) {
        hideLoading();
        T.showLong(LoginActivity.this, R.string.login_succeed);
        // The user object and the function id list are stored as JSON strings under fixed keys,
        // with mainFlag, the user id as a string, and appShowType stored beside them.
        SharedPreferencesUtil.putString(this, "userBean", new Gson().toJson(userBean.getUser()));
        SharedPreferencesUtil.putString(this, "funcIdList", new Gson().toJson(userBean.getFuncIdList()));
        SharedPreferencesUtil.putInt(this, "mainFlag", userBean.getUser().getMainFlag());
        SharedPreferencesUtil.putString(this, "loginUserId", "" + userBean.getUser().getUser_id());
        SharedPreferencesUtil.putInt(this, "appShowType", userBean.getAppShowType());//用来判断下单模式
        Log.i("下单模式   dlu ：", "" +userBean.getAppShowType());
        // Calling finish after starting MainActivity removes the login screen from the back stack,
        // so going back from the main screen does not return here.
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void showError(String errorMsg) {
        // An error also ends the loading dialog shown by login, and the message is then shown as a
        // long toast.
        hideLoading();
        T.showLong(LoginActivity.this, errorMsg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionUtil is only created by a button click on API 18 or later, so it is null when
        // a result reaches an instance recreated while the dialog was open.
        if (permissionUtil == null) {
            return;
        }
        permissionUtil.onPermissionsResult(requestCode, permissions, grantResults);
    }
}
