/*
 * Activity that shows an approval box for one order. On start it reads the "userBean" and "订单号"
 * extras and, on a new thread, sends a preApprovalPassOrderInfo request through CommonModel. The
 * JSON reply is parsed with Gson, and its two totals are written into the leiji and yusuan text
 * views. The right button sends approvalPassOrderInfo for the same order and, on success, opens
 * OrderListActivity and closes this screen; the left button just closes it. A failure of either
 * request is logged and shown as a Toast carrying the error text.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.PreApprovalPassOrderInfoBen;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.activity.OrderListActivity;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 审批弹框界面
 */

public class ShenPi3Dialog extends Activity implements View.OnClickListener {

    private TextView mLeiji;
    private TextView mYusuan;
    private TextView mTvLeft;
    private TextView mTvRight;
    /**
     * Set in initData and later passed on to OrderListActivity; the request maps read the same
     * extra from the Intent again rather than using this field.
     */
    private UserBean userBean;

    public ShenPi3Dialog() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shenpi3);
        initView();
        initData();
    }

    /**
     * Both buttons share this Activity's onClick, which tells them apart by view id.
     */
    private void initView() {

        mLeiji = (TextView) findViewById(R.id.leiji);
        mYusuan = (TextView) findViewById(R.id.yusuan);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvLeft.setOnClickListener(this);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mTvRight.setOnClickListener(this);

    }

    private void initData() {
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        // The totals request starts as soon as the layout is set, without waiting for any user
        // action.
        Back();
    }

    /**
     * Builds the request map and calls startRequest on a new thread each time it runs. If the
     * "userBean" extra is missing, the cast yields null and getCustomer_code throws on that
     * thread.
     */
    private void Back() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();


                Map<String, String> mapData = new HashMap<>();
                mapData.put("service", "stcpservice");
                mapData.put("cmd", "preApprovalPassOrderInfo");
                mapData.put("orderNo", getIntent().getStringExtra("订单号"));
                mapData.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                // Prefixing with "" turns the user id into its string form for the String-only
                // map; an id of 15 is stored as "15".
                mapData.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
                Log.i("累计参数", StringUtils.mapToStrMap(mapData));
                commonModel.startRequest(mapData, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {
                        L.e("返回的数据-" + response);
                        Gson gson = new Gson();
                        // The TypeToken gives Gson the target type. Each text view then shows a
                        // fixed label followed by the parsed value, so a getTotal() of 300 appears
                        // as "当月累计金额:300".
                        PreApprovalPassOrderInfoBen preApprovalPassOrderInfoBen = gson.fromJson(response, new TypeToken<PreApprovalPassOrderInfoBen>() {
                        }.getType());
                        mLeiji.setText("当月累计金额:"+preApprovalPassOrderInfoBen.getTotal());
                        mYusuan.setText("当月预算金额:"+preApprovalPassOrderInfoBen.getOrderTotal());
                    }

                    @Override
                    public void onCallbackFailed(String error) {
                        L.e("累计参数", "失败-" + error);
                        Toast.makeText(ShenPi3Dialog.this, error, Toast.LENGTH_SHORT).show();

                    }
                });


            }
        }).start();
    }
    /**
     * Sends the approval itself, with the same order number, customer code and user id as Back and
     * a different cmd.
     */
    private void tongguo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();


                Map<String, String> mapData = new HashMap<>();
                mapData.put("service", "stcpservice");
                mapData.put("cmd", "approvalPassOrderInfo");
                mapData.put("orderNo", getIntent().getStringExtra("订单号"));
                mapData.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                mapData.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
                Log.i("通过参数", StringUtils.mapToStrMap(mapData));
                commonModel.startRequest(mapData, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {
                        L.e("审核通过返回的数据-" + response);
                        // Opens OrderListActivity with status 2. The order number is passed under
                        // "orderNo", not "订单号". finish() then removes this screen from the back
                        // stack.
                        Intent intent = new Intent(ShenPi3Dialog.this, OrderListActivity.class)
                                .putExtra("userBean", userBean)
                                .putExtra("orderNo",getIntent().getStringExtra("订单号"))
                                .putExtra("status", 2);

                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCallbackFailed(String error) {
                        L.e("审核通过数据", "失败-" + error);
                        Toast.makeText(ShenPi3Dialog.this, error, Toast.LENGTH_SHORT).show();

                    }
                });


            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // tv_left closes the screen without any request. tv_right starts tongguo, which closes the
        // screen only after a successful reply, so on failure the user stays here and can tap
        // again.
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                tongguo();
                break;
        }
    }
}
