package beldara.com.stcpproduct.mvp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import beldara.com.stcpproduct.R;

/**
 * Plain activity that only shows the layout_title layout and has no logic or state of its own.
 */
public class AAA extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title);
    }
}
