/*
 * Base activity for the MVP screens, typed by its presenter. onCreate builds the presenter through
 * the subclass's createPresenter and registers the activity with MyApplication. onResume and
 * onPause report to the Umeng MobclickAgent analytics, and onDestroy detaches the presenter's
 * view. It also keeps one reusable ProgressDialog built on the stored activity reference, shown
 * and hidden the same way as in BaseActivity.
 */
package beldara.com.stcpproduct.mvp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import beldara.com.stcpproduct.MyApplication;
import beldara.com.stcpproduct.retrofit.BasePresenter;

import com.umeng.analytics.MobclickAgent;

/**
 *
 * 描述：Mvp Activity Base类
 **/

public abstract class MvpActivity<P extends BasePresenter> extends AppCompatActivity {


    private Activity mActivity;
    protected P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Runs inside super.onCreate of the subclass, so fields that the subclass assigns later in
        // its own onCreate are not set yet when createPresenter runs.
        presenter = createPresenter();
        MyApplication.addActivity(this);
    }

    /**
     * 添加统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 统计结束
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createPresenter may return null, so the view is detached only when a presenter exists.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    //进度条
    public ProgressDialog progressDialog;

    /**
     * 显示进度条
     */
    public void showLoading() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(mActivity);
        if (progressDialog != null && !progressDialog.isShowing()){
            progressDialog.setMessage("加载中...");
            //点击对话框外部时不关闭
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();}
    }

    /**
     * 显示进度条
     * @param msg 实现带参数的文字
     */
    public void showLoading(CharSequence msg){
        if (progressDialog == null)
            progressDialog = new ProgressDialog(mActivity);
        if (progressDialog != null && !progressDialog.isShowing()){
            progressDialog.setMessage(msg);
            //点击对话框外部时不关闭
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();}
    }


    /**
     * 关闭进度条
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }


    /**
     * Called once in each onCreate, and its result is stored in presenter.
     */
    protected abstract P createPresenter();

}
