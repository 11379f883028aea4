/*
 * Screen for generating orders. onCreate sets the layout, wires the back icon and the calendar
 * icon to onClick, and shows a loading dialog. The back icon, the back key and the system back
 * action all finish the activity. The calendar icon opens a RiLiDialog with the value of
 * DateUtil.getNowDateShort(). onDestroy dismisses the dialog so that it does not outlive the
 * window.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.util.DateUtil;
import beldara.com.stcpproduct.widget.RiLiDialog;

public class GeneratingOrdersActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView mIvLeftImg;
    public ProgressDialog progressDialog;
    InputMethodManager imm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generating_orders);

        initView();
        // The loading dialog is shown here; hideLoading is the matching call that takes it down.
        showLoading();
        getData();
        setOnClick();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    public void showLoading() {
        // The dialog is created once and reused, and the isShowing check keeps a repeated call
        // from showing it a second time.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("加载中...");
            // Touches outside the dialog do not close it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void initView() {
        mIvLeftImg = (ImageView) findViewById(R.id.iv_left_img);
        mIvLeftImg.setOnClickListener(this);
        findViewById(R.id.iv_rili).setOnClickListener(this);
    }

    private void getData() {
    }

    private void setOnClick() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                finish();
                break;

            case R.id.iv_rili:
                // The dialog is shown through this activity's support fragment manager, which ties
                // it to the activity's lifecycle.
                RiLiDialog.getInstance(GeneratingOrdersActivity.this, DateUtil.getNowDateShort()).show(getSupportFragmentManager(), "");
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("按下了返回键", event.getKeyCode() + "");
        // Only the back key finishes the activity here; every key still goes on to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("按下了返回键", "onBackPressed()");
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that no dialog window is left showing
        // when the activity goes away.
        hideLoading();
        super.onDestroy();
    }

}
