/*
 * Activity that shows an agreement notice with highlighted document titles and reports the user's
 * choice through its result code. Tapping the notice text opens a web page in another app. Cancel
 * returns result code 2 without storing anything. Agree stores isFirstUse as "1" in shared
 * preferences and returns result code 1. Pressing back sets no result, so the caller receives
 * RESULT_CANCELED (0).
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;

public class YinSiDialog extends Activity implements View.OnClickListener{

    private static final String SP_IS_FIRST_ENTER_APP = "SP_IS_FIRST_ENTER_APP";
    private TextView mTvTitle;

    private TextView mTvCancel;

    private TextView mTvAgree;

    private View mView1;

    private View mView2;

    private TextView mTv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intimate);
        initView();
        initData();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTv1 = (TextView) findViewById(R.id.tv_1);
        mView1 = (View) findViewById(R.id.view_1);
        mView2 = (View) findViewById(R.id.view_2);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvAgree = (TextView) findViewById(R.id.tv_agree);

        mTvCancel.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        mTv1.setOnClickListener(this);
    }

    private void initData() {

        // Html.fromHtml turns the font tags into color spans, so the two document titles render in
        // red within the plain text.
        mTv1.setText(Html.fromHtml("请你务必审慎阅读、充分理解“用户协议\"和“隐私政策\"各条款，包括但不限于:为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。你可阅读<font color='#ff3333'>《用户协议》</font>和<font color='#ff3333'>《隐私政策》</font>了解详细信息。如果你同意,请点击下面按钮开始接受我们的服务。"));

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_1:
                // This is an implicit ACTION_VIEW intent. If no installed app can open the URL,
                // startActivity throws ActivityNotFoundException, which is not caught here.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://notice.example/finance/notice/notice.html"));
                startActivity(intent);
                break;
            case R.id.tv_cancel:
                setResult(2,new Intent());
                finish();
                break;
            case R.id.tv_agree:
                // The flag is written before finishing, so it persists even if the caller ignores
                // the result. Only the agree button writes it.
                SharedPreferencesUtil.putString(YinSiDialog.this,"isFirstUse","1");
                setResult(1,new Intent());
                finish();
                break;

        }

    }
}
