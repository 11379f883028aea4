/*
 * Shows a version-upgrade screen with a download button, and a back press exits through
 * MyApplication instead of returning. A click fetches the latest version data through
 * SettingsModel. On success it starts DownloadService with the download URL and a file name built
 * from the version. On failure it passes a fixed "no update" message to T.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldara.com.stcpproduct.MyApplication;
import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.UpdateVresionBean;
import beldara.com.stcpproduct.mvp.model.SettingsModel;
import beldara.com.stcpproduct.retrofit.CallbackListener2;
import beldara.com.stcpproduct.servise.DownloadService;
import beldara.com.stcpproduct.util.T;

/**
 * 版本升级
 */
public class VersionUploadActivity extends AppCompatActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.bt_download)
    Button btDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_upload);
        ButterKnife.bind(this);
        // Registered with MyApplication before any back press can reach MyApplication.exit().
        MyApplication.addActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls MyApplication.exit() and returns false without calling super, so the default
        // back handling does not run; other keys go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            MyApplication.exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.bt_download)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_download:
                download();
                break;
        }
    }

    /**
     * 下载
     */
    private void download() {
        new SettingsModel().getUpdateVersion(new CallbackListener2<UpdateVresionBean>() {
            @Override
            public void onCallbackSuccess(UpdateVresionBean result) {
                String url = result.getUrl();
                Intent intent = new Intent(VersionUploadActivity.this, DownloadService.class);
                intent.putExtra("version_url", url);
                // The name joins a fixed prefix, the version name and the version code; for
                // example, versionName 2.1 and versionCode 21 give chinaap_stcp_2.1_21.
                intent.putExtra("app_name", "chinaap_stcp_" + result.getVersionName() + "_" + result.getVersionCode());
                //启动服务
                startService(intent);
            }

            @Override
            public void onCallbackFailed(String err) {
                // err is not used; the only message passed on is the string resource
                // not_update_vresion.
                T.showLong(VersionUploadActivity.this, R.string.not_update_vresion);
            }
        });
    }
}
