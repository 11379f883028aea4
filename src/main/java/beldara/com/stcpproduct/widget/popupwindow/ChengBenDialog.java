/*
 * Lists the goods of a meal plan next to an expected cost, using only data handed over in the
 * launching Intent. initData reads the cost string under "预计成本" and the goods list under "审批",
 * then gives both to ChengBenAdapter for the ListView. No request is made and no click listener is
 * registered.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.ChengBenAdapter;
import beldara.com.stcpproduct.bean.MealPlanBean;

import java.util.ArrayList;
import java.util.List;

public class ChengBenDialog extends Activity implements View.OnClickListener {
    List<MealPlanBean.DataBean.PlansListBean.CookbookGoodsListBean> approvalLogJsonBeans = new ArrayList<>();
    private ListView mLvReamk;
    private ChengBenAdapter remarkTwoAdapter;
    private String chengben="";

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_remark);
        initView();
        initData();
    }

    private void initView() {
        mLvReamk = (ListView) findViewById(R.id.ll_list);
    }

    private void initData() {
        chengben = getIntent().getStringExtra("预计成本");
        // The unchecked cast expects the caller to have put a serializable list of
        // CookbookGoodsListBean; it replaces the empty list set at construction.
        approvalLogJsonBeans = (List<MealPlanBean.DataBean.PlansListBean.CookbookGoodsListBean>) getIntent().getSerializableExtra("审批");

        remarkTwoAdapter = new ChengBenAdapter(this, approvalLogJsonBeans,chengben);
        mLvReamk.setAdapter(remarkTwoAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
