/*
 * Activity that shows a fixed layout and closes itself when its close image is tapped; no data is
 * loaded into it.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import beldara.com.stcpproduct.R;

public class QrcodeDialog extends Activity implements View.OnClickListener{

    private ImageView mIvClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_erweima);
        // initView has to run after setContentView, since findViewById only searches the inflated
        // layout and would return null before it.
        initView();
        initData();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);

        mIvClose.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {

        // Only the close image is given this listener, so only its id is handled.
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
        }

    }
}
