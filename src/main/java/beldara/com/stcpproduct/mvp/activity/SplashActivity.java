package beldara.com.stcpproduct.mvp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import butterknife.BindView;
import butterknife.ButterKnife;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.widget.popupwindow.YinSiDialog;

/**
 * 启动页: shows the version and a copyright line. On first use (no "isFirstUse" saved) it asks
 * for consent through YinSiDialog: result 1 goes on, anything else leaves. Then MainActivity,
 * which itself sends a user without a session to LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    /** Request code for YinSiDialog. */
    private static final int REQUEST_PRIVACY = 1;
    /** 启动页停留时间 */
    private static final long SPLASH_DELAY = 1000;

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;
    @BindView(R.id.activity_splash)
    RelativeLayout activitySplash;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable toMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        tvVersion.setText("V" + getVersionName());
        tvCopyright.setText("Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " "
                + getString(R.string.app_name));

        if (TextUtils.isEmpty(SharedPreferencesUtil.getString(this, "isFirstUse"))) {
            // 首次使用：先同意隐私政策. After a recreate the open dialog's result comes back to
            // this instance, so it is not started twice.
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(this, YinSiDialog.class), REQUEST_PRIVACY);
            }
        } else {
            handler.postDelayed(toMain, SPLASH_DELAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PRIVACY) {
            return;
        }
        if (resultCode == 1) {
            // 同意
            toMain.run();
        } else {
            // 不同意（或返回键）：退出
            finish();
        }
    }

    private String getVersionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(toMain);
        super.onDestroy();
    }
}
