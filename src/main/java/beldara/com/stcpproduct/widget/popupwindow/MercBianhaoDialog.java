/*
 * An Activity showing the dialog_caipin layout with a cancel icon, a title, an add icon and a
 * grid. The add icon opens CaiPuAddDialog with the extra "功能2" set to "2" and closes this screen;
 * the cancel icon just closes it. The title shares the click listener but has no matching case, so
 * its clicks do nothing.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import beldara.com.stcpproduct.R;

public class MercBianhaoDialog extends Activity implements View.OnClickListener{

    private ImageView mIvCancel;
    private TextView mTvTitle;
    private ImageView mIvAdd;
    private GridView mGridview1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_caipin);

        //初始化界面
        initView();
        //初始化数据
        initData();
    }

    private void initView() {
        mIvCancel = (ImageView) this.findViewById(R.id.iv_cancel);
        mIvCancel.setOnClickListener(this);
        mTvTitle = (TextView) this.findViewById(R.id.tvTitle);
        mTvTitle.setOnClickListener(this);
        mIvAdd = (ImageView) this.findViewById(R.id.iv_add);
        mIvAdd.setOnClickListener(this);
        mGridview1 = (GridView) this.findViewById(R.id.gridview1);
    }



    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case, such as tvTitle, fall through
        // with no action.
        switch (v.getId()) {
            case R.id.iv_add:
                // finish follows startActivity, so this screen leaves the back stack and pressing
                // back in CaiPuAddDialog does not return here.
                startActivity(new Intent(this, CaiPuAddDialog.class).putExtra("功能2","2"));
                finish();
                break;
            case R.id.iv_cancel:

                finish();
                break;

        }
    }

    private void initData() {

    }
}
