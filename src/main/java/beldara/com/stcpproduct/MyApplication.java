/*
 * Initializes app-wide libraries when the process starts and offers static helpers for leaving the
 * app. onCreate stores the Application in a static context, registers default refresh header and
 * footer creators, and starts the speech SDK, the shared ImageLoader and analytics. exit()
 * finishes the activities registered through addActivity and then kills the process. keyBackExit
 * calls exit() only on a second back press inside a short window.
 */
package beldara.com.stcpproduct;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;

import beldara.com.stcpproduct.util.T;

import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;

public class MyApplication extends Application {
    /**
     * Holds the Application itself once onCreate runs and is null before that; exit() passes it to
     * the analytics kill report.
     */
    public static Context context;
    public static ArrayList<Activity> backActivityList = new ArrayList<>();

    /**
     * Built from File.separator-joined segments into an absolute path under /mnt/sdcard, which
     * getAppRootDirectoryPath returns unchanged.
     */
    private static final String appDirectoryPath =
            File.separator + "mnt" + File.separator + "sdcard" + File.separator +"cellulardata";

    @Override
    public void onCreate() {
        super.onCreate();
        context=this;
        //设置SmartRefreshLayout全局默认刷新头部
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The creator receives each layout's own context, so every layout gets a new
                // header instead of sharing one instance.
                ClassicsHeader header = new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
                return header;
            }
        });
        //设置SmartRefreshLayout全局默认刷新尾部
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter f = new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
                return f;
            }
        });
        // 设置你申请的应用appid
        SpeechUtility.createUtility(this, "appid="+getString(R.string.app_id));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        setUM();
    }

    /**
     * 设置友盟统计
     */
    private void setUM() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(true);//设置组件化的Log开关
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL);
    }

    public static String getAppRootDirectoryPath() {
        return appDirectoryPath;
    }
    public static void addActivity(Activity activity){
        backActivityList.add(activity);
    }
    public static void exit(){
        // Activities are finished and the analytics kill report is sent before the process is
        // killed, because nothing after killProcess and System.exit can be relied on to run.
        for (Activity activeLine : backActivityList) {
            activeLine.finish();
        }
        MobclickAgent.onKillProcess(context);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Static, so one timestamp is shared by every screen that calls keyBackExit; starting at 0
     * puts the first press always outside the window.
     */
    private static long lastPressBackKeyTime = 0; //主页连按两下返回退出程序时间变量

    /**
     * @param context
     * @param keyCode
     * 返回并退出
     */
    public static void keyBackExit(Context context,int keyCode){
        if(keyCode== KeyEvent.KEYCODE_BACK){
            // The window is 3*400 = 1200 ms: a press at 10000 ms is stored, a second at 10900 ms
            // (gap 900) exits, and one at 11500 ms (gap 1500) takes the else branch and restarts
            // the window.
            if(System.currentTimeMillis()-lastPressBackKeyTime<3*400){
                exit();
            }else {
                T.showLong(context, R.string.toast_exit_message);
                lastPressBackKeyTime=System.currentTimeMillis();
            }
        }
    }
}
