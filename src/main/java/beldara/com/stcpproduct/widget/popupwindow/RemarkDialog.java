/*
 * Activity that lists approval log entries handed to it by the starting Intent. onCreate sets the
 * dialog_remark layout, finds the ListView, then wraps the received list in a RemarkTwoAdapter and
 * attaches it. initView therefore has to run before initData.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.RemarkTwoAdapter;
import beldara.com.stcpproduct.bean.OrderInfoBean;

import java.util.ArrayList;
import java.util.List;

public class RemarkDialog extends Activity implements View.OnClickListener {

    private ListView mLvReamk;
    /**
     * Starts as an empty list, but initData overwrites it with whatever the "审批" extra holds, so
     * when that extra is absent the adapter receives null.
     */
    List<OrderInfoBean.ApprovalLogJsonBean> approvalLogJsonBeans= new ArrayList<>();
    private RemarkTwoAdapter remarkTwoAdapter;
    public RemarkDialog() { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remark);
        initView();
        initData();
    }

    private void initView() {
        mLvReamk = (ListView) findViewById(R.id.ll_list);
    }

    private void initData() {
        approvalLogJsonBeans = (List<OrderInfoBean.ApprovalLogJsonBean>) getIntent().getSerializableExtra("审批");
        remarkTwoAdapter = new RemarkTwoAdapter(RemarkDialog.this,approvalLogJsonBeans);
        mLvReamk.setAdapter(remarkTwoAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            
        }
    }
}
